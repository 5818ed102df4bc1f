/*
 * Plays a driver's day against the test backend and Firestore. data() posts a school, bus, driver,
 * two-stop route, trip and three students, then seeds one Firestore document per stop plus a
 * last_stop document in the trip's collection. pressStart and startTrip sign the driver in, fake a
 * network location, open DriverTimelineFirestore and press start in the trip dialog. title,
 * current and inDialog read views by child position, and openAttendance opens a row's attendance
 * screen with its list laid out. Every test calls data() first, because the fields it fills are
 * what the helpers use.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.Attendance_adapter;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.util.NeededClass;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

public class DriverDayTest extends AppTest {

    String school, vehicle, driver, trip;
    /**
     * data() replaces this array: Gate then Park for trip type "1", route order (Park then Gate)
     * otherwise.
     */
    String[] stops = new String[2];     // in the order the bus reaches them
    String[] students = new String[3];  // Ann, Ben at stops[0]; Cid at stops[1]
    /**
     * Set by each pressStart, so a test can drive the timeline's later lifecycle steps itself.
     */
    ActivityController<DriverTimelineFirestore> timeline;

    @Test
    public void schoolWithFingerprintOnTakesAttendanceByFingerprint() throws Exception {
        data("1");
        // Enables attendance option 1 for the school; with it on, the first attendance row must
        // open the fingerprint screen rather than the list screen.
        post("PostAttendanceOptionDetails", (JsonObject) JsonParser.parseString("{School_FirmId:'" + school
                + "',Role:2,Options:[{OptionId:'1',Enabled:'True'}]}"));
        DriverTimelineFirestore a = startTrip();
        ((LinearLayout) a.findViewById(R.id.ln_attendance)).getChildAt(0).performClick();
        assertEquals(Attendance_taking_fingerprint.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A school with a bus, its driver, a two-stop route, a trip of the given type on that bus and three students. */
    void data(String type) throws Exception {
        school = post("PostSchool", json("School", "Hill School", "LicenseType_Id", "1"));
        vehicle = post("PostVehicle", json("VehicleNumber", "KL-7", "School_FirmId", school));
        driver = post("PostUser", json("Role", "3", "Name", "Dan", "Phoneno", newPhone(), "School_FirmId", school, "Application", "1"));
        // Park sits at 0,0; the tapping test relies on this stop having no usable position.
        String park = post("PostStop", json("Stop_Name", "Park", "Latitude", "0", "Longitude", "0", "School/FirmId", school));
        String gate = post("PostStop", json("Stop_Name", "Gate", "Latitude", "10.5", "Longitude", "76.2", "School/FirmId", school));
        String route = post("PostRoute", (JsonObject) JsonParser.parseString("{Route_Name:'East','School/FirmId':'" + school
                + "',Stops:[{data:'" + park + "'},{data:'" + gate + "'}]}"));
        trip = post("PostTrip", (JsonObject) JsonParser.parseString("{Trips:[{TripName:'Run',TripTypeId:'" + type + "',Route_Id:'" + route
                + "',School_FirmId:'" + school + "',Stops:[{stopId:'" + park + "',arrivalTime:'12:00 AM'},{stopId:'" + gate + "',arrivalTime:'12:00 AM'}]}]}"));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String[] routeOrder = {park, gate};
        for (int i = 0; i < 2; i++)
            db.collection(trip).document(routeOrder[i]).set(new StopETA("" + i, routeOrder[i], "", "12:00 AM", "", "0", "0", "0"));
        // Starts empty; the timeline test later writes a stop id here to see whether a reload
        // follows.
        db.collection(trip).document("last_stop").set(Collections.singletonMap("last_stop", ""));
        // For type "1" the bus reaches Gate first, which is why the first timeline title must read
        // "Gate".
        stops = "1".equals(type) ? new String[]{gate, park} : routeOrder;
        post("PostDriverBusAssign", json("Vehicle_Id", vehicle, "DriverId", driver, "RoleType", "3", "School_FirmId", school));
        post("PostVehicleTripAssign", json("Vehicle_Id", vehicle, "TripId", trip, "School_FirmId", school));
        String[] names = {"Ann", "Ben", "Cid"};
        // stops[i / 2] gives i = 0 and 1 the value stops[0] and i = 2 the value stops[1], so Ann
        // and Ben share the first stop and Cid has the second.
        for (int i = 0; i < 3; i++) {
            students[i] = post("PostUser", json("Role", "5", "Name", names[i], "Phoneno", newPhone(), "School_FirmId", school));
            post("PostStudentTripAssign", (JsonObject) JsonParser.parseString("{TripId:'" + trip + "',StopId:'" + stops[i / 2]
                    + "',School_FirmId:'" + school + "',Students:[{StudentId:'" + students[i] + "'}]}"));
        }
    }

    /**
     * Fails with the whole reply as the message unless Status is "true", then returns Data as a
     * string, which the posts above use as the new row's id.
     */
    static String post(String path, JsonObject body) throws Exception {
        JsonObject r = call(path, body);
        assertEquals(r.toString(), "true", r.get("Status").getAsString());
        return r.get("Data").getAsString();
    }

    /** Signs the driver in, opens the timeline, picks the bus and trip and starts it; returns once the stops show. */
    DriverTimelineFirestore startTrip() {
        return startTrip(true);
    }

    DriverTimelineFirestore startTrip(boolean locationAllowed) {
        DriverTimelineFirestore a = pressStart(locationAllowed);
        LinearLayout rows = a.findViewById(R.id.ln_attendance);
        // Two rows, one per stop, mean that the trip started and its stops loaded.
        waitUntil(() -> rows.getChildCount() == 2);
        return a;
    }

    DriverTimelineFirestore pressStart() {
        return pressStart(true);
    }

    DriverTimelineFirestore pressStart(boolean locationAllowed) {
        signedIn(NeededClass.Login_UserId, driver, NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Name, "Dan",
                NeededClass.Login_Role, "3", NeededClass.Login_Application, "1");
        // When false, the fine location permission is never granted, so the app finds it missing.
        if (locationAllowed)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The network provider reports latitude 9.5, longitude 76.25; the tapping test expects
        // this latitude to be saved to the stop.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(9.5);
        here.setLongitude(76.25);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        timeline = Robolectric.buildActivity(DriverTimelineFirestore.class).setup();
        DriverTimelineFirestore a = timeline.get();
        // The trip list comes from the backend, so start is pressed only after the dialog's
        // spinner has items.
        waitUntil(() -> inDialog(R.id.sp_choose_trip) != null && ((Spinner) inDialog(R.id.sp_choose_trip)).getCount() > 0);
        inDialog(R.id.btn_start).performClick();
        return a;
    }

    /**
     * Returns the view from the first dialog that is still showing and contains it; null means no
     * such dialog is up yet, which the waits use.
     */
    static View inDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    static TextView title(DriverTimelineFirestore a, int step) {
        // Each step row of sequence_layout holds its texts in its third child, and the title is
        // the first of those texts.
        ViewGroup texts = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sequence_layout)).getChildAt(step)).getChildAt(2);
        return (TextView) texts.getChildAt(0);
    }

    static boolean current(DriverTimelineFirestore a, int step) {
        // The step's second child is its dot; the step counts as current only when the dot's
        // background colour equals this one value.
        View dot = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sequence_layout)).getChildAt(step)).getChildAt(1);
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor() == 0xFF4CAF50;
    }

    Attendance_taking openAttendance(DriverTimelineFirestore a, int row) {
        ((LinearLayout) a.findViewById(R.id.ln_attendance)).getChildAt(row).performClick();
        Attendance_taking at = Robolectric.buildActivity(Attendance_taking.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView list = at.findViewById(R.id.attendance_list);
        waitUntil(() -> list.getAdapter() != null);
        // RecyclerView makes no view holders until it is measured and laid out, and without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return at;
    }

    static String today() {
        // Same format as the Absent_Date the tests insert, so the day's absence matches.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Test
    public void driverTakesAttendanceAndFinishesTheTrip() throws Exception {
        data("1");
        // Ann is marked absent for today on this trip before the timeline opens.
        backend.insert("Absence", "Id", json("Student_ID", students[0], "Absent_Date", today(), "TripId", trip, "Status", "true"));
        DriverTimelineFirestore a = startTrip();
        assertEquals("Gate", title(a, 0).getText().toString());

        Attendance_taking at = openAttendance(a, 0);
        RecyclerView list = at.findViewById(R.id.attendance_list);
        // Only Ann and Ben wait at the first stop, so Cid is not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 carries the absence marker and position 1 does not, which places Ann first.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_absent).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_absent).getVisibility());
        // The absent student's row reused for the other student drops the marker.
        Attendance_adapter.ViewHolder reused = (Attendance_adapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((Attendance_adapter) list.getAdapter()).onBindViewHolder(reused, 1);
        assertEquals(View.INVISIBLE, reused.itemView.findViewById(R.id.img_absent).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_present).performClick();
        at.findViewById(R.id.btn_submit).performClick();
        // Two Attendance rows, one per student at the stop, must exist once the screen closes.
        waitUntil(() -> at.isFinishing() && backend.where("Attendance", "TripId", trip).size() == 2);
        assertEquals("false", Backend.s(backend.first("Attendance", "StudentId", students[1]), "Absent_Present"));
        // After submitting, the first title must take the checked colour and the current marker
        // must move on to step 1.
        waitUntil(() -> title(a, 0).getCurrentTextColor() == 0xFFC62828 && current(a, 1));
        assertFalse(current(a, 0));
        a.findViewById(R.id.btn_start_navigation).performClick();
        // The navigation intent carries a "lat" list with one entry per stop.
        assertEquals(2, ((List<?>) shadowOf(a).getNextStartedActivity().getBundleExtra("lat").getSerializable("lat")).size());

        Attendance_taking again = openAttendance(a, 0);
        ((RecyclerView) again.findViewById(R.id.attendance_list)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img_present).performClick();
        again.findViewById(R.id.btn_submit).performClick();
        waitUntil(again::isFinishing);
        // Submitting the same stop again must leave the count at two, with Ann's row changed in
        // place.
        assertEquals(2, backend.where("Attendance", "TripId", trip).size());
        assertEquals("false", Backend.s(backend.first("Attendance", "StudentId", students[0]), "Absent_Present"));

        a.findViewById(R.id.action_button_complete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming completion opens a second dialog listing students before the trip closes.
        waitUntil(() -> inDialog(R.id.tv_students) != null);
        String absent = ((TextView) inDialog(R.id.tv_students)).getText().toString();
        // It must name both students from the first stop, and not Cid, whose stop had no
        // attendance taken.
        assertTrue(absent, absent.contains("Ben") && absent.contains("Ann") && !absent.contains("Cid"));
        inDialog(R.id.btn_confirm).performClick();
        waitUntil(a::isFinishing);
        assertEquals("true", Backend.s(backend.first("TripStart", "TripId", trip), "TripCompletionStatus"));
        // Every stop document's status must be back to "0" after completion.
        for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection(trip).orderBy("id", Query.Direction.ASCENDING).get().getResult().getDocuments())
            assertEquals("0", d.toObject(StopETA.class).getStatus());
        pressStart();
        // Starting the same trip again must only show the already-taken toast.
        waitUntil(() -> ShadowToast.showedToast("Attendance Already Taken"));
    }

    @Test
    public void submitBeforeTheStudentsShowPostsNothingAndKeepsTheStop() throws Exception {
        data("1");
        DriverTimelineFirestore a = startTrip();
        ((LinearLayout) a.findViewById(R.id.ln_attendance)).getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        Attendance_taking at;
        // The screen is built and submit is pressed inside one block holding the backend's
        // monitor, with no looper idle between them, so submit runs before the students show.
        synchronized (backend) {
            at = Robolectric.buildActivity(Attendance_taking.class, open).setup().get();
            at.findViewById(R.id.btn_submit).performClick();
        }
        settle();
        // The screen stays open, and no stop document reaches status "2".
        assertFalse(at.isFinishing());
        for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection(trip).orderBy("id", Query.Direction.ASCENDING).get().getResult().getDocuments())
            assertFalse("2".equals(d.toObject(StopETA.class).getStatus()));
    }

    @Test
    public void timelineListsEachStopOnceAfterTripPicksAndAttendance() throws Exception {
        data("1");
        DriverTimelineFirestore a = startTrip();
        for (int i = 0; i < 2; i++) {
            // Opening and cancelling the trip dialog twice must not add stop rows to the timeline.
            a.findViewById(R.id.img_settings).performClick();
            waitUntil(() -> inDialog(R.id.sp_choose_trip) != null && ((Spinner) inDialog(R.id.sp_choose_trip)).getCount() > 0);
            inDialog(R.id.btn_cancel).performClick();
        }
        settle();
        // Counts the reloads so far as a baseline; the checks below compare against it.
        int reloads = ShadowLog.getLogsForTag("Post value").size();
        Attendance_taking at = openAttendance(a, 0);
        at.findViewById(R.id.btn_submit).performClick();
        waitUntil(at::isFinishing);
        settle();
        assertEquals(0xFFC62828, title(a, 0).getCurrentTextColor());
        // Two children in each layout mean that each stop is listed once after the reloads.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.sequence_layout)).getChildCount());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ln_attendance)).getChildCount());
        // The last_stop change reloads the stops once, and no more once the timeline is closed.
        assertEquals(reloads + 1, ShadowLog.getLogsForTag("Post value").size());
        // Ends the timeline's lifecycle before changing last_stop, so any further reload would
        // come from a listener left behind.
        timeline.pause().stop().destroy();
        FirebaseFirestore.getInstance().collection(trip).document("last_stop").set(Collections.singletonMap("last_stop", stops[1]));
        settle();
        assertEquals(reloads + 1, ShadowLog.getLogsForTag("Post value").size());
    }

    @Test
    public void schoolToHomeTripStartsWithTheStudentCheck() throws Exception {
        data("2");
        backend.insert("Absence", "Id", json("Student_ID", students[2], "Absent_Date", today(), "TripId", trip, "Status", "true"));
        DriverTimelineFirestore a = startTrip();
        // On this trip type, starting the trip opens the student check first.
        Intent check = shadowOf(a).getNextStartedActivity();
        VerifyStudents v = Robolectric.buildActivity(VerifyStudents.class, check).setup().get();
        TextView notified = v.findViewById(R.id.tv_absent_notified);
        // The notified-absent count comes from the backend and ends in ": 1" because only Cid is
        // absent.
        waitUntil(() -> notified.getText().toString().endsWith(": 1"));
        assertTrue(((TextView) v.findViewById(R.id.tv_total_students)).getText().toString().endsWith(": 3"));
        v.findViewById(R.id.btn_submit).performClick();
        waitUntil(v::isFinishing);
        // One TripVerification row is posted for the trip.
        assertEquals(1, backend.where("TripVerification", "TripId", trip).size());

        VerifyStudents closed;
        // Built and destroyed while the backend's monitor is held, so the screen is gone before
        // its data can load.
        synchronized (backend) {
            closed = Robolectric.buildActivity(VerifyStudents.class, check).setup().pause().stop().destroy().get();
        }
        settle();
        // The adapter stays unset, so a reply reaching the destroyed screen is not applied.
        assertEquals(null, ((RecyclerView) closed.findViewById(R.id.attendance_list)).getAdapter());
    }

    @Test
    public void locationAllowedOnlyAfterStartOpensAttendance() throws Exception {
        data("1");
        DriverTimelineFirestore a = startTrip(false);
        ((ViewGroup) a.findViewById(R.id.sequence_layout)).getChildAt(1).performClick();
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Passes request code 1 with a grant; after this the attendance row must open the list
        // screen.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((LinearLayout) a.findViewById(R.id.ln_attendance)).getChildAt(0).performClick();
        assertEquals(Attendance_taking.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAStopWithoutPositionSavesThePhonesLocation() throws Exception {
        data("1");
        DriverTimelineFirestore a = startTrip();
        // For type "1", stops[1] is Park at 0,0, and its title starts in this colour.
        assertEquals(0xFF757575, title(a, 1).getCurrentTextColor());
        ((ViewGroup) a.findViewById(R.id.sequence_layout)).getChildAt(1).performClick();
        // The tap saves the phone's last known latitude, 9.5, to Park's Stop row; after that the
        // title colour must change.
        waitUntil(() -> "9.5".equals(Backend.s(backend.first("Stop", "StopId", stops[1]), "Latitude")));
        waitUntil(() -> title(a, 1).getCurrentTextColor() != 0xFF757575);
    }
}
