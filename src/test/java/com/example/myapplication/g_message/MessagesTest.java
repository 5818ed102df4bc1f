/*
 * Robolectric tests of the message screens. Most tests seed rows straight into the backend, sign
 * in through the shared AppTest helpers, start a screen and drive its views. They then check the
 * stored Message rows, a reply fetched with call(), or what another screen shows. start() brings
 * an activity to the resumed state, next() follows the intent the previous screen started, and
 * send() and sendAfterPicking() type and submit a message and return once the screen is finishing.
 * busTripWithStudent() fills the driver, student and vehicle fields, so it must run before
 * signedInAs(driver, ...) or any check that reads them.
 */
package com.example.myapplication.g_message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AlertList;
import com.example.myapplication.AppTest;
import com.example.myapplication.MessageTemplate;
import com.example.myapplication.R;
import com.example.myapplication.i_alerts.Alert;
import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Backend;

import java.util.Date;

public class MessagesTest extends AppTest {

    /**
     * JUnit builds a new instance per test method, so these are set again for each test. The
     * school, the driver's phone and the bus number come from newPhone(). driver, student and
     * vehicle stay null until busTripWithStudent() stores the ids that backend.insert returns.
     */
    String school = "msg-" + newPhone(), driverPhone = newPhone(), bus = "KA-" + newPhone(), driver, student, vehicle;

    /** A bus with its driver and one trip, on which one student (with a parent) boards at a stop. */
    void busTripWithStudent() {
        // Role "3" is the role the driver later signs in with, and the same value is used as the
        // VehicleDriver RoleType below.
        driver = backend.insert("User", "UserId", json("Role", "3", "School_FirmId", school, "Name", "Dan", "PhoneNo", driverPhone));
        String parent = backend.insert("User", "UserId", json("Role", "4", "School_FirmId", school, "Name", "Pam", "PhoneNo", newPhone()));
        // The student is linked to the parent through ParentId_User_ID, and the first test reads
        // the parent-side alerts by this student's id.
        student = backend.insert("User", "UserId", json("Role", "5", "School_FirmId", school, "Name", "Sam", "ParentId_User_ID", parent));
        vehicle = backend.insert("Vehicle", "VehicleId", json("VehicleNumber", bus, "School_FirmId", school));
        String route = backend.insert("Route", "RouteId", json("RouteName", "North", "School_FirmId", school));
        String stop = backend.insert("Stop", "StopId", json("Stop", "Gate", "School_FirmId", school));
        String trip = backend.insert("Trip", "TripId", json("TripName", "Morning", "TripTypeId", "1", "RouteId", route, "School_FirmId", school));
        // This VehicleDriver row ties the driver to the bus, VehicleTrip then ties the bus to the
        // trip, and StudentTrip puts the student at the stop on that trip.
        backend.insert("VehicleDriver", "Id", json("VehicleId", vehicle, "DriverId", driver, "RoleType", "3", "School_FirmId", school));
        backend.insert("VehicleTrip", "Id", json("VehicleId", vehicle, "TripId", trip, "School_FirmId", school));
        backend.insert("StudentTrip", "Id", json("StudentId", student, "TripId", trip, "StopId", stop, "School_FirmId", school));
    }

    /**
     * The Application value "app" matches the Application parameter the first test sends to
     * GetAlertParent.
     */
    void signedInAs(String user, String role) {
        signedIn(NeededClass.Login_UserId, user, NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Role, role,
                NeededClass.Login_Application, "app");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric records started activities instead of launching them. The queued intent is
        // taken here, its target is checked, and the screen is started by hand. If nothing was
        // started, intent is null and the test fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Waits for the first trip's students, types the message and sends it. */
    static void send(Activity screen, String message) {
        RecyclerView students = screen.findViewById(R.id.recyclerView);
        // The message is typed only once the list holds exactly one row, the single student of
        // busTripWithStudent()'s trip.
        waitUntil(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 1);
        submit(screen, message);
    }

    static void submit(Activity screen, String message) {
        ((EditText) screen.findViewById(R.id.et_message)).setText(message);
        screen.findViewById(R.id.submit_btn).performClick();
        // Returns only after the screen has begun finishing, which the tests treat as the end of
        // the post, so backend checks made afterwards find the message.
        waitUntil(screen::isFinishing);
    }

    /** Waits for the first trip's students, picks row 1 of a spinner, lets the replies arrive and sends the message. */
    static void sendAfterPicking(Activity screen, int spinner, String message) throws InterruptedException {
        RecyclerView students = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 1);
        ((Spinner) screen.findViewById(spinner)).setSelection(1);
        settle();
        submit(screen, message);
    }

