/*
 * Runs the assign-settings menu and the screens it opens against the backend: drivers and
 * attenders linked to buses, buses to trips, and students to a trip's stops. school() seeds a
 * school, signs in and builds the menu that open() taps. start() follows the intent a screen
 * started and waits until no ProgressDialog is showing. dialog() and save() drive a list's add
 * dialog, and row() lays out a RecyclerView to read one item. Later tests check replies that
 * arrive after a screen closes, replies answered in reverse order, and a save with no driver.
 */
package com.example.myapplication.c_settings.d_assign_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.d_assign_settings.a_bus_driver.AssignBusDriverAdd;
import com.example.myapplication.c_settings.d_assign_settings.a_bus_driver.AssignBusDriverList;
import com.example.myapplication.c_settings.d_assign_settings.b_bus_attender.AssignBusAttenderList;
import com.example.myapplication.c_settings.d_assign_settings.c_bus_trip.AssignBusTrip;
import com.example.myapplication.c_settings.d_assign_settings.d_student_trip.AssignStudent;
import com.example.myapplication.k_special_trip.SpeicalTripAddStudent;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class AssignSettingsTest extends AppTest {

    /**
     * Set by school(), so open() only works after school() has run.
     */
    private AssignSettings menu;

    private String school() {
        String id = backend.insert("School", "SchoolId", json("School", "Assign school"));
        signedIn("SchoolFirmId", id, "Application", "1");
        menu = Robolectric.buildActivity(AssignSettings.class).setup().get();
        return id;
    }

    private static String post(String path, String body) throws Exception {
        // Gson's JsonParser.parseString reads leniently, so the bodies can use unquoted keys and
        // single quotes; the reply's Data is returned as a string.
        return call(path, JsonParser.parseString(body).getAsJsonObject()).get("Data").getAsString();
    }

    private static String user(String school, String role, String name) throws Exception {
        return call("PostUser", json("Role", role, "School_FirmId", school, "Name", name, "Phoneno", newPhone())).get("Data").getAsString();
    }

    /** Taps a menu row and starts the screen it opens, waiting for its loads. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // The tests use the menu rows by position: 0 opens drivers, 1 attenders, 2 bus-to-trip and
        // 3 students.
        shadowOf((ListView) menu.findViewById(R.id.lv_settings)).performItemClick(row);
        return start(menu, screen);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // This fails at once if the click started a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        // Only progress dialogs count here, so other dialogs that a screen shows may stay open.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return a;
    }

    private static AlertDialog dialog(Activity a) {
        a.findViewById(R.id.img_add).performClick();
        // The condition is always true, so this call serves only for whatever waitUntil runs
        // before its first check, after which the dialog opened by the click is read.
        waitUntil(() -> true);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void save(Dialog d) {
        d.findViewById(R.id.btn_save).performClick();
        // Every dialog must close, as a successful save is expected to do; if any stays open, the
        // wait is never met.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // The wait lasts until the adapter holds more than pos items, and the layout at 1080 ×
        // 1920 then makes the holder exist, since findViewHolderForAdapterPosition gives null for
        // positions that have not been laid out.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void assignsDriverAndAttenderToBus() throws Exception {
        String school = school();
        // One bus, one driver and one attender exist, so each add dialog can be saved with its
        // first choices.
        post("PostVehicle", "{VehicleNumber:'KL-7',School_FirmId:'" + school + "'}");
        user(school, "3", "Dan Driver");
        user(school, "6", "Ann Attender");

        AssignBusDriverList drivers = open(0, AssignBusDriverList.class);
        save(dialog(drivers));
        View pair = row(drivers, R.id.recyclerView, 0);
        assertEquals("KL-7", text(pair, R.id.tv_bus));
        assertEquals("Dan Driver", text(pair, R.id.tv_driver));

        AssignBusAttenderList attenders = open(1, AssignBusAttenderList.class);
        save(dialog(attenders));
        pair = row(attenders, R.id.recyclerView, 0);
        assertEquals("KL-7", text(pair, R.id.tv_bus));
        // The attender screen shows the attender's name in its tv_driver view.
        assertEquals("Ann Attender", text(pair, R.id.tv_driver));
        // The first entry in the school's driver list must report KL-7 as its assigned bus.
        assertEquals("KL-7", call("GetDriverUnderSchool?SchoolID=" + school, null)
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("AssignedBus").getAsString());
    }

    @Test
    public void linksBusToTripAndAddsStudentsToStop() throws Exception {
        String school = school();
        post("PostVehicle", "{VehicleNumber:'KL-9',School_FirmId:'" + school + "'}");
        // Stop, route and trip are chained so that Gate is the trip's only stop.
        String gate = post("PostStop", "{Stop_Name:'Gate','School/FirmId':'" + school + "'}");
        String route = post("PostRoute", "{Route_Name:'North','School/FirmId':'" + school + "',Stops:[{data:'" + gate + "'}]}");
        post("PostTrip", "{Trips:[{TripName:'Morning',TripTypeId:'1',Route_Id:'" + route + "',School_FirmId:'" + school
                + "',Stops:[{stopId:'" + gate + "'}]}]}");
        // The two role-5 users are the ones the student picker offers.
        user(school, "5", "Asha");
        user(school, "5", "Binu");

        AssignBusTrip trips = open(2, AssignBusTrip.class);
        save(dialog(trips));
        View link = row(trips, R.id.recyclerviews, 0);
        assertEquals("KL-9", text(link, R.id.tv_bus));
        assertEquals("Morning", text(link, R.id.tv_trip));

        AssignStudent assign = open(3, AssignStudent.class);
        // The add-student button on row 0 starts the student picker screen.
        row(assign, R.id.recyclerView, 0).findViewById(R.id.img_add_student).performClick();
        SpeicalTripAddStudent add = start(assign, SpeicalTripAddStudent.class);
        AutoCompleteTextView auto = add.findViewById(R.id.auto);
        // Calling the listener directly for positions 0 and 1 picks both students without showing
        // the dropdown.
        auto.getOnItemClickListener().onItemClick(null, null, 0, 0);
        auto.getOnItemClickListener().onItemClick(null, null, 1, 0);
        add.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> add.isFinishing());

        // Finishing the picker starts AssignStudent again, and that new screen is followed here.
        AssignStudent after = start(add, AssignStudent.class);
        // findViewById on a view returns the view itself when its id matches, so this reads
        // txt_busno.
        assertEquals("Bus number : KL-9", text(after.findViewById(R.id.txt_busno), R.id.txt_busno));
        View stop = row(after, R.id.recyclerView, 0);
        assertEquals("Gate", text(stop, R.id.txt_stop));
        // Tapping the stop name reveals its students, one per line.
        stop.findViewById(R.id.txt_stop).performClick();
        assertEquals(View.VISIBLE, stop.findViewById(R.id.txt_students).getVisibility());
        assertEquals("Asha\nBinu", text(stop, R.id.txt_students));
    }

    @Test
    public void assignListsClosedWhileLoadingIgnoreTheReplies() throws Exception {
        String school = school();
        String bus = post("PostVehicle", "{VehicleNumber:'KL-5',School_FirmId:'" + school + "'}");
        post("PostDriverBusAssign", "{Vehicle_Id:'" + bus + "',DriverId:'" + user(school, "3", "Dev") + "',RoleType:'3',School_FirmId:'" + school + "'}");
        post("PostDriverBusAssign", "{Vehicle_Id:'" + bus + "',DriverId:'" + user(school, "6", "Uma") + "',RoleType:'6',School_FirmId:'" + school + "'}");
        post("PostVehicleTripAssign", "{Vehicle_Id:'" + bus + "',TripId:'t-" + school + "',School_FirmId:'" + school + "'}");
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // All three screens are built and destroyed while this thread holds the backend's monitor,
        // so loads answered under that monitor come back only after every screen is gone.
        synchronized (backend) {
            for (Class<? extends Activity> screen : Arrays.asList(AssignBusDriverList.class, AssignBusAttenderList.class, AssignBusTrip.class))
                screens.add(Robolectric.buildActivity(screen).setup().pause().stop().destroy());
        }
        settle();
        // None of the three lists may get an adapter from the late replies.
        assertNull(((RecyclerView) screens.get(0).get().findViewById(R.id.recyclerView)).getAdapter());
        assertNull(((RecyclerView) screens.get(1).get().findViewById(R.id.recyclerView)).getAdapter());
        assertNull(((RecyclerView) screens.get(2).get().findViewById(R.id.recyclerviews)).getAdapter());
    }

    @Test
    public void rowOfTheOlderAssignScreenGetsTheBusWhenDriversAnswerFirst() throws Exception {
        String school = school();
        String bus = post("PostVehicle", "{VehicleNumber:'KL-6',School_FirmId:'" + school + "'}");
        String driver = user(school, "3", "Raj");
        List<Runnable> requests = new ArrayList<>();
        // The io scheduler is swapped for one whose executor only appends each task to requests,
        // so no request runs until the test runs it; index 0 is the first task scheduled.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        AssignBusDriverAdd add;
        try {
            add = Robolectric.buildActivity(AssignBusDriverAdd.class).setup().get();
            requests.get(1).run(); // the drivers' answer first
            waitUntil(() -> true);
            requests.get(0).run(); // then the buses'
            waitUntil(() -> true);
        } finally {
            // Passing null restores RxJava's default io scheduler for later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // row() is called only to wait for row 0 and lay it out before assigning.
        row(add, R.id.recyclerView, 0);
        waitUntil(() -> true);
        add.findViewById(R.id.btn_assign).performClick();
        waitUntil(() -> !backend.where("VehicleDriver", "DriverId", driver).isEmpty());
        // The stored link must point at the bus even though the bus list was answered second.
        assertEquals(bus, backend.where("VehicleDriver", "DriverId", driver).get(0).get("VehicleId").getAsString());
    }

    @Test
    public void savingWithoutDriverPostsNothing() throws Exception {
        String school = school();
        post("PostVehicle", "{VehicleNumber:'KL-1',School_FirmId:'" + school + "'}");

        AssignBusDriverList drivers = open(0, AssignBusDriverList.class);
        Spinner buses = dialog(drivers).findViewById(R.id.sp_bus);
        // Even with no driver, the bus spinner offers the one bus.
        assertEquals(1, buses.getCount());
        // Saving the dialog must show the error toast and add no VehicleDriver row.
        save(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Cannot Perform Operation", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.where("VehicleDriver", "School_FirmId", school).isEmpty());
    }
}
