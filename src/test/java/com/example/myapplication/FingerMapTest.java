/*
 * Checks the fingerprint flow and the driver map under Robolectric. The first test inserts backend
 * rows directly, enrols three students through AttendanceActivityFingerPrint by feeding FPModule
 * generated templates, loads the driver dashboard into a static field, opens
 * Attendance_taking_fingerprint for one stop, scans fingers and checks the posted Attendance rows.
 * The second test opens MapActivity_driver with three coordinate pairs and counts what its map
 * view draws.
 */
package com.example.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.dalvevio.device.FPModule;
import com.example.myapplication.fpdemo.AttendanceActivityFingerPrint;
import com.example.myapplication.mvvm.model.DashboardApiResponse;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FingerMapTest extends AppTest {

    /**
     * The same seed always gives the same 600 bytes, so a later scan of finger(i) repeats the
     * template enrolled for student i.
     */
    private static byte[] finger(int seed) {
        byte[] f = new byte[600];
        new Random(seed).nextBytes(f);
        return f;
    }

    @Test
    public void scanOfEnrolledStudentMarksOnlyThemPresent() throws Exception {
        String school = backend.insert("School", "SchoolId", json("School", "Finger School"));
        String trip = backend.insert("Trip", "TripId", json("TripName", "Evening", "TripTypeId", "2", "School_FirmId", school));
        String quay = backend.insert("Stop", "StopId", json("Stop", "Quay", "School_FirmId", school));
        String mill = backend.insert("Stop", "StopId", json("Stop", "Mill", "School_FirmId", school));
        backend.insert("TripDetail", "TripDetailsId", json("TripId", trip, "StopId", quay, "ExpectedArrival", "03:00 PM"));
        backend.insert("TripDetail", "TripDetailsId", json("TripId", trip, "StopId", mill, "ExpectedArrival", "03:10 PM"));
        // Kid 0 waits at Quay; Kid 1 and Kid 2 wait at Mill, the stop whose attendance is taken
        // below.
        String[] kids = new String[3], stops = {quay, mill, mill};
        for (int i = 0; i < 3; i++) {
            kids[i] = backend.insert("User", "UserId", json("Role", "5", "Name", "Kid " + i, "School_FirmId", school));
            backend.insert("StudentTrip", "Id", json("StudentId", kids[i], "TripId", trip, "StopId", stops[i], "School_FirmId", school));
        }
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "1", NeededClass.Login_Role, "3", NeededClass.Login_UserId, "1");

        // Enrol the trip's three students (rows in id order), then fail a re-scan of Kid 1, which keeps their template.
        AttendanceActivityFingerPrint enrol = Robolectric.buildActivity(AttendanceActivityFingerPrint.class, new Intent().putExtra("trip", trip)).setup().get();
        ListView list = enrol.findViewById(R.id.lv_attendance);
        // Rounds 0 to 2 enrol rows 0 to 2 with finger(i); round 3 re-scans row 1 with empty bytes,
        // the failing scan that must keep its template.
        for (int i = 0; i < 4; i++) {
            int row = i < 3 ? i : 1;
            waitUntil(() -> list.getChildCount() == 3 && !((Button) list.getChildAt(row).findViewById(R.id.btn_scan)).getText().equals("Scanning"));
            list.getChildAt(row).findViewById(R.id.btn_scan).performClick();
            FPModule.scan(i < 3 ? finger(i) : new byte[0]);
        }
        // Row 1 reading "Update" shows that Kid 1 is still enrolled after the failed re-scan.
        waitUntil(() -> ((Button) list.getChildAt(1).findViewById(R.id.btn_scan)).getText().toString().equals("Update"));

        // The screen reads this static field, so it is filled from the backend's dashboard reply
        // before the screen opens.
        DriverTimelineFirestore.ar_dashboard = new Gson().fromJson(call("GetDriverDashBoard?SchoolID=" + school + "&TripID=" + trip
                + "&VehicleID=&Date=01-01-2000&Application=1", null).toString(), DashboardApiResponse.class).getData();
        // Opens Mill at position "1" on this trip.
        Intent open = new Intent().putExtra("school_id", school).putExtra("stop_id", mill).putExtra("trip_id", trip)
                .putExtra("vehicle_id", "").putExtra("route_id", "").putExtra("arrival_time", "03:10 PM")
                .putExtra("latitude", "").putExtra("longitude", "").putExtra("position", "1").putExtra("attendance_time", "03:12 PM");
        Attendance_taking_fingerprint opened;
        synchronized (backend) {   // a finger placed before the already-taken check answers
            opened = Robolectric.buildActivity(Attendance_taking_fingerprint.class, open).setup().get();
            FPModule.scan(finger(1));
            shadowOf(getMainLooper()).idle();
        }
        Attendance_taking_fingerprint taking = opened;
        // Scans are fed only once the student list has its adapter.
        waitUntil(() -> taking.adapter != null);
        // Scans Kid 1's finger again and finger 7, which no student enrolled; each scan must leave
        // the main thread free.
        for (int f : new int[]{1, 7}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));   // the reader takes the next finger a second later
            FPModule.scan(finger(f));
            long start = System.nanoTime();
            shadowOf(getMainLooper()).idle();
            // Idling under a second shows the scan's work does not hold the main thread.
            assertTrue("main thread held", System.nanoTime() - start < 1_000_000_000L);
        }
        taking.btn_submit.performClick();
        waitUntil(() -> backend.where("Attendance", "TripId", trip).size() > 0);

        List<String> posted = new ArrayList<>();
        backend.where("Attendance", "TripId", trip).forEach(a -> posted.add(a.get("StudentId").getAsString() + " "
                + a.get("Absent_Present").getAsString() + " " + a.get("StopId").getAsString() + " " + a.get("AttendanceOptionID").getAsString()));
        posted.sort(null);
        // Sorted rows: Kid 1 at Mill with "true", Kid 2 at Mill with "false", both option 1; Kid 0
        // at Quay and finger 7 post nothing.
        assertEquals(List.of(kids[1] + " true " + mill + " 1", kids[2] + " false " + mill + " 1"), posted);
    }

    @Test
    public void mapShowsOneMarkerPerPlacedStop() {
        Bundle lat = new Bundle(), lon = new Bundle();
        // The middle stop is given as "0","0", a stop with no position.
        lat.putSerializable("lat", new ArrayList<>(List.of("25.20", "0", "25.21")));
        lon.putSerializable("lon", new ArrayList<>(List.of("55.27", "0", "55.28")));
        MapActivity_driver map = Robolectric.buildActivity(MapActivity_driver.class, new Intent().putExtra("lat", lat).putExtra("lon", lon)).setup().get();
        shadowOf(getMainLooper()).idle();

        Canvas canvas = new Canvas();
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Two circles, one per placed stop; the second label reads "Stop 3", so markers keep their
        // list position even with the middle stop skipped.
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        assertEquals("Stop 3", drawn.getDrawnTextEvent(1).text);
    }
}