    /** The message was posted for that trip (or none) and to no student. */
    static void postedToNoStudent(String message, String trip) {
        // first() finds the Message row whose Message field is this text, which is why every test
        // in this class posts a different text.
        JsonObject posted = backend.first("Message", "Message", message);
        // With trip null, the row is expected to carry no TripId value.
        assertEquals(trip, Backend.s(posted, "TripId"));
        assertEquals(0, posted.getAsJsonArray("Students").size());
    }

    @Test
    public void driverMessageReachesTheTripStudentsAlerts() throws Exception {
        busTripWithStudent();
        signedInAs(driver, "3");
        // lat and lon are given as empty strings rather than left out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registered_student_message.class)
                .putExtra("lat", "").putExtra("lon", "");
        Registered_student_message screen = start(Registered_student_message.class, intent);
        send(screen, "Bus is running late");
        // Once the students have loaded, the screen shows the name of the trip's route, "North".
        assertEquals("North", ((TextView) screen.findViewById(R.id.route_name)).getText().toString());

        // The reply is checked as raw text: the message only has to appear somewhere in the
        // student's alerts.
        String alerts = call("GetAlertParent?SchoolID=" + school + "&StudentID=" + student + "&Application=app", null).toString();
        assertEquals(true, alerts.contains("Bus is running late"));
    }

