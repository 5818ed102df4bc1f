// Part of the backend replacement (see Backend.java): the parent's views and absences.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.Backend.s;

class ParentApi {

    static final String[] ABSENCE_KEYS = {"Student_ID", "TripId", "Vehicle_Id", "Stop_Id", "Route_Id", "Status", "School_FirmId"};

    static void register(Backend b) {
        b.on("GetStudentTripDetailsPerStudent", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : trips(b, r.q("StudentID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("TripId", s(st, "TripId"));
                o.addProperty("TripName", t(b.first("Trip", "TripId", s(st, "TripId")), "TripName"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetParentDashBoard", r -> {
            String tripId = r.q("TripID"), date = Backend.day(r.q("date"));
            JsonObject trip = b.first("Trip", "TripId", tripId);
            if (trip == null) return Backend.list(Collections.emptyList());
            String vehicle = vehicle(b, tripId, date);
            JsonObject driver = staff(b, vehicle, "3");
            List<JsonObject> stops = new ArrayList<>();
            for (JsonObject d : b.where("TripDetail", "TripId", tripId)) {
                String stopId = s(d, "StopId");
                List<JsonObject> reached = b.where("Attendance", a -> tripId.equals(s(a, "TripId"))
                        && stopId.equals(s(a, "StopId")) && date != null && date.equals(s(a, "AttendanceDate")));
                JsonObject o = new JsonObject();
                o.addProperty("StopId", stopId);
                o.addProperty("Stop", t(b.first("Stop", "StopId", stopId), "Stop"));
                o.addProperty("ExpectedTime", t(d, "ExpectedArrival"));
                o.addProperty("ReachedAt", reached.isEmpty() ? "" : t(reached.get(0), "ReachedTime"));
                stops.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ParentName", t(b.first("User", "UserId", r.q("ParentID")), "Name"));
            o.addProperty("School", t(b.first("School", "SchoolId", s(trip, "School_FirmId")), "School"));
            o.addProperty("Driver", t(driver, "Name"));
            o.addProperty("Helper", t(staff(b, vehicle, "6"), "Name"));
            o.addProperty("BusNumber", t(b.first("Vehicle", "VehicleId", vehicle), "VehicleNumber"));
            o.addProperty("RouteId", s(trip, "RouteId"));
            o.addProperty("BusRoute", t(b.first("Route", "RouteId", s(trip, "RouteId")), "RouteName"));
            o.addProperty("Contact", t(driver, "PhoneNo"));
            o.add("Stops", Backend.GSON.toJsonTree(stops));
            return Backend.list(Collections.singletonList(o));
        });
        b.on("GetTripArrivalDepartureDetails", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : trips(b, r.q("StudentID"))) {
                JsonObject[] e = ends(b, st);
                JsonObject o = new JsonObject();
                o.addProperty("PickUp", t(b.first("Stop", "StopId", s(e[0], "StopId")), "Stop"));
                o.addProperty("PickUpTime", t(e[0], "ExpectedArrival"));
                o.addProperty("Drop", t(b.first("Stop", "StopId", s(e[1], "StopId")), "Stop"));
                o.addProperty("DropTime", t(e[1], "ExpectedArrival"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetStudentTripDetailsForPostingAbsence", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : trips(b, r.q("StudentID"))) {
                JsonObject trip = b.first("Trip", "TripId", s(st, "TripId"));
                JsonObject[] e = ends(b, st);
                JsonObject o = new JsonObject();
                o.addProperty("Type", t(b.first("TripType", "TypeId", s(trip, "TripTypeId")), "TypeName"));
                o.addProperty("PickUp", t(b.first("Stop", "StopId", s(e[0], "StopId")), "Stop"));
                o.addProperty("Drop", t(b.first("Stop", "StopId", s(e[1], "StopId")), "Stop"));
                o.addProperty("Route_Id", s(trip, "RouteId"));
                o.addProperty("Trip_Id", s(st, "TripId"));
                o.addProperty("Vehicle_Id", vehicle(b, s(st, "TripId"), today));
                o.addProperty("Stop_Id", s(st, "StopId"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("PostStudentAbsentInformation", r -> {
            if (r.q("Student_ID") == null || r.q("TripId") == null || Backend.day(r.q("Absent_Date")) == null)
                return Backend.error("Student, trip and date are required");
            JsonObject a = new JsonObject();
            for (String k : ABSENCE_KEYS) a.addProperty(k, r.q(k));
            a.addProperty("Absent_Date", Backend.day(r.q("Absent_Date")));
            return Backend.done(b.insert("Absence", "Id", a));
        });
        b.on("GetAlertParent", r -> {
            JsonPrimitive student = new JsonPrimitive(String.valueOf(r.q("StudentID")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : b.where("Message", m -> m.has("Students") && m.getAsJsonArray("Students").contains(student))) {
                JsonObject o = new JsonObject();
                o.addProperty("SendTime", t(m, "SendTime"));
                o.addProperty("Message", t(m, "Message"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }

    static String t(JsonObject row, String key) {
        String v = s(row, key);
        return v == null ? "" : v;
    }

    /** The student's StudentTrip rows, home-to-school trips (type 1) first. */
    static List<JsonObject> trips(Backend b, String student) {
        List<JsonObject> l = b.where("StudentTrip", st -> student != null && student.equals(s(st, "StudentId"))
                && b.first("Trip", "TripId", s(st, "TripId")) != null);
        l.sort(Comparator.comparing((JsonObject st) -> t(b.first("Trip", "TripId", s(st, "TripId")), "TripTypeId"))
                .thenComparingInt(st -> Integer.parseInt(s(st, "TripId"))));
        return l;
    }

    /** The trip's vehicle on that day: the last trip change of the day, else the assigned one. */
    static String vehicle(Backend b, String trip, String date) {
        List<JsonObject> changes = b.where("TripChange", c -> trip.equals(s(c, "TripId")) && date != null
                && date.equals(Backend.day(s(c, "ChangedTime"))));
        if (!changes.isEmpty()) return s(changes.get(changes.size() - 1), "ToVehicle_Id");
        return s(b.first("VehicleTrip", "TripId", trip), "VehicleId");
    }

    /** The user assigned to the vehicle as driver ("3") or attender ("6"). */
    static JsonObject staff(Backend b, String vehicle, String roleType) {
        List<JsonObject> l = b.where("VehicleDriver", v -> vehicle != null && vehicle.equals(s(v, "VehicleId"))
                && roleType.equals(s(v, "RoleType")));
        return l.isEmpty() ? null : b.first("User", "UserId", s(l.get(l.size() - 1), "DriverId"));
    }

    /** The pick-up and drop TripDetail rows of a student's trip: the student's stop and the school, which is the
     *  trip's last stop in time for a home-to-school trip (type 1) and its first one otherwise. */
    static JsonObject[] ends(Backend b, JsonObject st) {
        JsonObject trip = b.first("Trip", "TripId", s(st, "TripId"));
        List<JsonObject> details = b.where("TripDetail", "TripId", s(st, "TripId"));
        JsonObject own = details.stream().filter(d -> t(d, "StopId").equals(s(st, "StopId"))).findFirst().orElse(null);
        if (details.isEmpty()) return new JsonObject[]{null, null};
        Comparator<JsonObject> byTime = Comparator.comparingInt(d -> minutes(t(d, "ExpectedArrival")));
        if ("1".equals(s(trip, "TripTypeId"))) return new JsonObject[]{own, Collections.max(details, byTime)};
        return new JsonObject[]{Collections.min(details, byTime), own};
    }

    static int minutes(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
            return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        } catch (Exception e) {
            return -1;
        }
    }
}
