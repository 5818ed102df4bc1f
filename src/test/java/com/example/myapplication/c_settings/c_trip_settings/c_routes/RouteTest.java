/*
 * Drives the route screens end to end with Robolectric against AppTest's backend, and shares its
 * static helpers with TripTest and OlderRouteScreensTest. schoolWithStops and route seed the data
 * a screen will load, and rows() reads what an expandable list shows once laid out. Each test
 * builds a screen, waits for its loads, works its views as a user would, and then checks the list
 * shown after the result comes back, or what the backend holds.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.c_routes.routes.Route_edit;
import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RouteTest extends AppTest {

    /** A new school with the named stops (through PostStop), signed in as its admin; returns [school, stopIds...]. */
    public static String[] schoolWithStops(String... names) throws Exception {
        // Slot 0 holds the school id and slot i+1 the stop made from names[i], so the array is one
        // longer than names; with no names it holds only the school.
        String[] ids = new String[names.length + 1];
        ids[0] = backend.insert("School", "SchoolId", json("School", "Route school"));
        // Each stop gets coordinates built from its index (for example, i = 1 gives "12.1" and
        // "77.1"), and the Data of the PostStop reply is kept as that stop's id.
        for (int i = 0; i < names.length; i++)
            ids[i + 1] = call("PostStop", json("Stop_Name", names[i], "School/FirmId", ids[0], "Latitude", "12." + i,
                    "Longitude", "77." + i, "Address", "", "Role", "2")).get("Data").getAsString();
        // The school id from slot 0 becomes the signed-in school/firm id for the screens built
        // afterwards.
        signedIn(NeededClass.Login_SchoolFirmId, ids[0], NeededClass.Login_Application, "1", NeededClass.Login_UserId, "1");
        return ids;
    }

    /** Posts a route of the given stops as AddRoute does; returns its id. */
    public static String route(String school, String name, String... stopIds) throws Exception {
        JsonObject body = json("Route_Name", name, "School/FirmId", school, "Application", "1");
        JsonArray stops = new JsonArray();
        // Stops are sent as objects holding the id under "data", in the given order; the route
        // lists show that order as Stop 1, Stop 2 and so on.
        for (String s : stopIds) stops.add(json("data", s));
        body.add("Stops", stops);
        return call("PostRoute", body).get("Data").getAsString();
    }

    /** The texts of the list's rows after laying it out: group names and "label|stop" for children. */
    public static List<String> rows(ExpandableListView lv) {
        // Measuring and laying out at fixed exact sizes makes the list create views for its
        // current rows, and only rows that fit within the 2000-pixel height are read.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // A row with a txt_name view is a group; any other row is read as a child, joining
            // txt_stop and txt_time, e.g. "Stop 1|Hill Top" for a route or "Park|07:05 AM" for a
            // trip.
            TextView name = row.findViewById(R.id.txt_name);
            out.add(name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(R.id.txt_stop)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_time)).getText());
        }
        return out;
    }

    private static EditText stopField(AddRoute a, int row) {
        // The second child (index 1) of row n in parentLinearLayout is the stop field; clicking it
        // opens the stop picker.
        return (EditText) ((LinearLayout) a.parentLinearLayout.getChildAt(row)).getChildAt(1);
    }

    @Test
    public void addedRouteShowsExpandedWithItsStops() throws Exception {
        schoolWithStops("North Gate", "Lake Road", "Hill Top");
        RouteList list = Robolectric.buildActivity(RouteList.class).setup().get();
        // No route exists yet, so the list shows its empty view once its load is answered.
        waitUntil(() -> list.empty.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.img_add).performClick();
        // This same intent builds AddRoute and is later handed back to receiveResult, so the list
        // gets the result of its own request.
        Intent open = shadowOf(list).getNextStartedActivity();
        AddRoute add = Robolectric.buildActivity(AddRoute.class, open).setup().get();
        // All three stop names must load before the picker can offer them.
        waitUntil(() -> add.ar_stop_names.size() == 3);
        ((EditText) add.findViewById(R.id.et_routename)).setText("Morning A");
        // The three rows the loop fills are rows 0 to 2, so these two clicks raise the form's row
        // count to three.
        add.findViewById(R.id.add_field_button).performClick();
        add.findViewById(R.id.add_field_button).performClick();
        for (int i = 0; i < 3; i++) {
            stopField(add, i).performClick();
            // Picking item 2 - i fills the rows in reverse: row 0 gets Hill Top, row 1 Lake Road
            // and row 2 North Gate, which the final check expects as Stop 1 to Stop 3.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2 - i);
        }
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        // Only a RESULT_OK finish counts as a saved route.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Delivering the result makes the list load again, and the expandable list takes the empty
        // view's place once the route arrives.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> list.expListView.getVisibility() == View.VISIBLE);
        // Expanding group 0 brings its stop rows into the layout that rows() reads.
        list.expListView.expandGroup(0);
        assertEquals(List.of("Morning A", "Stop 1|Hill Top", "Stop 2|Lake Road", "Stop 3|North Gate"), rows(list.expListView));
    }

    @Test
    public void editRenamesRouteAndDropsAStop() throws Exception {
        String[] s = schoolWithStops("Mill", "Bridge", "Church");
        // The route is posted before the list is built, so the first load already contains it.
        route(s[0], "Evening", s[1], s[2], s[3]);
        ActivityController<RouteList> c = Robolectric.buildActivity(RouteList.class).setup();
        waitUntil(() -> c.get().expListView.getExpandableListAdapter() != null);
        // Laying the list out once makes getChildAt(0), the group row, exist for the edit click.
        rows(c.get().expListView);
        c.get().expListView.getChildAt(0).findViewById(R.id.img_edit).performClick();

        Route_edit edit = Robolectric.buildActivity(Route_edit.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ViewGroup stops = edit.findViewById(R.id.parent_linear_layout);
        // After the three stop rows appear, the first child of the ViewGroup at index 2 in row 1
        // (Bridge) is clicked; this finishes the editor and starts a new one without Bridge.
        waitUntil(() -> stops.getChildCount() == 3);
        ((ViewGroup) ((ViewGroup) stops.getChildAt(1)).getChildAt(2)).getChildAt(0).performClick();
        waitUntil(edit::isFinishing);

        // The new editor is built from the intent the first editor started, and it must show only
        // the two remaining stops.
        Route_edit again = Robolectric.buildActivity(Route_edit.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ViewGroup left = again.findViewById(R.id.parent_linear_layout);
        waitUntil(() -> left.getChildCount() == 2);
        ((EditText) again.findViewById(R.id.et_routename)).setText("Evening B");
        again.findViewById(R.id.btn_submit).performClick();
        waitUntil(again::isFinishing);

        // Pausing and resuming the list, as when the user returns to it, is what the wait relies
        // on to reload the routes.
        c.pause().resume();
        waitUntil(() -> c.get().listAdapter.getGroup(0).equals("Evening B"));
        c.get().expListView.expandGroup(0);
        // With Bridge dropped, Church moves up to Stop 2.
        assertEquals(List.of("Evening B", "Stop 1|Mill", "Stop 2|Church"), rows(c.get().expListView));
    }

    @Test
    public void editOfARouteGoneFromTheServerOpensEmptyAndStaysOpenOnAFailedSave() throws Exception {
        schoolWithStops("Pier", "Dock");
        // An exception thrown in a reply's callback would end the app on a phone.
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here instead of being thrown, so the
        // assertion after the block can show that none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Route_edit edit;
        try {
            // No route on the backend has id 999999, so the editor loads nothing; the wait lets
            // its dialogs close after the load.
            edit = Robolectric.buildActivity(Route_edit.class, new Intent().putExtra("selectedid", "999999").putExtra("name", "Gone")).setup().get();
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            // Passing null puts back RxJava's default handling, so later tests do not add to this
            // list.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(List.of(), crashes);
        ViewGroup stops = edit.findViewById(R.id.parent_linear_layout);
        // With nothing loaded, the editor shows no stop rows at all.
        assertEquals(0, stops.getChildCount());

        // Each pass adds a row and picks item i for it, so the two rows get different stops.
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.add_field_button).performClick();
            ((LinearLayout) stops.getChildAt(i)).getChildAt(1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        ((EditText) edit.findViewById(R.id.et_routename)).setText("Gone again");
        edit.findViewById(R.id.btn_submit).performClick();
        // Saving an id that the backend lacks must raise the "Route not found" toast and leave the
        // editor open.
        waitUntil(() -> "Route not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void routeWithTooFewStopsPostsNothing() throws Exception {
        // With only one stop in the school, the form cannot hold the two a route needs.
        String school = schoolWithStops("Only Stop")[0];
        AddRoute add = Robolectric.buildActivity(AddRoute.class).setup().get();
        waitUntil(() -> add.ar_stop_names.size() == 1);
        ((EditText) add.findViewById(R.id.et_routename)).setText("Short");
        stopField(add, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // No wait follows the click: the toast is read at once, and the empty Route table shows
        // that the one-stop route never reached PostRoute.
        add.findViewById(R.id.btn_submit).performClick();

        assertEquals(add.getString(R.string.cannot_create_stop), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.where("Route", "School_FirmId", school).isEmpty());
    }
}