    @Test
    public void driverMessageAfterPickingABusWithNoTripsGoesToNoTripOrStudent() throws Exception {
        busTripWithStudent();
        // A second bus, given to the same driver but linked to no trip through VehicleTrip, so a
        // message sent for it has no trip and therefore no students.
        String second = backend.insert("Vehicle", "VehicleId", json("VehicleNumber", "KA-" + newPhone(), "School_FirmId", school));
        backend.insert("VehicleDriver", "Id", json("VehicleId", second, "DriverId", driver, "RoleType", "3", "School_FirmId", school));
        signedInAs(driver, "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registered_student_message.class)
                .putExtra("lat", "").putExtra("lon", "");
        sendAfterPicking(start(Registered_student_message.class, intent), R.id.sp_choose_vehicle, "Gate closed");
        // The expected null trip shows that row 1 of the bus spinner is this second bus, which has
        // no trip.
        postedToNoStudent("Gate closed", null);
    }

    @Test
    public void adminMessageGoesToNoStudentOfAnotherTripOrBus() throws Exception {
        busTripWithStudent();
        // Evening runs on the same bus as Morning but has no StudentTrip rows, and the third bus
        // added next has no trip at all, so the Morning student must receive neither message.
        String evening = backend.insert("Trip", "TripId", json("TripName", "Evening", "TripTypeId", "2", "School_FirmId", school));
        backend.insert("VehicleTrip", "Id", json("VehicleId", vehicle, "TripId", evening, "School_FirmId", school));
        backend.insert("Vehicle", "VehicleId", json("VehicleNumber", "KA-" + newPhone(), "School_FirmId", school));
        signedInAs("1", "2");

        // Each send starts a fresh admin screen, because submit() leaves the previous one
        // finishing.
        sendAfterPicking(start(Registered_student_message_Admin.class, new Intent()), R.id.sp_choose_trip, "Evening bus is late");
        postedToNoStudent("Evening bus is late", evening);
        sendAfterPicking(start(Registered_student_message_Admin.class, new Intent()), R.id.sp_choose_vehicle, "Second bus is late");
        postedToNoStudent("Second bus is late", null);
    }

    @Test
    public void newAlertTypeTemplateFillsTheAdminMessage() {
        signedInAs("1", "2");
        Registered_student_message_Admin screen = start(Registered_student_message_Admin.class, new Intent());
        // The add button leads to the alert-type list. Its own add button opens a dialog whose
        // save creates the type "Breakdown" and closes the list.
        screen.findViewById(R.id.img_add).performClick();
        AlertList types = next(screen, AlertList.class);
        types.findViewById(R.id.img_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_stop_name)).setText("Breakdown");
        dialog.findViewById(R.id.btn_save).performClick();
        waitUntil(types::isFinishing);

        // The list is started again so it loads the saved type, and clicking its first row opens
        // the template screen for that type.
        types = start(AlertList.class, new Intent());
        ListView list = types.findViewById(R.id.lv_emergecny_list);
        waitUntil(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        MessageTemplate templates = next(types, MessageTemplate.class);
        ((EditText) templates.findViewById(R.id.et_message)).setText("The bus has broken down");
        templates.findViewById(R.id.btn_save).performClick();
        ListView rows = templates.findViewById(R.id.lv_templates);
        waitUntil(() -> rows.getAdapter() != null);
        // The saved template is the first item of the template list, held as a plain string.
        assertEquals("The bus has broken down", rows.getAdapter().getItem(0));

        screen = start(Registered_student_message_Admin.class, new Intent());
        Spinner alert = screen.findViewById(R.id.spn_alert);
        EditText message = screen.findViewById(R.id.et_message);
        // A fresh admin screen fills the message field by itself. Once the field has text, the
        // alert spinner must show the new type and the field must hold its template.
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("Breakdown", alert.getSelectedItem());
        assertEquals("The bus has broken down", message.getText().toString());
    }

    @Test
    public void adminMessageShowsInAlertsUnderItsBus() throws Exception {
        busTripWithStudent();
        // The new alert type's id comes back in the reply's Data field and is used by the message
        // posted below.
        String type = call("AlertType", json("AlertType", "Road closed", "School_FirmId", school)).get("Data").getAsString();
        signedInAs("1", "2");
        send(start(Registered_student_message_Admin.class, new Intent()), "Use the side gate");
        // A message whose stored place is two words but no position (as "null null").
        call("PostMessageToAll", json("AlertTypeID", type, "DriverId_AttenderId", driver, "Type", "3", "School_FirmId", school,
                "SendTime", String.format("%tF", new Date()), "Location", "null null", "Message", "Gate shut"));

        // The Alert screen shows one card per bus. Card 0 must carry this test's bus number, and
        // clicking that number opens the bus's list of alerts.
        Alert alerts = start(Alert.class, new Intent());
        RecyclerView buses = alerts.findViewById(R.id.recyclerView);
        waitUntil(() -> buses.getAdapter() != null);
        View card = buses.findViewHolderForAdapterPosition(0).itemView;
        TextView number = card.findViewById(R.id.categoryTitle);
        assertEquals(bus, number.getText().toString());
        number.performClick();
        RecyclerView rows = card.findViewById(R.id.innerRecyclerView);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Road closed", ((TextView) row.findViewById(R.id.txt_alert)).getText().toString());
        waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // The second alert must show an empty location, so the two words of "null null" are not
        // shown as a place.
        assertEquals("", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_location)).getText().toString());

        // With CALL_PHONE granted, the call button on the first alert starts an intent that dials
        // the driver's phone set in busTripWithStudent().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.img_call).performClick();
        assertEquals("tel:" + driverPhone, shadowOf(alerts).getNextStartedActivity().getDataString());

        // Yesterday had no alerts: today's bus goes from the list.
        Calendar yesterday = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as updateDate() expects, so the value passes straight
        // through. Subtracting one day also rolls back the month or year when needed.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        alerts.findViewById(R.id.img_datepicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test ends once the bus list has no adapter, which is the screen's state for a day
        // without alerts.
        waitUntil(() -> buses.getAdapter() == null);
    }
}
