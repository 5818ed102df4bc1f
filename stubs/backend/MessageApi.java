// Part of the backend replacement (see Backend.java): alert types, templates, messages, alerts and reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class MessageApi {

    static void register(Backend b) {
        b.on("GetAllAlerts", r -> Backend.list(BusStopApi.pick(b.where("AlertType", "School_FirmId", r.q("SchoolID")), "AlertTypeId", "AlertType")));
        b.on("AlertType", r -> Backend.done(b.insert("AlertType", "AlertTypeId",
                BusStopApi.row("AlertType", r.q("AlertType"), "School_FirmId", r.q("School_FirmId")))));
        b.on("GetTemplateByAlertType", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : b.where("Template", t -> Objects.equals(Backend.s(t, "AlertTypeId"), r.q("AlertTypeID"))
                    && Objects.equals(Backend.s(t, "School_FirmId"), r.q("SchoolID"))))
                rows.add(BusStopApi.row("AlertTypeId", Backend.s(t, "AlertTypeId"), "Message", Backend.s(t, "Message"),
                        "AlertType", Backend.s(b.first("AlertType", "AlertTypeId", Backend.s(t, "AlertTypeId")), "AlertType")));
            return Backend.list(rows);
        });
        b.on("PostMessageForAlertType", r -> Backend.done(b.insert("Template", "TemplateId", BusStopApi.row("AlertTypeId", r.q("AlertTypeID"),
                "Message", r.q("Message"), "School_FirmId", r.q("School_FirmId")))));
        b.on("PostMessageToAll", r -> {
            JsonObject m = BusStopApi.row("AlertTypeID", r.q("AlertTypeID"), "TripId", r.q("TripId"), "SendTime", Backend.day(r.q("SendTime")),
                    "Message", r.q("Message"), "Location", r.q("Location"), "DriverId_AttenderId", r.q("DriverId_AttenderId"),
                    "Type", r.q("Type"), "School_FirmId", r.q("School_FirmId"));
            JsonArray students = new JsonArray();
            for (JsonElement e : Backend.array(r, "Students")) students.add(Backend.s(e.getAsJsonObject(), "StudentId"));
            m.add("Students", students);
            return Backend.done(b.insert("Message", "MessageId", m));
        });
        b.on("GetStudentsCorrespondingToTrip", r -> {
            JsonObject trip = b.first("Trip", "TripId", r.q("TripID"));
            String route = Backend.s(b.first("Route", "RouteId", Backend.s(trip, "RouteId")), "RouteName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : b.where("StudentTrip", "TripId", r.q("TripID"))) {
                JsonObject u = b.first("User", "UserId", Backend.s(st, "StudentId"));
                String phone = Backend.s(b.first("User", "UserId", Backend.s(u, "ParentId_User_ID")), "PhoneNo");
                rows.add(BusStopApi.row("StudentId", Backend.s(st, "StudentId"), "StudentName", Backend.s(u, "Name"),
                        "Stop", Backend.s(b.first("Stop", "StopId", Backend.s(st, "StopId")), "Stop"), "RouteName", route,
                        "ContactNumber", phone != null ? phone : Backend.s(u, "PhoneNo")));
            }
            return Backend.list(rows);
        });
        b.on("GetAlertsAdmin", r -> {
            Map<String, JsonArray> byBus = new LinkedHashMap<>();
            String day = Backend.day(r.q("Date"));
            for (JsonObject m : b.where("Message", m -> Objects.equals(Backend.s(m, "School_FirmId"), r.q("SchoolID"))
                    && Objects.equals(Backend.s(m, "SendTime"), day))) {
                String sender = Backend.s(m, "DriverId_AttenderId");
                JsonObject link = b.first("VehicleTrip", "TripId", Backend.s(m, "TripId"));
                if (link == null) link = b.first("VehicleDriver", "DriverId", sender);
                String bus = Backend.s(b.first("Vehicle", "VehicleId", Backend.s(link, "VehicleId")), "VehicleNumber");
                if (bus == null) continue;
                if (!"3".equals(Backend.s(m, "Type")) && !"6".equals(Backend.s(m, "Type"))) {
                    JsonObject driver = b.first("VehicleDriver", "VehicleId", Backend.s(link, "VehicleId"));
                    sender = driver == null ? sender : Backend.s(driver, "DriverId");
                }
                byBus.computeIfAbsent(bus, k -> new JsonArray()).add(BusStopApi.row(
                        "AlertType", Backend.s(b.first("AlertType", "AlertTypeId", Backend.s(m, "AlertTypeID")), "AlertType"),
                        "Location", Backend.s(m, "Location"),
                        "Driver_Attender", Backend.s(b.first("User", "UserId", sender), "PhoneNo")));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : byBus.entrySet()) {
                JsonObject o = BusStopApi.row("BusNumber", e.getKey());
                o.add("Messages", e.getValue());
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }
}
