/*
 * Exercises TripList, TripAdd and Trip_Edit against the backend, seeding stops and routes with
 * RouteTest's helpers. A saved trip is checked in two places: the backend Trip row, and a
 * Firestore collection named by its TripId that holds one StopETA document per stop, read in order
 * of their id field. pickTime and setTimes drive the time pickers that set arrival times, and
 * fillRow completes one TripAdd row. Further tests cover retries after a failed post, saving under
 * an Arabic default locale, missing trip data, and a reply that arrives after the list is
 * destroyed.
 */
package com.example.myapplication.c_settings.c_trip_settings.d_trip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.c_routes.RouteTest;
import com.example.myapplication.mvvm.model.StopETA;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TripTest extends AppTest {

    private static void pickTime(Runnable open, int hour, int minute) {
        // open must leave a TimePickerDialog as the newest dialog, because that dialog is cast to
        // this type.
        open.run();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is in 24-hour form, so 16 and 0 later read as "04:00 PM".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click, so the chosen time is
        // in place before the caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addedTripShowsItsTimesAndSeedsFirestore() throws Exception {
        String[] s = RouteTest.schoolWithStops("Park", "Market", "School Gate");
        RouteTest.route(s[0], "Line 1", s[1], s[2], s[3]);
        TripList list = Robolectric.buildActivity(TripList.class).setup().get();
        // The route exists but no trip does, so the list shows its empty view.
        waitUntil(() -> list.empty.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.img_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        TripAdd add = Robolectric.buildActivity(TripAdd.class, open).setup().get();
        // TripAdd is ready once it has its first row and its single route name.
        waitUntil(() -> add.parentLinearLayout.getChildCount() == 1 && add.ar_route_name.size() == 1);
        ((EditText) add.findViewById(R.id.et_trip_name)).setText("Morning 1");
        add.findViewById(R.id.et_route).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog times = ShadowDialog.getLatestDialog();
        ViewGroup rows = times.findViewById(R.id.linear);
        // The second child of row i opens the picker; i = 0, 1, 2 gives 7:05, 7:15 and 7:25.
        for (int i = 0; i < 3; i++) pickTime(((ViewGroup) rows.getChildAt(i)).getChildAt(1)::performClick, 7, 5 + 10 * i);
        times.findViewById(R.id.btn_save).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);

        // The trip id found for the school also names its Firestore collection.
        String trip = backend.first("Trip", "School_FirmId", s[0]).get("TripId").getAsString();
        List<DocumentSnapshot> docs = FirebaseFirestore.getInstance().collection(trip)
                .orderBy("id", Query.Direction.ASCENDING).get().getResult().getDocuments();
        assertEquals(3, docs.size());
        StopETA last = docs.get(2).toObject(StopETA.class);
        assertEquals(s[3], last.getStopId());
        assertEquals("07:25 AM", last.getArrivalTime());

        // Handing the result back makes the list load again and build its adapter.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> list.expListView.getExpandableListAdapter() != null);
        list.expListView.expandGroup(0);
        // Each child row joins a stop name with its time, in route order.
        assertEquals(List.of("Morning 1", "Park|07:05 AM", "Market|07:15 AM", "School Gate|07:25 AM"), RouteTest.rows(list.expListView));
    }

    /** Sets the open stop-times dialog's stops to hour:00, hour:10 and so on, and saves it. */
    private static void setTimes(int hour) {
        Dialog times = ShadowDialog.getLatestDialog();
        ViewGroup rows = times.findViewById(R.id.linear);
        // Row i gets hour:(10 × i); for hour 9 and two stops that is 09:00 and 09:10.
        for (int i = 0; i < rows.getChildCount(); i++) pickTime(((ViewGroup) rows.getChildAt(i)).getChildAt(1)::performClick, hour, 10 * i);
        times.findViewById(R.id.btn_save).performClick();
    }

    /** Names the row, picks its route and sets its stops' times from hour:00 on. */
    private static void fillRow(TripAdd add, int row, String name, String route, int hour) {
        View r = add.parentLinearLayout.getChildAt(row);
        ((EditText) r.findViewById(R.id.et_trip_name)).setText(name);
        r.findViewById(R.id.et_route).performClick();
        // The route is chosen by its name's index in ar_route_name, so the order in which routes
        // load does not matter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(add.ar_route_name.indexOf(route));
        setTimes(hour);
    }

    /** The stop ids and times of a saved trip's Firestore documents, as "stop|time". */
    private static List<String> firestoreStops(String trip) {
        List<String> out = new ArrayList<>();
        for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection(trip).orderBy("id", Query.Direction.ASCENDING).get().getResult().getDocuments())
            out.add(d.toObject(StopETA.class).getStopId() + "|" + d.toObject(StopETA.class).getArrivalTime());
        return out;
    }

    @Test
    public void eachRowKeepsTheTimesLastSetForIt() throws Exception {
        String[] s = RouteTest.schoolWithStops("Canal", "Bridge", "Temple", "Hall");
        RouteTest.route(s[0], "Canal Line", s[1], s[2]);
        RouteTest.route(s[0], "Temple Loop", s[3], s[4]);
        TripAdd add = Robolectric.buildActivity(TripAdd.class).setup().get();
        // Both routes must load before the rows can choose between them.
        waitUntil(() -> add.parentLinearLayout.getChildCount() == 1 && add.ar_route_name.size() == 2);
        // This click adds a second row next to the first.
        add.findViewById(R.id.add_field_button).performClick();
        String[] names = {"Saturday Canal Run", "Saturday Temple Return"}, routes = {"Canal Line", "Temple Loop"};
        // Row 0 gets Canal Line at hour 7 and row 1 gets Temple Loop at hour 8.
        for (int row = 0; row < 2; row++) fillRow(add, row, names[row], routes[row], 7 + row);
        // Reopening the times of row 0 and setting hour 9 must replace 07:00 and 07:10 with 09:00
        // and 09:10, and leave row 1 at hour 8.
        add.parentLinearLayout.getChildAt(0).findViewById(R.id.img_edit).performClick();
        setTimes(9);
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);

        String canal = backend.first("Trip", "TripName", names[0]).get("TripId").getAsString();
        String temple = backend.first("Trip", "TripName", names[1]).get("TripId").getAsString();
        assertEquals(List.of(s[1] + "|09:00 AM", s[2] + "|09:10 AM"), firestoreStops(canal));
        assertEquals(List.of(s[3] + "|08:00 AM", s[4] + "|08:10 AM"), firestoreStops(temple));
        // The Trip row's ETime matches the last stop of Temple Loop, 08:10 AM.
        assertEquals("08:10 AM", backend.first("Trip", "TripId", temple).get("ETime").getAsString());
    }

    @Test
    public void stopTimesAreSavedInWesternDigitsUnderAnArabicLocale() throws Exception {
        String[] s = RouteTest.schoolWithStops("Souk", "Harbour");
        RouteTest.route(s[0], "Souk Line", s[1], s[2]);
        Locale old = Locale.getDefault();
        // The Arabic default is set before the screen is built, and the old locale is restored in
        // finally so later tests keep it.
        Locale.setDefault(new Locale("ar"));
        try {
            TripAdd add = Robolectric.buildActivity(TripAdd.class).setup().get();
            waitUntil(() -> add.parentLinearLayout.getChildCount() == 1 && add.ar_route_name.size() == 1);
            fillRow(add, 0, "Souk run", "Souk Line", 7);
            add.findViewById(R.id.btn_submit).performClick();
            waitUntil(add::isFinishing);
        } finally {
            Locale.setDefault(old);
        }
        String trip = backend.first("Trip", "TripName", "Souk run").get("TripId").getAsString();
        // The saved times must still read 07:00 AM and 07:10 AM in Western digits.
        assertEquals(List.of(s[1] + "|07:00 AM", s[2] + "|07:10 AM"), firestoreStops(trip));
    }

    @Test
    public void saveSendsOnlyCompleteRemainingRowsAndOnceAfterAFailedPost() throws Exception {
        String[] s = RouteTest.schoolWithStops("Ash", "Elm", "Oak", "Yew");
        RouteTest.route(s[0], "Ash Line", s[1], s[2]);
        RouteTest.route(s[0], "Oak Line", s[3], s[4]);
        TripAdd add = Robolectric.buildActivity(TripAdd.class).setup().get();
        waitUntil(() -> add.parentLinearLayout.getChildCount() == 1 && add.ar_route_name.size() == 2);
        // Two clicks give three rows, and only rows 0 and 1 are filled.
        add.findViewById(R.id.add_field_button).performClick();
        add.findViewById(R.id.add_field_button).performClick();
        String[] names = {"Dropped run", "Oak run"}, routes = {"Ash Line", "Oak Line"};
        // Row 0 gets Ash Line at hour 6 and row 1 gets Oak Line at hour 7.
        for (int row = 0; row < 2; row++) fillRow(add, row, names[row], routes[row], 6 + row);
        // The third row has no route.
        add.findViewById(R.id.btn_submit).performClick();
        // The incomplete third row blocks the whole save with the field_missing toast.
        assertEquals(add.getString(R.string.field_missing), ShadowToast.getTextOfLatestToast());

        // Row 2 is deleted before row 0 so index 2 still points at the empty row; deleting row 0
        // first would shift it to index 1.
        add.parentLinearLayout.getChildAt(2).findViewById(R.id.img_delete).performClick();
        add.parentLinearLayout.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // The next PostTrip is made to fail, so the first save shows network_error and only the
        // second goes through.
        failOnce("PostTrip");
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> add.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);

        List<JsonObject> trips = backend.where("Trip", "School_FirmId", s[0]);
        // Only Oak run is stored, once, with its hour-7 times; the deleted Ash row and the failed
        // attempt leave no trip behind.
        assertEquals(1, trips.size());
        assertEquals(names[1], trips.get(0).get("TripName").getAsString());
        assertEquals(List.of(s[3] + "|07:00 AM", s[4] + "|07:10 AM"), firestoreStops(trips.get(0).get("TripId").getAsString()));
    }

    @Test
    public void editChangesTripNameAndTime() throws Exception {
        String[] s = RouteTest.schoolWithStops("Dock", "Fort");
        // The trip is posted straight to the backend with type 2, so the later check shows that
        // the edit kept the type.
        JsonObject trip = json("TripName", "Late", "Route_Id", RouteTest.route(s[0], "Line 2", s[1], s[2]), "TripTypeId", "2", "School_FirmId", s[0]);
        JsonArray stops = new JsonArray();
        stops.add(json("stopId", s[1], "arrivalTime", "03:30 PM"));
        stops.add(json("stopId", s[2], "arrivalTime", "03:45 PM"));
        trip.add("Stops", stops);
        JsonArray trips = new JsonArray();
        trips.add(trip);
        JsonObject body = new JsonObject();
        body.add("Trips", trips);
        String id = call("PostTrip", body).get("Data").getAsString();

        TripList list = Robolectric.buildActivity(TripList.class).setup().get();
        // The wait needs both the visible list and at least one laid-out row, so that row 0's edit
        // button exists.
        waitUntil(() -> list.expListView.getVisibility() == View.VISIBLE && !RouteTest.rows(list.expListView).isEmpty());
        list.expListView.getChildAt(0).findViewById(R.id.img_edit).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Trip_Edit edit = Robolectric.buildActivity(Trip_Edit.class, open).setup().get();
        ListView stopList = edit.findViewById(R.id.trip_list);
        waitUntil(() -> stopList.getAdapter() != null);
        ((EditText) edit.findViewById(R.id.et_trip_name)).setText("Late run");
        // Clicking item 1 opens the picker for Fort; 16:00 becomes 04:00 PM while Dock keeps 03:30
        // PM.
        pickTime(() -> stopList.performItemClick(null, 1, 1), 16, 0);
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);

        // The edit must leave the trip type unchanged.
        assertEquals("2", backend.first("Trip", "TripId", id).get("TripTypeId").getAsString());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> list.listAdapter.getGroup(0).equals("Late run"));
        list.expListView.expandGroup(0);
        assertEquals(List.of("Late run", "Dock|03:30 PM", "Fort|04:00 PM"), RouteTest.rows(list.expListView));
    }

    /** Posts a trip of the given stops straight to the backend; returns its id. */
    private static String trip(String school, String name, String... stopIds) throws Exception {
        // Each trip gets its own route, named after the trip, and every stop gets the same 08:00
        // AM time.
        JsonObject trip = json("TripName", name, "Route_Id", RouteTest.route(school, name + " route", stopIds), "TripTypeId", "1", "School_FirmId", school);
        JsonArray stops = new JsonArray();
        for (String stop : stopIds) stops.add(json("stopId", stop, "arrivalTime", "08:00 AM"));
        trip.add("Stops", stops);
        JsonArray trips = new JsonArray();
        trips.add(trip);
        JsonObject body = new JsonObject();
        body.add("Trips", trips);
        return call("PostTrip", body).get("Data").getAsString();
    }

    @Test
    public void editSavedAgainAfterAFailedPostSendsTheTripOnce() throws Exception {
        String[] s = RouteTest.schoolWithStops("Gate", "Square");
        String id = trip(s[0], "Noon", s[1], s[2]);
        Trip_Edit edit = Robolectric.buildActivity(Trip_Edit.class, new Intent().putExtra("selectedid", id)).setup().get();
        ListView stopList = edit.findViewById(R.id.trip_list);
        waitUntil(() -> stopList.getAdapter() != null);
        // bodies is the list that failOnce returns for EditTrip; index 1 is read below as the body
        // of the save that was sent again.
        List<JsonObject> bodies = failOnce("EditTrip");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> edit.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);

        JsonArray sent = bodies.get(1).getAsJsonArray("Trips");
        assertEquals(1, sent.size());
        // The repeated save must carry one trip with both stops, not a second copy added after the
        // failed attempt.
        assertEquals(2, sent.get(0).getAsJsonObject().getAsJsonArray("Stops").size());
    }

    @Test
    public void editSaveWithoutTheTripOrItsTypesSendsNothing() throws Exception {
        String[] s = RouteTest.schoolWithStops("Mint", "Mall");
        // No trip has id 999999; the wait lets the type spinner fill and any loading dialog close.
        Trip_Edit gone = Robolectric.buildActivity(Trip_Edit.class, new Intent().putExtra("selectedid", "999999")).setup().get();
        waitUntil(() -> ((Spinner) gone.findViewById(R.id.sp_trip_type)).getAdapter() != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Toasts from loading are cleared, so only the toast from the save click is checked.
        ShadowToast.reset();
        gone.findViewById(R.id.btn_submit).performClick();
        assertEquals(gone.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        String id = trip(s[0], "Dusk", s[1], s[2]);
        // The TripType rows are copied out and the table emptied, then put back in finally so
        // other tests still find the types.
        List<JsonObject> types = new ArrayList<>(backend.table("TripType"));
        backend.table("TripType").clear();
        try {
            Trip_Edit edit = Robolectric.buildActivity(Trip_Edit.class, new Intent().putExtra("selectedid", id)).setup().get();
            waitUntil(() -> ((ListView) edit.findViewById(R.id.trip_list)).getAdapter() != null);
            ShadowToast.reset();
            edit.findViewById(R.id.btn_submit).performClick();
            assertEquals(edit.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        } finally {
            backend.table("TripType").addAll(types);
        }
        // Neither save changed the stored trip's name.
        assertEquals("Dusk", backend.first("Trip", "TripId", id).get("TripName").getAsString());
    }

    @Test
    public void tripListLeftWhileLoadingIgnoresTheReply() throws Exception {
        String[] s = RouteTest.schoolWithStops("Rock", "Cliff");
        trip(s[0], "Tide", s[1], s[2]);
        ActivityController<TripList> c;
        // Setup and destroy both run while this thread holds the backend's monitor, so a load
        // answered under that monitor can only arrive after the screen is gone.
        synchronized (backend) {
            c = Robolectric.buildActivity(TripList.class).setup();
            c.pause().stop().destroy();
        }
        settle();
        // The late reply must not give the destroyed list an adapter.
        assertNull(c.get().listAdapter);
    }
}
