/*
 * Drives the parent side of the app end to end against the backend reached through call and post
 * and against Firestore. family() posts a school, a parent with one child, a driver, a helper, one
 * vehicle, three stops on one route, and a morning and an evening trip over those stops, then
 * signs in as that parent with the child selected. Each test opens ParentDashboard or a screen it
 * starts, changes a Firestore stop document or a backend row, and waits for the views to follow.
 * The fields hold the ids later steps query or update, and screen keeps the controller from
 * openMorningTrip so a test can close that same activity.
 */
package com.example.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.util.NeededClass;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

/** The parent's home: live trip, transport details, pick-up times, absence and alerts. */
public class ParentTest extends AppTest {

    /**
     * Ids returned by the backend's Post calls, except bus, which is the vehicle number the
     * screens print, and driverPhone, the driver's number; morning and evening are also the names
     * of the Firestore collections holding each trip's stop documents.
     */
    String school, kid, driverPhone, bus, vehicle, morning, evening, home, park, gate;
    /**
     * Set only by openMorningTrip; JUnit builds a new instance per test, so it stays null in tests
     * that build the dashboard themselves.
     */
    ActivityController<ParentDashboard> screen;

    /** A school with one bus, its driver and helper, and a child on a morning and an evening trip. */
    @Before
    public void family() throws Exception {
        school = post("PostSchool", "School", "Green School");
        String parent = user("4", "Parent P", null);
        kid = user("5", "Kid K", parent);
        driverPhone = newPhone();
        // The driver is posted directly instead of through user() so that its phone number is kept
        // in driverPhone for the details tab check.
        String driver = post("PostUser", "Role", "3", "School_FirmId", school, "Name", "Driver D", "Phoneno", driverPhone);
        String helper = user("6", "Helper H", null);
        // Built from the driver's number, so the vehicle number changes whenever newPhone returns
        // a different one.
        bus = "KL-" + driverPhone;
        vehicle = post("PostVehicle", "VehicleNumber", bus, "School_FirmId", school);
        gate = stop("School gate");
        park = stop("Park stop");
        home = stop("Home stop");
        // Stop order on the route is gate, park, home, each wrapped as {"data": stopId}.
        JsonObject route = list("Stops", json("data", gate), json("data", park), json("data", home));
        route.addProperty("Route_Name", "North");
        route.addProperty("School/FirmId", school);
        String routeId = call("PostRoute", route).get("Data").getAsString();
        // Times are listed in gate, park, home order: the morning trip runs from 07:30 AM at home
        // to 08:00 AM at the gate, the evening one from 03:00 PM at the gate to 03:30 PM at home;
        // the delay checks below count from these.
        morning = trip("1", routeId, "08:00 AM", "07:40 AM", "07:30 AM");
        evening = trip("2", routeId, "03:00 PM", "03:15 PM", "03:30 PM");
        // The evening trip is assigned first, so the morning trip coming first in the chooser does
        // not rest on assignment order.
        for (String t : new String[]{evening, morning}) {
            post("PostVehicleTripAssign", "TripId", t, "Vehicle_Id", vehicle, "School_FirmId", school);
            // Each trip assignment places the child at the home stop.
            JsonObject assign = list("Students", json("StudentId", kid));
            assign.addProperty("TripId", t);
            assign.addProperty("StopId", home);
            call("PostStudentTripAssign", assign);
        }
        // RoleType "3" links the driver and "6" the helper to the same vehicle; the details tab
        // shows both.
        post("PostDriverBusAssign", "Vehicle_Id", vehicle, "DriverId", driver, "RoleType", "3", "School_FirmId", school);
        post("PostDriverBusAssign", "Vehicle_Id", vehicle, "DriverId", helper, "RoleType", "6", "School_FirmId", school);
        signedIn(NeededClass.Login_UserId, parent, NeededClass.Login_Role, "4", NeededClass.Login_SchoolFirmId, school, NeededClass.Login_StudentId, kid,
                NeededClass.Login_Application, "1", NeededClass.Login_Name, "Kid K");
    }

    private static String post(String path, String... keyValues) throws Exception {
        // Sends the key/value pairs as one JSON object and returns the reply's "Data" string,
        // which the Post calls here use for the new row's id.
        return call(path, json(keyValues)).get("Data").getAsString();
    }

    /**
     * Users with no parent pass null for ParentId_User_ID; every user gets a fresh number from
     * newPhone.
     */
    private String user(String role, String name, String parent) throws Exception {
        return post("PostUser", "Role", role, "School_FirmId", school, "Name", name, "Phoneno", newPhone(),
                "ParentId_User_ID", parent, "Application", "1");
    }

    private String stop(String name) throws Exception {
        // Every stop starts at the same latitude and longitude; only the map test moves the park
        // stop to zero.
        return post("PostStop", "Stop_Name", name, "Latitude", "10.1", "Longitude", "76.2", "School/FirmId", school);
    }

