/*
 * Robolectric tests of the Tab_view report screens. busOnTrip() creates a school with one bus on
 * one trip of one route and signs in with only the school and Application "1". attendance() adds
 * one present and one absent student on a given day. The tests then drive the date picker, the
 * route tab and the screen's lifecycle. busOnTrip() returns its ids in the fixed order [school,
 * bus, trip], and attendance() reads them by index.
 */
package com.example.myapplication.j_reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.util.NeededClass;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ReportsTest extends AppTest {

    /** A new school (signed in as its admin) with bus "KL 7 R" on trip "Morning" of route "East"; returns [school, bus, trip]. */
    public static String[] busOnTrip() {
        String school = backend.insert("School", "SchoolId", json("School", "Report school"));
        String bus = backend.insert("Vehicle", "VehicleId", json("VehicleNumber", "KL 7 R", "School_FirmId", school));
        String route = backend.insert("Route", "RouteId", json("RouteName", "East", "School_FirmId", school));
        String trip = backend.insert("Trip", "TripId", json("TripName", "Morning", "RouteId", route, "School_FirmId", school));
        backend.insert("VehicleTrip", "Id", json("VehicleId", bus, "TripId", trip, "School_FirmId", school));
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "1");
        return new String[]{school, bus, trip};
    }

    /** Attendance taken on date (yyyy-MM-dd): one student present, one absent. */
    public static void attendance(String[] ids, String date) {
        // Loops once per Absent_Present value, giving one student "true", counted as present, and
        // one student "false", each with their own User row.
        for (String present : new String[]{"true", "false"}) {
            String student = backend.insert("User", "UserId", json("Name", "Kid " + present, "Role", "5", "School_FirmId", ids[0]));
            backend.insert("Attendance", "Id", json("StudentId", student, "Absent_Present", present, "AttendanceDate", date,
                    "TripId", ids[2], "Vehicle_Id", ids[1], "School_FirmId", ids[0]));
        }
    }

    @Test
    public void pickedDateShowsThatDaysAttendance() {
        attendance(busOnTrip(), "2023-05-10");
        Tab_view a = Robolectric.buildActivity(Tab_view.class).setup().get();
        // Waits for the screen's first load to end with its "No data found" toast before a date is
        // picked.
        waitUntil(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.img_datepicker).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May and the picked day is 2023-05-10, the attendance
        // date. The screen then shows it as 05-10-2023.
        d.updateDate(2023, 4, 10);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> a.findViewById(R.id.ln_bg).getVisibility() == View.VISIBLE);

        assertEquals("05-10-2023", ((TextView) a.findViewById(R.id.tv_date)).getText().toString());
        // Two rows, one per student, counted as one present and one absent.
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_report)).getAdapter().getCount());
        assertEquals("Present :1", ((TextView) a.findViewById(R.id.txt_present)).getText().toString());
        assertEquals("Absent :1", ((TextView) a.findViewById(R.id.txt_absent)).getText().toString());
    }

    @Test
    public void routeReportListsTheBusOfItsTrip() {
        busOnTrip();
        Tab_view a = Robolectric.buildActivity(Tab_view.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView routes = a.findViewById(R.id.recyclerView);
        waitUntil(() -> routes.getChildCount() == 1);

        View card = routes.getChildAt(0);
        assertEquals("East", ((TextView) card.findViewById(R.id.categoryTitle)).getText().toString());
        // Clicking the route title opens the route's buses, found through VehicleTrip, and each of
        // those rows is itself a TextView.
        card.findViewById(R.id.categoryTitle).performClick();
        RecyclerView buses = card.findViewById(R.id.innerRecyclerView);
        waitUntil(() -> buses.getChildCount() == 1);
        assertEquals("KL 7 R", ((TextView) buses.getChildAt(0)).getText().toString());
    }

    /** The tabs close while their first requests run: no reply reaches them (the bus list would fail without its activity). */
    @Test
    public void repliesArrivingAfterTheReportsCloseAreDropped() throws Exception {
        busOnTrip();
        List<Throwable> failures = new ArrayList<>();
        // Errors RxJava cannot hand to a subscriber go to this handler instead of the default,
        // which reports them as uncaught. Collecting them lets the test require that none
        // occurred.
        RxJavaPlugins.setErrorHandler(failures::add);
        RecyclerView routes;
        try {
            // Setup through destroy runs while holding the backend object's monitor, and settle()
            // runs only after it is released.
            synchronized (backend) {
                ActivityController<Tab_view> c = Robolectric.buildActivity(Tab_view.class).setup();
                routes = c.get().findViewById(R.id.recyclerView);
                c.pause().stop().destroy();
            }
            settle();
        } finally {
            // The handler is global, so it is reset for the tests that follow.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals("[]", failures.toString());
        // A null adapter means no reply set up the route list after destroy.
        assertNull(routes.getAdapter());
    }
}
