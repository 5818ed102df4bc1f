// Part of the backend replacement (see Backend.java): the driver's trip day: start, punches, verification, attendance, delays, completion.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.s;

class DriverApi {

    static final String[] ATTENDANCE_KEYS = {"TripId", "Vehicle_Id", "StopId", "Route_Id", "AttendanceOptionID", "ReachedTime",
            "BoardingStatus", "School_FirmId"};

    static void register(Backend b) {
        b.on("CheckIFTripCompleted", r -> {
            String trip = r.q("TripID"), date = Backend.day(r.q("Date"));
            boolean done = !b.where("TripStart", t -> trip != null && trip.equals(s(t, "TripId")) && date != null
                    && date.equals(s(t, "TripDate")) && "true".equals(s(t, "TripCompletionStatus"))).isEmpty();
            return Backend.envelope(!done, done ? "Trip already completed" : "Trip not completed");
        });
        b.on("PostDriverPunching", r -> Backend.done(b.insert("Punching", "Id", r.body.deepCopy())));
        b.on("PostTripStart", r -> {
            JsonObject t = r.body.deepCopy();
            t.addProperty("TripDate", Backend.day(r.q("TripDate")));
            t.addProperty("CompletionTime", "");
            t.addProperty("TripCompletionStatus", "false");
            return Backend.done(b.insert("TripStart", "Trip_CompletionId", t));
        });
        b.on("UpdateTripCompletionStatus", r -> {
            JsonObject t = b.first("TripStart", "Trip_CompletionId", r.q("Trip_CompletionId"));
            if (t == null) return Backend.error("Trip not started");
            t.addProperty("CompletionTime", r.q("CompletionTime"));
            t.addProperty("TripCompletionStatus", r.q("TripCompletionStatus"));
            return Backend.done(r.q("Trip_CompletionId"));
        });
        b.on("PostTripVerification", r -> {
            JsonObject v = r.body.deepCopy();
            v.addProperty("VerifiedOn", Backend.day(r.q("VerifiedOn")));
            return Backend.done(b.insert("TripVerification", "Id", v));
        });
        b.on("PostDelayedBus", r -> {
            JsonObject d = r.body.deepCopy();
            d.addProperty("DelayDate", Backend.day(r.q("DelayDate")));
            return Backend.done(b.insert("Delay", "Id", d));
        });
        b.on("GetDriverDashBoard", r -> dashboard(b, r.q("TripID"), r.q("VehicleID"), Backend.day(r.q("Date"))));
        // One path, two verbs: the GET lists the trip's students, the POST (UpdateLatitudeLongitude) places a stop.
        b.on("GetStudentComingStatus", r -> {
            if (r.q("Stop_Id") == null) return coming(b, r.q("TripID"), Backend.day(r.q("Date")));
            JsonObject stop = b.first("Stop", "StopId", r.q("Stop_Id"));
            if (stop == null) return Backend.error("Stop not found");
            stop.addProperty("Latitude", r.q("Latitude"));
            stop.addProperty("Longitude", r.q("Longitude"));
            return Backend.done(r.q("Stop_Id"));
        });
        b.on("CheckIFAttendanceAlreadyTaken", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : taken(b, r.q("TripID"), r.q("StopID"), Backend.day(r.q("Date")))) {
                JsonObject o = new JsonObject();
                o.addProperty("StudentId", s(a, "StudentId"));
                o.addProperty("Status", "true".equals(s(a, "Absent_Present")));
                rows.add(o);
            }
            JsonObject o = Backend.envelope(rows.isEmpty(), rows.isEmpty() ? "Attendance not taken" : "Attendance already taken");
            o.add("Data", Backend.GSON.toJsonTree(rows));
            return o;
        });
        b.on("PostStudentAttendance", r -> {
            JsonArray students = Backend.array(r, "Students");
            String date = students.size() == 0 ? null : Backend.day(s(students.get(0).getAsJsonObject(), "AttendanceDate"));
            // Attendance taken again at a stop replaces that stop's marks for the trip and day.
            b.table("Attendance").removeAll(taken(b, r.q("TripId"), r.q("StopId"), date));
            for (JsonElement e : students) {
                JsonObject a = new JsonObject();
                for (String k : ATTENDANCE_KEYS) a.addProperty(k, r.q(k));
                a.addProperty("StudentId", s(e.getAsJsonObject(), "StudentId"));
                a.addProperty("Absent_Present", s(e.getAsJsonObject(), "Absent_Present"));
                a.addProperty("AttendanceDate", Backend.day(s(e.getAsJsonObject(), "AttendanceDate")));
                b.insert("Attendance", "Id", a);
            }
            return Backend.done("");
        });
        b.on("GetStudentAbsentDetails", r -> {
            String trip = r.q("TripID"), date = Backend.day(r.q("Date"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : b.where("StudentTrip", "TripId", trip)) {
                String id = s(st, "StudentId");
                List<JsonObject> marks = b.where("Attendance", a -> id.equals(s(a, "StudentId")) && trip.equals(s(a, "TripId"))
                        && date != null && date.equals(s(a, "AttendanceDate")));
                if (marks.isEmpty() ? !absent(b, id, trip, date) : "true".equals(s(marks.get(0), "Absent_Present"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("StudentId", id);
                o.addProperty("StudentName", s(b.first("User", "UserId", id), "Name"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }

    static List<JsonObject> taken(Backend b, String trip, String stop, String date) {
        return b.where("Attendance", a -> trip != null && trip.equals(s(a, "TripId")) && stop != null && stop.equals(s(a, "StopId"))
                && date != null && date.equals(s(a, "AttendanceDate")));
    }

    /** Whether a parent reported the student absent from the trip on that day. */
    static boolean absent(Backend b, String student, String trip, String date) {
        return !b.where("Absence", a -> student.equals(s(a, "Student_ID")) && trip.equals(s(a, "TripId"))
                && date != null && date.equals(Backend.day(s(a, "Absent_Date")))).isEmpty();
    }

    /** The trip's stops in the order the bus takes them: route order, reversed for a home-to-school trip (type 1),
     *  which is also the order of the driver's timeline (DriverTimelineFirestore reads "id" descending for type 1). */
    static List<JsonObject> stops(Backend b, JsonObject trip) {
        List<JsonObject> l = b.where("TripDetail", "TripId", s(trip, "TripId"));
        if ("1".equals(s(trip, "TripTypeId"))) Collections.reverse(l);
        return l;
    }

    static JsonObject dashboard(Backend b, String tripId, String vehicleId, String date) {
        JsonObject trip = b.first("Trip", "TripId", tripId);
        if (trip == null) return Backend.list(Collections.emptyList());
        JsonObject route = b.first("Route", "RouteId", s(trip, "RouteId"));
        JsonArray stops = new JsonArray();
        for (JsonObject d : stops(b, trip)) {
            String stopId = s(d, "StopId");
            JsonObject o = new JsonObject();
            o.addProperty("StopId", stopId);
            o.addProperty("Stop", s(b.first("Stop", "StopId", stopId), "Stop"));
            o.addProperty("RouteId", s(trip, "RouteId"));
            o.addProperty("RouteName", s(route, "RouteName"));
            o.addProperty("PickUpTime", s(d, "ExpectedArrival"));
            List<JsonObject> delays = b.where("Delay", x -> tripId.equals(s(x, "Trip_Id")) && stopId.equals(s(x, "Stop_Id"))
                    && date != null && date.equals(s(x, "DelayDate")));
            o.addProperty("Delay", delays.isEmpty() ? "" : s(delays.get(delays.size() - 1), "DelayTime"));
            JsonArray students = new JsonArray();
            for (JsonObject st : b.where("StudentTrip", x -> tripId.equals(s(x, "TripId")) && stopId.equals(s(x, "StopId")))) {
                JsonObject u = b.first("User", "UserId", s(st, "StudentId"));
                JsonObject parent = b.first("User", "UserId", s(u, "ParentId_User_ID"));
                JsonObject m = new JsonObject();
                m.addProperty("StudentId", s(st, "StudentId"));
                m.addProperty("Student", s(u, "Name"));
                m.addProperty("Absent", absent(b, s(st, "StudentId"), tripId, date));
                m.addProperty("MobileNumber", s(parent == null ? u : parent, "PhoneNo"));
                students.add(m);
            }
            o.add("Students", students);
            stops.add(o);
        }
        JsonObject t = new JsonObject();
        t.addProperty("BusNumber", s(b.first("Vehicle", "VehicleId", vehicleId), "VehicleNumber"));
        t.addProperty("TripName", s(trip, "TripName"));
        t.addProperty("NoofStops", String.valueOf(stops.size()));
        t.addProperty("TripType", s(trip, "TripTypeId"));
        t.add("Stops", stops);
        return Backend.list(Collections.singletonList(t));
    }

    /** VerifyStudent rows: Status "true" when a parent reported the student absent (VerifyStudents counts those as notified). */
    static JsonObject coming(Backend b, String trip, String date) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : b.where("StudentTrip", "TripId", trip)) {
            JsonObject u = b.first("User", "UserId", s(st, "StudentId"));
            JsonObject grade = b.first("Grade", "GradeId", s(u, "GradeId"));
            JsonObject division = b.first("Division", "DivisionId", s(u, "DivisionId"));
            JsonObject o = new JsonObject();
            o.addProperty("StudentId", s(st, "StudentId"));
            o.addProperty("StudentName", s(u, "Name"));
            o.addProperty("Class", grade == null ? "" : s(grade, "Grade") + (division == null ? "" : "-" + s(division, "Division")));
            o.addProperty("Status", String.valueOf(absent(b, s(st, "StudentId"), trip, date)));
            rows.add(o);
        }
        return Backend.list(rows);
    }
}