    /** A trip over gate, park, home with these times, posted and put in Firestore as TripAdd does. */
    private String trip(String type, String route, String... times) throws Exception {
        // stops, names and etas are parallel arrays indexed 0 to 2 in route order.
        String[] stops = {gate, park, home}, names = {"School gate", "Park stop", "Home stop"};
        StopETA[] etas = new StopETA[3];
        // STime is the gate's time (times[0]) and ETime the home stop's (times[2]).
        JsonObject t = json("TripName", "Trip " + type, "TripTypeId", type, "Route_Id", route, "SStopId", gate,
                "STime", times[0], "EStopId", home, "ETime", times[2], "School_FirmId", school);
        t.add("Stops", new JsonArray());
        for (int i = 0; i < 3; i++) {
            // The first argument is the stop's index as a string, "0" to "2", and each stop's time
            // is taken from times in the same order.
            etas[i] = new StopETA("" + i, stops[i], names[i], times[i], "", "10.1", "76.2", "0");
            // The same StopETA objects go into the posted Stops array and, below, into Firestore,
            // so both copies agree.
            t.getAsJsonArray("Stops").add(new Gson().toJsonTree(etas[i]));
        }
        String id = call("PostTrip", list("Trips", t)).get("Data").getAsString();
        // The collection is named by the new trip id and has one document per stop id, which the
        // tests later update by that id.
        for (int i = 0; i < 3; i++) FirebaseFirestore.getInstance().collection(id).document(stops[i]).set(etas[i]);
        // last_stop starts empty; tests set it to a stop id to mark how far the trip has gone.
        FirebaseFirestore.getInstance().collection(id).document("last_stop").set(Collections.singletonMap("last_stop", ""));
        return id;
    }

    private static JsonObject list(String key, JsonObject... items) {
        // Builds {key: [items...]}; with no items the array is empty, which the notification test
        // uses for a message aimed at no student.
        JsonObject o = new JsonObject();
        o.add(key, new JsonArray());
        for (JsonObject item : items) o.getAsJsonArray(key).add(item);
        return o;
    }

    /** Opens the parent's home and saves the first trip (the morning one) in the trip chooser. */
    private ParentDashboard openMorningTrip() {
        // setup() runs the activity through create, start and resume.
        screen = Robolectric.buildActivity(ParentDashboard.class).setup();
        ParentDashboard a = screen.get();
        // Waits for the trip chooser dialog and its save button before clicking, since both appear
        // only after the dashboard's loads finish.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        ViewGroup timeline = a.findViewById(R.id.sequenceLayout);
        // One timeline row per stop of the chosen trip.
        waitUntil(() -> timeline.getChildCount() == 3);
        return a;
    }

    private static TextView text(ViewGroup timeline, int step, int line) {
        return (TextView) ((ViewGroup) ((ViewGroup) timeline.getChildAt(step)).getChildAt(2)).getChildAt(line);
    }

    @Test
    public void aStopTurnsDepartedWhenTheDriverTakesAttendance() {
        ParentDashboard a = openMorningTrip();
        ViewGroup timeline = a.findViewById(R.id.sequenceLayout);
        // Row 2 is the last stop of the three.
        assertEquals("Home stop", text(timeline, 2, 0).getText().toString());
        assertEquals("Bus No : " + bus, ((TextView) a.findViewById(R.id.txt_bus_no)).getText().toString());

        // What Attendance_taking writes when the driver submits the home stop.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Home's scheduled time on the morning trip is 07:30 AM, so a departure at 08:50 AM is 80
        // minutes late, shown as 1 Hour 20 Min.
        db.collection(morning).document(home).update("departureTime", "08:50 AM", "status", "2");
        db.collection(morning).document(park).update("status", "1");
        db.collection(morning).document("last_stop").set(Collections.singletonMap("last_stop", home));
        // The condition also checks the row count, so a rebuild that briefly empties the timeline
        // is waited out.
        waitUntil(() -> timeline.getChildCount() == 3 && text(timeline, 2, 1).getText().toString().endsWith("Delayed by: 1 Hour 20 Min"));
        // A stop with status "2" takes colour 0xFFC62828 and one with status "1" colour
        // 0xFF2E7D32.
        assertEquals(0xFFC62828, text(timeline, 2, 0).getCurrentTextColor());
        assertEquals(0xFF2E7D32, text(timeline, 1, 0).getCurrentTextColor());
    }

