/*
 * Checks the attendance history screen as a driver would use it: today's totals, the date the
 * screen sends, and what happens when it closes early. Each test signs in as a role "3" user and
 * builds the vehicle, trip and attendance rows through ReportsTest helpers and backend.insert
 * before opening StudentAttendanceHistory.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.myapplication.j_reports.ReportsTest;
import com.example.myapplication.util.NeededClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StudentAttendanceHistoryTest extends AppTest {

    @Test
    public void driverSeesTodaysTotals() {
        // ids[0] is the school id and ids[1] the vehicle id, as used in the inserts below.
        String[] ids = ReportsTest.busOnTrip();
        String driver = backend.insert("User", "UserId", json("Name", "Driver", "Role", "3", "School_FirmId", ids[0]));
        // Links the driver to that vehicle with RoleType "3", so the screen finds the bus for the
        // signed-in user.
        backend.insert("VehicleDriver", "Id", json("VehicleId", ids[1], "DriverId", driver, "RoleType", "3", "School_FirmId", ids[0]));
        // Today's attendance in yyyy-MM-dd form with ASCII digits; it yields two students, one
        // present.
        ReportsTest.attendance(ids, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        signedIn(NeededClass.Login_UserId, driver, NeededClass.Login_Role, "3");

        StudentAttendanceHistory a = Robolectric.buildActivity(StudentAttendanceHistory.class).setup().get();
        // ln_bg becomes visible once the totals are filled in.
        waitUntil(() -> a.findViewById(R.id.ln_bg).getVisibility() == View.VISIBLE);
        assertEquals("Total Students :2", ((TextView) a.findViewById(R.id.txt_total_student)).getText().toString());
        assertEquals("Present :1", ((TextView) a.findViewById(R.id.txt_present)).getText().toString());
    }

    @Test
    public void reportDateIsSentInWesternDigitsUnderAnArabicLocale() {
        String[] ids = ReportsTest.busOnTrip();
        String driver = backend.insert("User", "UserId", json("Name", "Driver", "Role", "3", "School_FirmId", ids[0]));
        backend.insert("VehicleDriver", "Id", json("VehicleId", ids[1], "DriverId", driver, "RoleType", "3", "School_FirmId", ids[0]));
        signedIn(NeededClass.Login_UserId, driver, NeededClass.Login_Role, "3");
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Robolectric.buildActivity(StudentAttendanceHistory.class).setup();
            // Waits until the screen has logged the request it sends under the tag "Text".
            waitUntil(() -> !ShadowLog.getLogsForTag("Text").isEmpty());
        } finally {
            Locale.setDefault(old);
        }
        // The first "Text" log entry ends with a space and today's date as MM-dd-yyyy in Western
        // digits, even under the Arabic default locale.
        String sent = ShadowLog.getLogsForTag("Text").get(0).msg;
        assertTrue(sent, sent.endsWith(" " + new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date())));
    }

    @Test
    public void repliesAfterTheScreenCloseAreDropped() throws Exception {
        // A user id from newPhone matches no driver row, so the screen's requests find nothing.
        signedIn(NeededClass.Login_UserId, newPhone(), NeededClass.Login_Role, "3");
        // Lets work left by earlier tests finish first, so a late toast from them cannot be
        // counted here.
        settleEarlierTests();
        // Any backend work that synchronizes on the same object waits until the screen is
        // destroyed.
        synchronized (backend) {
            Robolectric.buildActivity(StudentAttendanceHistory.class).setup().pause().stop().destroy();
        }
        settle();
        // No reply reached the closed screen, so it showed no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
