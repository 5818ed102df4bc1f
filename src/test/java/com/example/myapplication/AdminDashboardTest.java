/*
 * Robolectric tests for the admin screens. Each test seeds rows for its own school through call,
 * which returns the reply's JSON object, and through backend.insert, which returns the new row's
 * id. It then starts a screen and checks rows, dialogs and toasts once a waitUntil condition
 * holds. The bus and trip helpers chain these calls, and signIn runs before every test with the
 * school id that all seeded rows carry. Some steps run inside synchronized (backend) and are
 * followed by settle(), so that screens are pressed or closed while their loads are still pending.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.c_settings.SettingsAdmin;
import com.example.myapplication.d_delayed_bus.DelayedBus;
import com.example.myapplication.e_absent_details.AbsentDetails;
import com.example.myapplication.l_drivers_list.BusDriverList;
import com.example.myapplication.util.NeededClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

public class AdminDashboardTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own school id here. The
     * session and every seeded row use it, which keeps one test's buses off another's screens as
     * long as newPhone differs per call.
     */
    String school = "admin-" + newPhone();

    @Before
    public void signIn() {
        // Stores the session keys the screens read, as key and value pairs: this test's school, a
        // generated user id, and the fixed values "app", "2" and "1" for application, role and
        // licence type.
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_UserId, "u" + newPhone(),
                NeededClass.Login_Application, "app", NeededClass.Login_Role, "2", NeededClass.Login_LicenseTypeId, "1");
    }

    String bus(String number) throws Exception {
        // Posts a vehicle for this school and returns the id from the reply's Data field; later
        // calls pass that id as Vehicle_Id.
        return call("PostVehicle", json("VehicleNumber", number, "School_FirmId", school)).get("Data").getAsString();
    }

    String trip(String name, String bus) throws Exception {
        // Runs three steps in order, because each needs the id from the one before: post a route
        // named after the trip, insert the trip row directly with TripTypeId "1", then assign the
        // trip to the bus. For trip("Morning D", bus) the route is "Morning D route", the text
        // checked in txt_route below.
        String route = call("PostRoute", json("Route_Name", name + " route", "School/FirmId", school)).get("Data").getAsString();
        String trip = backend.insert("Trip", "TripId", json("TripName", name, "TripTypeId", "1", "RouteId", route, "School_FirmId", school));
        call("PostVehicleTripAssign", json("TripId", trip, "Vehicle_Id", bus, "School_FirmId", school));
        return trip;
    }

    static String text(RecyclerView list, int row, int id) {
        // Reads a TextView from the row at the given adapter position.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the adapter first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void delayPostedYesterdayShowsUnderItsBusWhenThatDateIsPicked() throws Exception {
        String bus = bus("KA-01-D-1");
        String trip = trip("Morning D", bus);
        String stop = call("PostStop", json("Stop_Name", "Oak Street", "School/FirmId", school)).get("Data").getAsString();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        call("PostDelayedBus", json("Trip_Id", trip, "Vehicle_Id", bus, "Stop_Id", stop, "DelayTime", "20 Min",
                "DelayDate", String.format("%1$tm-%1$td-%1$tY", yesterday), "PostingTime", "08:20 AM", "School_FirmId", school));

        DelayedBus screen = Robolectric.buildActivity(DelayedBus.class).setup().get();
        View empty = screen.findViewById(R.id.empty);
        // The only delay is dated yesterday, so the empty view has to appear first, and the list
        // shown after picking comes from the picked date.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.img_datepicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the dialog's month argument, so the values pass
        // straight through; the positive button then fires the date-set callback.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("KA-01-D-1", text(list, 0, R.id.categoryTitle));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryTitle).performClick();
        waitUntil(() -> true);
        RecyclerView messages = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.innerRecyclerView);
        assertEquals("Morning D", text(messages, 0, R.id.txt_trip));
        assertEquals("Morning D route", text(messages, 0, R.id.txt_route));
        // The delay line joins DelayTime and the stop name: "20 Min" and "Oak Street" give "20 Min
        // late at Oak Street".
        assertEquals("20 Min late at Oak Street", text(messages, 0, R.id.txt_delay));
        assertEquals("08:20 AM", text(messages, 0, R.id.txt_time));
    }

    @Test
    public void tripMovedToAnotherBusShowsUnderThatBus() throws Exception {
        String first = bus("KA-01-T-1");
        String second = bus("KA-01-T-2");
        String trip = trip("Evening T", first);

        EmergencyTripChange screen = Robolectric.buildActivity(EmergencyTripChange.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerviews);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("KA-01-T-1", text(list, 0, R.id.txt_bus_no));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner buses = dialog.findViewById(R.id.spn_bus);
        waitUntil(() -> buses.getAdapter() != null);
        assertEquals("KA-01-T-1", buses.getSelectedItem());
        // Index 1 is taken to be the second bus, KA-01-T-2, which the final checks expect the trip
        // to move to.
        buses.setSelection(1);
        waitUntil(() -> true);
        // A refusal that carries no message still shows a toast with text, and the dialog stays.
        answerOnce("PostTripChange", Backend.error(null));
        settleEarlierTests();
        // This first press gets the error queued by answerOnce. The second press below is answered
        // by the backend, and the dialog then closes.
        dialog.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> !dialog.isShowing());

        // Update pressed again before the buses load posts nothing, not the bus picked before.
        synchronized (backend) {
            // While this block holds the lock on backend, the new dialog's bus list has not
            // arrived, so Update has no bus to send and shows the toast instead. settle runs after
            // the lock is released.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_update).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            assertEquals("Cannot Perform Operation", ShadowToast.getTextOfLatestToast());
        }
        settle();
        // Only one TripChange row exists for the trip. The refused press and the press with no
        // buses loaded add none; only the accepted second press adds one.
        assertEquals(1, backend.where("TripChange", "TripId", trip).size());

        EmergencyTripChange again = Robolectric.buildActivity(EmergencyTripChange.class).setup().get();
        RecyclerView moved = again.findViewById(R.id.recyclerviews);
        waitUntil(() -> moved.getAdapter() != null);
        assertEquals("KA-01-T-2", text(moved, 0, R.id.txt_bus_no));
        assertEquals("Evening T", text(moved, 0, R.id.txt_trip_no));
        assertEquals("Evening T", call("GetTripsByVehicle?SchoolID=" + school + "&VehicleID=" + second, null)
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("TripName").getAsString());
    }

    @Test
    public void twoTripChangeScreensEachFillTheirOwnList() throws Exception {
        trip("Evening S", bus("KA-01-S-1"));
        EmergencyTripChange first, second;
        // Both screens are built under the lock, so both loads are pending at once. After settle,
        // each screen must have its own adapter; the check fails if one reply fills the other
        // screen's list or if only one list is filled.
        synchronized (backend) {
            first = Robolectric.buildActivity(EmergencyTripChange.class).setup().get();
            second = Robolectric.buildActivity(EmergencyTripChange.class).setup().get();
        }
        settle();
        assertNotNull(((RecyclerView) first.findViewById(R.id.recyclerviews)).getAdapter());
        assertNotNull(((RecyclerView) second.findViewById(R.id.recyclerviews)).getAdapter());
    }

    @Test
    public void absenceShowsForItsTripAndDate() throws Exception {
        String bus = bus("KA-01-A-1");
        trip("Morning A", bus);
        String trip = trip("Evening A", bus);
        String student = call("PostUser", json("Role", "5", "School_FirmId", school, "Name", "Ravi", "Phoneno", newPhone())).get("Data").getAsString();
        backend.insert("StudentTrip", "Id", json("StudentId", student, "TripId", trip, "School_FirmId", school));
        // Seeds today's absence, with %tF giving a year-month-day date, for the evening trip only;
        // the student is linked to that trip the same way.
        backend.insert("Absence", "Id", json("Student_ID", student, "Absent_Date", String.format("%tF", Calendar.getInstance()),
                "TripId", trip, "Vehicle_Id", bus, "School_FirmId", school));

        AbsentDetails screen = Robolectric.buildActivity(AbsentDetails.class).setup().get();
        Spinner trips = screen.findViewById(R.id.sp_choose_trip);
        waitUntil(() -> trips.getAdapter() != null);
        trips.setSelection(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryTitle).performClick();
        waitUntil(() -> true);
        RecyclerView names = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.innerRecyclerView);
        assertEquals(1, names.getAdapter().getItemCount());
        assertEquals("Ravi", text(names, 0, android.R.id.text1));
        // The card title is the date followed by the number of absent students in brackets, here
        // one.
        assertEquals(String.format("%tF", Calendar.getInstance()) + " (1)", text(list, 0, R.id.categoryTitle));

        // The other trip has nobody absent: Ravi's card goes.
        trips.setSelection(0);
        waitUntil(() -> list.getAdapter() == null);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busWithNoTripsLeavesNoTripToChoose() throws Exception {
        String bus = bus("KA-01-A-2");
        trip("Morning B", bus);
        trip("Evening B", bus);
        bus("KA-01-A-3");

        AbsentDetails screen = Robolectric.buildActivity(AbsentDetails.class).setup().get();
        Spinner buses = screen.findViewById(R.id.sp_choose_vehicle);
        Spinner trips = screen.findViewById(R.id.sp_choose_trip);
        // Waits for the first bus's two trips and for the latest dialog to close, so the bus
        // change below starts from a settled screen.
        waitUntil(() -> trips.getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        buses.setSelection(1);
        waitUntil(() -> true);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Index 1 is the bus created last, which has no trips, so the trip spinner must drop to
        // zero entries rather than keep the first bus's two.
        assertEquals(0, trips.getCount());
    }

    @Test
    public void absencesAndDriversLeftWhileLoadingShowNothingAfterward() throws Exception {
        settleEarlierTests();
        // Each screen is set up and destroyed while backend is locked, so its load is still
        // pending when it goes. Once settle lets the replies arrive, a destroyed screen must not
        // show a toast.
        synchronized (backend) {
            Robolectric.buildActivity(AbsentDetails.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(BusDriverList.class).setup().pause().stop().destroy();
        }
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverIsListedWithTheAssignedBus() throws Exception {
        String bus = bus("KA-01-R-1");
        String phone = newPhone();
        String driver = call("PostUser", json("Role", "3", "School_FirmId", school, "Name", "Mohan", "Phoneno", phone)).get("Data").getAsString();
        call("PostDriverBusAssign", json("Vehicle_Id", bus, "DriverId", driver, "School_FirmId", school, "RoleType", "3"));

        BusDriverList screen = Robolectric.buildActivity(BusDriverList.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerviews);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Mohan", text(list, 0, R.id.txt_name));
        assertEquals("KA-01-R-1", text(list, 0, R.id.txt_bus_no));

        // Calling is allowed after the list showed: the next tap calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_call).performClick();
        assertEquals("tel:" + phone, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void fingerprintOptionTurnedOnIsReportedToTheDriverAndShownChecked() throws Exception {
        SettingsAdmin settings = Robolectric.buildActivity(SettingsAdmin.class).setup().get();
        CheckBox box = openAttendanceDialog(settings);
        assertFalse(box.isChecked());
        box.performClick();
        // The count is taken before Save, so the wait below ends on the toast that Save produces
        // rather than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);

        // Save stores the option for this school as the text "true" under Enabled, read back here
        // from the backend's reply.
        assertEquals("true", call("GetAttendenceOptionPerSchool?SchoolID=" + school, null)
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("Enabled").getAsString());
        assertTrue(openAttendanceDialog(settings).isChecked());
    }

    /** Taps the attendance row (the last of four) and waits for the school's option in the dialog. */
    static CheckBox openAttendanceDialog(Activity settings) {
        shadowOf((ListView) settings.findViewById(R.id.lv_settings)).performItemClick(3);
        CheckBox box = ShadowDialog.getLatestDialog().findViewById(R.id.rg);
        // The box's label changing to Fingerprint shows that the school's option has loaded;
        // contentEquals compares it with the CharSequence that getText returns.
        waitUntil(() -> "Fingerprint".contentEquals(box.getText()));
        return box;
    }
}