    @Test
    public void reopeningTheChooserStillListsEachStopOnce() throws Exception {
        ParentDashboard a = openMorningTrip();
        ViewGroup timeline = a.findViewById(R.id.sequenceLayout);
        // Opens the chooser twice, dismissing it once and saving it once, before Firestore
        // changes.
        for (int button : new int[]{R.id.btn_dismiss, R.id.btn_save}) {
            a.findViewById(R.id.img_settings).performClick();
            waitUntil(() -> true);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // After two more passes through the chooser, this update must still leave exactly three
        // rows, with home in the status "2" colour.
        db.collection(morning).document(home).update("status", "2");
        db.collection(morning).document("last_stop").set(Collections.singletonMap("last_stop", home));
        settle();
        assertEquals(3, timeline.getChildCount());
        assertEquals(0xFFC62828, text(timeline, 2, 0).getCurrentTextColor());
    }

    @Test
    public void stopsWithADepartureTimeShowUnderAnArabicLocale() {
        // Written before the dashboard opens, so the first load already carries the departure
        // time.
        FirebaseFirestore.getInstance().collection(morning).document(gate).update("departureTime", "08:10 AM", "status", "2");
        Locale old = Locale.getDefault();
        // Locale.setDefault is process-wide, so the finally block restores it for the tests that
        // follow.
        Locale.setDefault(new Locale("ar"));
        try {
            ParentDashboard a = openMorningTrip();
            // The gate's scheduled time is 08:00 AM and it left at 08:10 AM, giving 10 Min on row
            // 0 even with Arabic as the default locale.
            assertTrue(text(a.findViewById(R.id.sequenceLayout), 0, 1).getText().toString().endsWith("Delayed by: 10 Min"));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void aClosedHomeNoLongerFollowsTheTrip() throws Exception {
        ViewGroup timeline = openMorningTrip().findViewById(R.id.sequenceLayout);
        // Closes the same activity openMorningTrip built, before Firestore changes.
        screen.pause().stop().destroy();
        FirebaseFirestore.getInstance().collection(morning).document("last_stop").set(Collections.singletonMap("last_stop", home));
        settle();
        // The detached timeline keeps the three rows it had when the screen closed.
        assertEquals(3, timeline.getChildCount());
    }

    @Test
    public void closingTheHomeWhileItLoadsDropsTheReplies() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver to a subscriber go to this list instead of being thrown;
        // reset() in finally removes the handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        TextView pickUp;
        try {
            // Any backend work that synchronizes on the same object waits until this block ends,
            // that is, until the screen is destroyed.
            synchronized (backend) {
                screen = Robolectric.buildActivity(ParentDashboard.class).setup();
                ((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
                // Runs the main looper's queued tasks while the lock is still held.
                shadowOf(getMainLooper()).idle();
                pickUp = screen.get().findViewById(R.id.shift_one_pick_up_time);
                screen.pause().stop().destroy();
            }
            settle();
        } finally {
            RxJavaPlugins.reset();
        }
        // "[]" is the printed form of an empty list.
        assertEquals("[]", crashes.toString());
        assertEquals("", pickUp.getText().toString());
    }

    @Test
    public void theMapLeavesOutStopsWithoutAPosition() throws Exception {
        // Gives the park stop a zero position in both trips so that neither trip can draw it.
        for (String t : new String[]{morning, evening})
            FirebaseFirestore.getInstance().collection(t).document(park).update("latitude", "0", "longitude", "0", "status", "1");
        ParentDashboard a = Robolectric.buildActivity(ParentDashboard.class).setup().get();
        a.findViewById(R.id.btn_start_navigation).performClick();
        // Builds MapsActivity from the intent the dashboard started when navigation was tapped.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View surface = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Canvas[] canvas = new Canvas[1];
        // Redraws into a fresh Canvas on each check, because the recorded circles belong to that
        // canvas only.
        waitUntil(() -> {
            surface.draw(canvas[0] = new Canvas());
            return shadowOf(canvas[0]).getCirclePaintHistoryCount() >= 4;
        });
        // After settling, one more draw shows that no further markers appear: four is the gate and
        // home stops of the two trips once park is dropped.
        settle();
        surface.draw(canvas[0] = new Canvas());
        ShadowCanvas drawn = shadowOf(canvas[0]);
        assertEquals(4, drawn.getCirclePaintHistoryCount());
        for (int i = 0; i < 4; i++) assertTrue(drawn.getDrawnTextEvent(i).text.matches("School gate|Home stop"));
    }

    @Test
    public void historyFromHomeShowsTheChildsMark() {
        // Locale.US keeps the date in ASCII digits whatever the default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // An attendance row for today with Absent_Present "false" for the child on the morning
        // trip.
        backend.insert("Attendance", "Id", json("StudentId", kid, "Absent_Present", "false", "AttendanceDate", today,
                "TripId", morning, "StopId", home, "Vehicle_Id", vehicle, "School_FirmId", school));
        ParentDashboard a = Robolectric.buildActivity(ParentDashboard.class).setup().get();
        a.findViewById(R.id.btn_view_report).performClick();
        StudentAttendanceHistory h = Robolectric.buildActivity(StudentAttendanceHistory.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Spinner trips = h.findViewById(R.id.sp_choose_trip);
        // One vehicle and its two trips must be loaded before a trip can be picked.
        waitUntil(() -> ((Spinner) h.findViewById(R.id.sp_choose_bus)).getCount() == 1 && trips.getCount() == 2);
        // Trips are named "Trip " plus their type, so "Trip 1" is the morning trip; its position
        // in the spinner is not fixed.
        trips.setSelection("Trip 1".equals(trips.getItemAtPosition(0)) ? 0 : 1);
        ListView report = h.findViewById(R.id.lv_report);
        waitUntil(() -> report.getAdapter() != null && report.getCount() == 1);
        // Asks the adapter for row 0 directly instead of relying on the ListView having laid out a
        // child.
        View row = report.getAdapter().getView(0, null, report);
        assertEquals("Kid K", ((TextView) row.findViewById(R.id.txt_user)).getText().toString());
        assertEquals("Absent", ((TextView) row.findViewById(R.id.txt_absent_presnt)).getText().toString());
    }

    @Test
    public void theDetailsTabShowsTheAssignedDriverAndBus() {
        ParentDashboard a = openMorningTrip();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("Driver D", ((TextView) a.findViewById(R.id.txt_driver)).getText().toString());
        assertEquals(bus, ((TextView) a.findViewById(R.id.txt_bus_detail_no)).getText().toString());
        assertEquals("Helper H", ((TextView) a.findViewById(R.id.txt_helper)).getText().toString());
        // The contact shown is the driver's own number.
        assertEquals(driverPhone, ((TextView) a.findViewById(R.id.txt_bus_contact)).getText().toString());
    }

    @Test
    public void theTimesTabShowsPickUpAndDropOfBothTrips() {
        ParentDashboard a = Robolectric.buildActivity(ParentDashboard.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        TextView pickUp = a.findViewById(R.id.shift_one_pick_up_time);
        waitUntil(() -> pickUp.getText().length() > 0);
        String[] ids = {"shift_one_pick_up_time", "shift_one_pick_up_place", "shift_one_drop_off_time", "shift_one_drop_off_place",
                "shift_two_pick_up_time", "shift_two_pick_up_place", "shift_two_drop_off_time", "shift_two_drop_off_place"};
        // Shift one is the morning trip, picked up at home at 07:30 AM and dropped at the gate at
        // 08:00 AM; shift two is the evening trip, from the gate at 03:00 PM to home at 03:30 PM.
        String[] shown = {"07:30 AM", "Home stop", "08:00 AM", "School gate", "03:00 PM", "School gate", "03:30 PM", "Home stop"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], ((TextView) a.findViewById(a.getResources().getIdentifier(ids[i], "id", a.getPackageName())))
                    .getText().toString());
    }

    @Test
    public void reportingTheChildAbsentListsItForThatTripAndDay() throws Exception {
        ParentDashboard a = Robolectric.buildActivity(ParentDashboard.class).setup().get();
        // Both of the child's trips must be loaded before the absence dialog can offer them.
        waitUntil(() -> a.trip_details.size() == 2);
        a.findViewById(R.id.txt_view_trip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("School to Home", ((TextView) dialog.findViewById(R.id.txt_evening)).getText().toString());
        // The "School to Home" choice matches the evening trip, so the absence should be stored
        // against it.
        dialog.findViewById(R.id.btn_school_home).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Waits until an Absence row for the child exists in the backend.
        waitUntil(() -> !backend.where("Absence", "Student_ID", kid).isEmpty());
        String query = "GetStudentAbsentDetails?SchoolID=" + school + "&Application=1&VehicleID=" + vehicle + "&Date=" + today + "&TripID=";
        // Today's absence list for the evening trip names the child, while the same query for the
        // morning trip replies with Status "false".
        assertEquals("Kid K", call(query + evening, null).getAsJsonArray("Data").get(0).getAsJsonObject().get("StudentName").getAsString());
        assertEquals("false", call(query + morning, null).get("Status").getAsString());
    }

    @Test
    public void notificationListsOnlyTheChildsAlerts() throws Exception {
        // One message lists the child among its students and the other lists none.
        JsonObject mine = list("Students", json("StudentId", kid)), other = list("Students");
        mine.addProperty("Message", "Bus is late");
        other.addProperty("Message", "Not for you");
        call("PostMessageToAll", mine);
        call("PostMessageToAll", other);

        ParentDashboard a = Robolectric.buildActivity(ParentDashboard.class).setup().get();
        a.findViewById(R.id.txt_emergency).performClick();
        notification n = Robolectric.buildActivity(notification.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView list = n.findViewById(R.id.notification_list);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Only the message that names the child reaches the list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bus is late", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
    }
}
