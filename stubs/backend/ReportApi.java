// Part of the backend replacement (see Backend.java): attendance and route reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class ReportApi {

    static void register(Backend b) {
        b.on("AttendanceReport", r -> {
            String date = Backend.day(r.q("Date"));
            Map<String, String> marks = new LinkedHashMap<>();
            for (JsonObject a : b.where("Attendance", "TripId", r.q("TripID")))
                if (Objects.equals(r.q("VehicleID"), Backend.s(a, "Vehicle_Id")) && Objects.equals(r.q("SchoolID"), Backend.s(a, "School_FirmId"))
                        && date != null && date.equals(Backend.day(Backend.s(a, "AttendanceDate"))))
                    marks.put(Backend.s(a, "StudentId"), "true".equals(Backend.s(a, "Absent_Present")) ? "true" : "false");
            int present = 0;
            for (String p : marks.values()) if (p.equals("true")) present++;
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> m : marks.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Student", Backend.s(b.first("User", "UserId", m.getKey()), "Name"));
                o.addProperty("Attendance", m.getValue());
                o.addProperty("TotalStudents", String.valueOf(marks.size()));
                o.addProperty("TotalPresent", String.valueOf(present));
                o.addProperty("TotalAbsent", String.valueOf(marks.size() - present));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("RouteReport", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject route : b.where("Route", "School_FirmId", r.q("SchoolID"))) {
                List<String> seen = new ArrayList<>();
                JsonArray vehicles = new JsonArray();
                for (JsonObject trip : b.where("Trip", "RouteId", Backend.s(route, "RouteId")))
                    for (JsonObject vt : b.where("VehicleTrip", "TripId", Backend.s(trip, "TripId"))) {
                        JsonObject v = b.first("Vehicle", "VehicleId", Backend.s(vt, "VehicleId"));
                        if (v == null || seen.contains(Backend.s(v, "VehicleId"))) continue;
                        seen.add(Backend.s(v, "VehicleId"));
                        JsonObject o = new JsonObject();
                        o.addProperty("Vehicle_Id", Backend.s(v, "VehicleId"));
                        o.addProperty("VehicleNumber", Backend.s(v, "VehicleNumber"));
                        vehicles.add(o);
                    }
                JsonObject o = new JsonObject();
                o.addProperty("Route", Backend.s(route, "RouteName"));
                o.add("Vehicles", vehicles);
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }
}
