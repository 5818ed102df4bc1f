package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.myapplication.j_reports.ReportsTest;
import com.example.myapplication.util.NeededClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StudentAttendanceHistoryTest extends AppTest {

    @Test
    public void driverSeesTodaysTotals() {
        String[] ids = ReportsTest.busOnTrip();
        String driver = backend.insert("User", "UserId", json("Name", "Driver", "Role", "3", "School_FirmId", ids[0]));
        backend.insert("VehicleDriver", "Id", json("VehicleId", ids[1], "DriverId", driver, "RoleType", "3", "School_FirmId", ids[0]));
        ReportsTest.attendance(ids, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        signedIn(NeededClass.Login_UserId, driver, NeededClass.Login_Role, "3");

        StudentAttendanceHistory a = Robolectric.buildActivity(StudentAttendanceHistory.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.ln_bg).getVisibility() == View.VISIBLE);
        assertEquals("Total Students :2", ((TextView) a.findViewById(R.id.txt_total_student)).getText().toString());
        assertEquals("Present :1", ((TextView) a.findViewById(R.id.txt_present)).getText().toString());
    }
}
