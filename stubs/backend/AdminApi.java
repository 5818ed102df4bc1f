// Part of the backend replacement (see Backend.java): the admin dashboard: delays, absences, trip changes, drivers, attendance options.
package backend;

import static backend.Backend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class AdminApi {

    static void register(Backend b) {
        // The school's buses with delays posted on the date, each with its delays in posting order.
        b.on("GetDelayedBusListing", r -> {
            String day = Backend.day(r.q("Date"));
            Map<String, JsonArray> byBus = new LinkedHashMap<>();
            for (JsonObject d : b.where("Delay", x -> Objects.equals(s(x, "School_FirmId"), r.q("SchoolID"))
                    && Objects.equals(Backend.day(s(x, "DelayDate")), day))) {
                JsonObject trip = b.first("Trip", "TripId", s(d, "Trip_Id"));
                JsonObject m = new JsonObject();
                m.addProperty("Trip", s(trip, "TripName"));
                m.addProperty("Route", s(b.first("Route", "RouteId", s(trip, "RouteId")), "RouteName"));
                m.addProperty("DelayMessage", s(d, "DelayTime") + " late at " + s(b.first("Stop", "StopId", s(d, "Stop_Id")), "Stop"));
                m.addProperty("PostedTime", s(d, "PostingTime"));
                byBus.computeIfAbsent(s(d, "Vehicle_Id"), k -> new JsonArray()).add(m);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : byBus.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("BusNumber", s(b.first("Vehicle", "VehicleId", e.getKey()), "VehicleNumber"));
                o.add("Messages", e.getValue());
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetAllVehicleTripAssign", r -> {
            String day = Backend.day(r.q("Date"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject vt : b.where("VehicleTrip", "School_FirmId", r.q("SchoolID"))) {
                String vehicle = vehicleOn(b, s(vt, "TripId"), s(vt, "VehicleId"), day);
                JsonObject o = new JsonObject();
                o.addProperty("VehicleId", vehicle);
                o.addProperty("VehicleNumber", s(b.first("Vehicle", "VehicleId", vehicle), "VehicleNumber"));
                o.addProperty("TripId", s(vt, "TripId"));
                o.addProperty("TripName", s(b.first("Trip", "TripId", s(vt, "TripId")), "TripName"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("PostTripChange", r -> {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"TripId", "FromVehicle_Id", "ToVehicle_Id", "School_FirmId"}) c.addProperty(k, r.q(k));
            c.addProperty("ChangedTime", Backend.day(r.q("ChangedTime")));
            return Backend.done(b.insert("TripChange", "Id", c));
        });
        // The driver's screen reads row 0, so a school that never saved an option gets fingerprint (1) off.
        // The app posts Enabled as "True"/"False" and reads it back as "true"/"false".
        b.on("GetAttendenceOptionPerSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : b.where("SchoolOption", "School_FirmId", r.q("SchoolID")))
                rows.add(option(b, s(o, "OptionId"), s(o, "Enabled")));
            if (rows.isEmpty()) rows.add(option(b, "1", "False"));
            return Backend.list(rows);
        });
        b.on("PostAttendanceOptionDetails", r -> {
            String school = r.q("School_FirmId");
            for (JsonElement e : Backend.array(r, "Options")) {
                JsonObject opt = e.getAsJsonObject();
                List<JsonObject> old = b.where("SchoolOption", x -> Objects.equals(s(x, "School_FirmId"), school)
                        && Objects.equals(s(x, "OptionId"), s(opt, "OptionId")));
                JsonObject row = old.isEmpty() ? new JsonObject() : old.get(0);
                row.addProperty("School_FirmId", school);
                row.addProperty("OptionId", s(opt, "OptionId"));
                row.addProperty("Enabled", s(opt, "Enabled"));
                if (old.isEmpty()) b.insert("SchoolOption", "Id", row);
            }
            return Backend.done(school);
        });
    }

    static JsonObject option(Backend b, String id, String enabled) {
        JsonObject o = new JsonObject();
        o.addProperty("OptionId", id);
        o.addProperty("Option", s(b.first("AttendanceOption", "OptionId", id), "Option"));
        o.addProperty("Enabled", String.valueOf(Boolean.parseBoolean(enabled)));
        return o;
    }

    /** The bus that runs the trip on the day: its assigned bus, moved by that day's trip changes in the order they were made. */
    static String vehicleOn(Backend b, String tripId, String vehicleId, String day) {
        for (JsonObject c : b.where("TripChange", x -> Objects.equals(s(x, "TripId"), tripId) && Objects.equals(s(x, "ChangedTime"), day)))
            if (Objects.equals(s(c, "FromVehicle_Id"), vehicleId)) vehicleId = s(c, "ToVehicle_Id");
        return vehicleId;
    }
}
