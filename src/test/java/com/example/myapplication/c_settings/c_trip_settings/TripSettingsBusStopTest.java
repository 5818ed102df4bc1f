/*
 * Robolectric tests of the trip settings screens for buses and stops. Each test gets its own
 * school id and signs in, then either enters makes, models, buses and stops through the screens'
 * dialogs or posts them to the backend first. Helpers open the "+" chooser, save a dialog and wait
 * for its toast, and tap a stop row by touch events to open its edit dialog. Checks compare list
 * rows with the backend's stored values, including a stop's rounded position under a German
 * locale.
 */
package com.example.myapplication.c_settings.c_trip_settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AppTest;
import com.example.myapplication.MapsActivityLocation;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.a_bus.BusAdd;
import com.example.myapplication.c_settings.c_trip_settings.a_bus.BusList;
import com.example.myapplication.c_settings.c_trip_settings.b_stops.StopsList;
import com.example.myapplication.choosen_item_change;
import com.example.myapplication.util.NeededClass;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.Locale;

import backend.Backend;

public class TripSettingsBusStopTest extends AppTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh school id and its
     * Vehicle and Stop rows stay apart from other tests'.
     */
    String school = "trip1-" + newPhone();

    /** Opens row `row` of the trip settings menu and starts the screen it leads to. */
    <T extends Activity> T openFromMenu(int row, Class<T> screen) {
        // Signing in as Role "2" under this school comes before the menu is built. Row 0 opens the
        // bus list and row 1 the stop list.
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "app", NeededClass.Login_Role, "2");
        TripSettings menu = Robolectric.buildActivity(TripSettings.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.lv_settings)).performItemClick(row);
        return next(menu, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the tapped row started some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks row `row` of BusList's "+" chooser and returns the dialog it opens. */
    static AlertDialog choose(BusList buses, int row) {
        // As the tests use them, the chooser's rows are 0 for a make, 1 for a model and 2 for a
        // bus.
        buses.findViewById(R.id.img_add).performClick();
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_make)).performItemClick(row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks save and waits for the success toast and the reload it starts. */
    static void save(AlertDialog dialog) {
        // Counting toasts before the click lets the wait spot the new success toast even when an
        // earlier one had the same text. The latest dialog, whichever it is, must also have
        // closed.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(RecyclerView list, int row, int id) {
        // Reads the row's view holder, so the list must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void busWithMakeAndModelIsListedAndRenamed() {
        BusList buses = openFromMenu(0, BusList.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        AlertDialog make = choose(buses, 0);
        ((EditText) make.findViewById(R.id.et_make_name)).setText("Volvo");
        save(make);

        AlertDialog model = choose(buses, 1);
        ((Spinner) model.findViewById(R.id.sp_make)).setSelection(0);
        ((EditText) model.findViewById(R.id.et_model_name)).setText("B7R");
        save(model);

        AlertDialog bus = choose(buses, 2);
        Spinner models = bus.findViewById(R.id.spn_bus_model);
        // Volvo is the only make, so its one model B7R is the only entry.
        waitUntil(() -> models.getCount() == 1);
        EditText number = bus.findViewById(R.id.et_busnumber);
        // Saving with an empty bus number must set the error. The main looper is then idled, so
        // any request the click posted would already have reached the backend before the Vehicle
        // count is checked.
        bus.findViewById(R.id.btn_save).performClick();
        assertNotNull(number.getError());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, backend.where("Vehicle", "School_FirmId", school).size());

        number.setText("KA-01-1234");
        save(bus);
        RecyclerView list = buses.findViewById(R.id.recycler_view);
        assertEquals("KA-01-1234", text(list, 0, R.id.tv_bus_number));
        assertEquals("Volvo", text(list, 0, R.id.tv_bus_make));
        assertEquals("B7R", text(list, 0, R.id.tv_bus_model));

        // The edit icon opens choosen_item_change. Renaming its first row finishes that screen,
        // which starts itself again, so the new instance is built from its own started intent.
        buses.findViewById(R.id.edt_img).performClick();
        choosen_item_change change = next(buses, choosen_item_change.class);
        ListView rows = change.findViewById(R.id.show_listview);
        waitUntil(() -> rows.getAdapter() != null);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_no).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.grad_edit)).setText("KA-01-9999");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(change::isFinishing);

        choosen_item_change again = next(change, choosen_item_change.class);
        ListView renamed = again.findViewById(R.id.show_listview);
        waitUntil(() -> renamed.getAdapter() != null);
        View row = renamed.getAdapter().getView(0, null, renamed);
        assertEquals("KA-01-9999", ((TextView) row.findViewById(R.id.txt_no)).getText().toString());
        assertEquals("Volvo", ((TextView) row.findViewById(R.id.txt_make)).getText().toString());
    }

    @Test
    public void stopsAreListedWithTheirMapLocation() {
        StopsList stops = openFromMenu(1, StopsList.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        stops.findViewById(R.id.img_add).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // The add dialog fills its currency spinner asynchronously, so the test waits for entries
        // before going on.
        Spinner currency = add.findViewById(R.id.sp_choose_currency);
        waitUntil(() -> currency.getCount() > 0);
        ((EditText) add.findViewById(R.id.et_stop_name)).setText("North Gate");
        // Tapping the location field starts the map screen for a result.
        add.findViewById(R.id.et_location).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(stops).getNextStartedActivityForResult();
        MapsActivityLocation maps = Robolectric.buildActivity(MapsActivityLocation.class, pick.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // Taps 100 pixels right of and 60 above the map view's centre. The result must then carry
        // a position other than 0, 0.
        View map = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, map.getWidth() / 2f + 100, map.getHeight() / 2f - 60, 0));
        maps.findViewById(R.id.btn_confirm).performClick();
        Intent result = shadowOf(maps).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        // The map's result is delivered to the stop list by hand, matched to the request's own
        // intent.
        shadowOf(stops).receiveResult(pick.intent, Activity.RESULT_OK, result);
        save(add);

        // The second stop gets no position, so it is listed as "0, 0".
        stops.findViewById(R.id.img_add).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) second.findViewById(R.id.et_stop_name)).setText("South Gate");
        save(second);

        // Matches the list's rounding to at most three decimals: 12.9716 becomes "12.972", and
        // trailing zeros are dropped.
        DecimalFormat df = new DecimalFormat("#.###");
        String picked = df.format(result.getDoubleExtra("lat", 0)) + ", " + df.format(result.getDoubleExtra("lon", 0));
        assertNotEquals("0, 0", picked);
        RecyclerView list = stops.findViewById(R.id.recycler_stops);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("North Gate", text(list, 0, R.id.txt_stop_name));
        assertEquals(picked, text(list, 0, R.id.tv_lat_lon));
        assertEquals("South Gate", text(list, 1, R.id.txt_stop_name));
        assertEquals("0, 0", text(list, 1, R.id.tv_lat_lon));

        ((EditText) stops.findViewById(R.id.et_search)).setText("south");
        // Filtering by "south" leaves South Gate as the first row shown, so rename changes it.
        // After the filter is cleared, North Gate is first again.
        rename(stops, "South Road");
        waitUntil(() -> backend.first("Stop", "Stop", "South Road") != null);
        ((EditText) stops.findViewById(R.id.et_search)).setText("");
        rename(stops, "North Road");
        waitUntil(() -> backend.first("Stop", "Stop", "North Road") != null);
        JsonObject north = backend.first("Stop", "Stop", "North Road");
        // Renaming without a new pick must keep the stop's stored position.
        assertEquals(picked, Backend.s(north, "Latitude") + ", " + Backend.s(north, "Longitude"));
    }

    @Test
    public void busOfAMakeWithoutModelsIsSavedWithoutTheOtherMakesModel() throws Exception {
        // Volvo has one model and Tata none. Volvo comes first, so the bus dialog opens with B7R
        // in its model spinner.
        String volvo = call("PostMake", json("Vendor", "Volvo", "School_FirmId", school)).get("Data").getAsString();
        call("PostModel", json("Model", "B7R", "Make_Id", volvo, "School_FirmId", school));
        String tata = call("PostMake", json("Vendor", "Tata", "School_FirmId", school)).get("Data").getAsString();
        BusList buses = openFromMenu(0, BusList.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        AlertDialog bus = choose(buses, 2);
        waitUntil(() -> ((Spinner) bus.findViewById(R.id.spn_bus_model)).getCount() == 1);
        ((Spinner) bus.findViewById(R.id.spn_bus_make)).setSelection(1);
        // Choosing Tata starts a model load, and the wait holds until a dialog newer than the bus
        // dialog has appeared and closed. The saved bus must then carry Tata's id and no ModelId,
        // not the B7R left from Volvo.
        waitUntil(() -> ShadowDialog.getLatestDialog() != bus && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) bus.findViewById(R.id.et_busnumber)).setText("KA-02-5678");
        save(bus);
        JsonObject saved = backend.first("Vehicle", "School_FirmId", school);
        assertEquals(tata, Backend.s(saved, "MakeId"));
        assertNull(Backend.s(saved, "ModelId"));
    }

    @Test
    public void busListClosedWhileLoadingIgnoresTheReplies() throws Exception {
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "app", NeededClass.Login_Role, "2");
        call("PostVehicle", json("VehicleNumber", "KA-03-1111", "School_FirmId", school));
        ActivityController<BusList> c;
        // BusList is set up and destroyed while the backend's monitor is held, so the reply to its
        // vehicle load is handled only after destroy, once settle runs.
        synchronized (backend) {
            c = Robolectric.buildActivity(BusList.class).setup();
            c.pause().stop().destroy();
        }
        settle();
        // A missing adapter shows the late reply put nothing into the destroyed screen's list.
        assertNull(((RecyclerView) c.get().findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void emptyMakeOrModelNameKeepsItsDialogOpenWithTheError() {
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "app", NeededClass.Login_Role, "2");
        BusAdd add = Robolectric.buildActivity(BusAdd.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Row 0's dialog takes a make name and row 1's a model name. Each is saved empty, must
        // stay showing with the error, and is dismissed before the next pass.
        int[] fields = {R.id.et_make_name, R.id.et_model_name};
        for (int row = 0; row < 2; row++) {
            add.findViewById(R.id.img_add).performClick();
            shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_make)).performItemClick(row);
            AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
            entry.findViewById(R.id.btn_save).performClick();
            assertTrue(entry.isShowing());
            assertNotNull(((EditText) entry.findViewById(fields[row])).getError());
            entry.dismiss();
        }
    }

    @Test
    public void stopPositionIsSentWithADecimalPointInAnyLocale() {
        Locale old = Locale.getDefault();
        // German writes decimals with a comma, yet 12.9716, 77.5946 must be stored as "12.972" and
        // "77.595". The old default is restored in finally so that other tests keep it.
        Locale.setDefault(new Locale("de"));
        try {
            StopsList stops = openFromMenu(1, StopsList.class);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            stops.findViewById(R.id.img_add).performClick();
            AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) add.findViewById(R.id.et_stop_name)).setText("Market");
            add.findViewById(R.id.et_location).performClick();
            Intent pick = shadowOf(stops).getNextStartedActivityForResult().intent;
            // The map screen is skipped; the result goes straight to the stop list.
            shadowOf(stops).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("lat", 12.9716).putExtra("lon", 77.5946));
            save(add);
            JsonObject stop = backend.where("Stop", "School_FirmId", school).get(0);
            assertEquals("12.972, 77.595", Backend.s(stop, "Latitude") + ", " + Backend.s(stop, "Longitude"));

            rename(stops, "Market Road");
            // The same stored row object is read again, so the wait ends once the rename is
            // applied to it; its position must be unchanged.
            waitUntil(() -> "Market Road".equals(Backend.s(stop, "Stop")));
            assertEquals("12.972, 77.595", Backend.s(stop, "Latitude") + ", " + Backend.s(stop, "Longitude"));
        } finally {
            Locale.setDefault(old);
        }
    }

    /** Taps the first row shown and saves it under a new name without picking a new position. */
    private static void rename(StopsList stops, String name) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // apart from the last tap, so not a double tap
        // Measuring and laying out the list at 480 by 1600 gives its rows real bounds. The touch
        // lands at x 100, halfway down the first row: a row whose bottom is 120 is tapped at y 60.
        RecyclerView list = stops.findViewById(R.id.recycler_stops);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        float y = list.getChildAt(0).getBottom() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.et_stop_name)).setText(name);
        edit.findViewById(R.id.btn_save).performClick();
    }
}
