/*
 * Opens screens that no other screen starts and checks that each works on its own: lists fed by
 * fixed data, a Firestore write, adding a bus make, assigning a driver to a bus, and marking a
 * special trip. Screens that need a school get a fresh id from newPhone stored through signedIn,
 * and results are read back from the backend or Firestore after waitUntil.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.c_settings.c_trip_settings.a_bus.BusAdd;
import com.example.myapplication.c_settings.d_assign_settings.a_bus_driver.AssignBusDriverAdd;
import com.example.myapplication.g_message.Message_MainActivity;
import com.example.myapplication.grade_division_edt.grade_edit;
import com.example.myapplication.k_special_trip.SpecialTrip;
import com.example.myapplication.k_special_trip.SpeicalTripAddStudent;
import com.example.myapplication.mvvm.model.FirestoreTrip;
import com.example.myapplication.util.NeededClass;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The screens that nothing in the app starts: each opens from its own layout and does its own job. */
public class UnreachedScreensTest extends AppTest {

    @Test
    public void fixedListsShowTheirRows() {
        // ComplaintsParent fills its expandable list from fixed data: three groups, and child 1 of
        // group 0 is "The Godfather".
        ExpandableListView groups = Robolectric.buildActivity(ComplaintsParent.class).setup().get().findViewById(R.id.lvExp);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("The Godfather", groups.getExpandableListAdapter().getChild(0, 1));

        assertNotNull(((RecyclerView) Robolectric.buildActivity(Emergency_contact.class).setup().get().findViewById(R.id.attendance_list)).getAdapter());

        assertNotNull(Robolectric.buildActivity(grade_edit.class).setup().get().findViewById(R.id.grad_edit));
        assertNotNull(Robolectric.buildActivity(com.example.myapplication.Test.class).setup().get().findViewById(R.id.calendarView));

        // Message_MainActivity is a fragment, so it is added to a bare AppCompatActivity and
        // committed at once with commitNow.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Message_MainActivity()).commitNow();
        RecyclerView days = host.findViewById(R.id.recycler_view);
        // RecyclerView creates its child views only during layout, so it is measured and laid out
        // by hand before getChildAt.
        days.measure(0, 0);
        days.layout(0, 0, 480, 2000);
        View today = days.getChildAt(0);
        assertEquals("Today", ((TextView) today.findViewById(R.id.categoryTitle)).getText().toString());
        // Tapping a day's title shows its inner list, which holds three items.
        today.findViewById(R.id.categoryTitle).performClick();
        RecyclerView items = today.findViewById(R.id.innerRecyclerView);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(3, items.getAdapter().getItemCount());
    }

    @Test
    public void firestoreTestAddsATripDocument() {
        FirestoreTest a = Robolectric.buildActivity(FirestoreTest.class).setup().get();
        a.findViewById(R.id.button).performClick();
        AtomicReference<QuerySnapshot> trips = new AtomicReference<>();
        // Reads back the collection named "Trip 1" that the button writes to.
        FirebaseFirestore.getInstance().collection("Trip 1").get().addOnSuccessListener(trips::set);
        waitUntil(() -> trips.get() != null);
        // At least one document is required, not exactly one, so documents already in the
        // collection do not fail the check.
        assertTrue(trips.get().size() >= 1);
        assertEquals("Stop 1", trips.get().getDocuments().get(0).toObject(FirestoreTrip.class).getStopId());
    }

    @Test
    public void busAddAddsAMake() {
        // A fresh school id, so the Make rows found below can only come from this test.
        String school = newPhone();
        signedIn(NeededClass.Login_SchoolFirmId, school);
        BusAdd a = Robolectric.buildActivity(BusAdd.class).setup().get();
        a.findViewById(R.id.img_add).performClick();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_make);
        // Row 0 of the menu opens the dialog for a new make.
        menu.performItemClick(null, 0, 0);
        AlertDialog make = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) make.findViewById(R.id.et_make_name)).setText("Volvo");
        make.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> !backend.where("Make", "School_FirmId", school).isEmpty());
        // The typed name is stored in the Make row's Vendor field.
        assertEquals("Volvo", Backend.s(backend.first("Make", "School_FirmId", school), "Vendor"));
    }

    @Test
    public void assignBusDriverAddPostsEachRowsPick() throws Exception {
        String school = newPhone();
        signedIn(NeededClass.Login_SchoolFirmId, school);
        // Two vehicles but one driver, so the screen shows a single row whose bus spinner offers a
        // choice.
        call("PostVehicle", json("VehicleNumber", "KA-1", "School_FirmId", school));
        String bus = call("PostVehicle", json("VehicleNumber", "KA-2", "School_FirmId", school)).get("Data").getAsString();
        String driver = call("PostUser", json("Role", "3", "School_FirmId", school, "Name", "Ravi", "Phoneno", newPhone())).get("Data").getAsString();
        AssignBusDriverAdd a = Robolectric.buildActivity(AssignBusDriverAdd.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        ((Spinner) rows.getChildAt(0).findViewById(R.id.sp_bus)).setSelection(1);
        waitUntil(() -> true);
        rows.getAdapter().notifyItemChanged(0);  // the row is bound again, as after scrolling back to it
        waitUntil(() -> true);
        // The assignment posted must keep the pick made before the row was bound again.
        a.findViewById(R.id.btn_assign).performClick();
        waitUntil(() -> !backend.where("VehicleDriver", "School_FirmId", school).isEmpty());
        JsonObject pair = backend.first("VehicleDriver", "School_FirmId", school);
        assertEquals(bus, Backend.s(pair, "VehicleId"));
        assertEquals(driver, Backend.s(pair, "DriverId"));
    }

    @Test
    public void specialTripMarksARowThenOpensTheStudentPicker() {
        SpecialTrip a = Robolectric.buildActivity(SpecialTrip.class).setup().get();
        View first = a.findViewById(R.id.ln_first_special_trip);
        // The first tap only marks the row with a foreground and starts nothing.
        first.performClick();
        assertNotNull(first.getForeground());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A second tap on the marked row clears the mark and opens SpeicalTripAddStudent.
        first.performClick();
        assertNull(first.getForeground());
        assertEquals(SpeicalTripAddStudent.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
