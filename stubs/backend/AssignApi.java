// Part of the backend replacement (see Backend.java): driver, attender, bus-trip and student-trip assignments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AssignApi {

    static void register(Backend b) {
        b.on("AssignedBusListing", r -> Backend.list(pairs(b, r.q("SchoolID"), "3", "DriverId", "DriverName")));
        b.on("AssignedBusListingAttender", r -> Backend.list(pairs(b, r.q("SchoolID"), "6", "AttenderId", "AttenderName")));
        b.on("PostDriverBusAssign", r -> {
            String vehicle = r.q("Vehicle_Id"), roleType = r.q("RoleType") == null ? "3" : r.q("RoleType");
            b.table("VehicleDriver").removeIf(v -> vehicle.equals(Backend.s(v, "VehicleId")) && roleType.equals(Backend.s(v, "RoleType")));
            return Backend.done(b.insert("VehicleDriver", "Id", row("VehicleId", vehicle, "DriverId", r.q("DriverId"),
                    "RoleType", roleType, "School_FirmId", r.q("School_FirmId"))));
        });
        b.on("GetDriverUnderSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : ClassApi.users(b, r.q("SchoolID"), "3")) {
                List<String> buses = new ArrayList<>();
                for (JsonObject v : vehicles(b, Backend.s(u, "UserId"), "3")) buses.add(Backend.s(v, "VehicleNumber"));
                rows.add(row("DriverId", Backend.s(u, "UserId"), "Name", Backend.s(u, "Name"), "PhoneNo", Backend.s(u, "PhoneNo"),
                        "Email", Backend.s(u, "Email"), "Address", Backend.s(u, "Address"), "Photo", Backend.s(u, "UserImage"),
                        "AssignedBus", String.join(", ", buses)));
            }
            return Backend.list(rows);
        });
        b.on("GetVehiclesByDriver", r -> Backend.list(vehicleRows(vehicles(b, r.q("DriverID"), r.q("RoleID")))));
        b.on("GetAllVehiclesAdmin", r -> Backend.list(vehicleRows(b.where("Vehicle", "School_FirmId", r.q("SchoolID")))));
        b.on("Trips", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : b.where("Trip", "School_FirmId", r.q("SchoolID")))
                rows.add(row("TripId", Backend.s(t, "TripId"), "TripName", Backend.s(t, "TripName")));
            return Backend.list(rows);
        });
        b.on("GetVehicleTripList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject vt : b.where("VehicleTrip", "School_FirmId", r.q("SchoolID")))
                rows.add(row("VehicleName", Backend.s(b.first("Vehicle", "VehicleId", Backend.s(vt, "VehicleId")), "VehicleNumber"),
                        "TripName", Backend.s(b.first("Trip", "TripId", Backend.s(vt, "TripId")), "TripName")));
            return Backend.list(rows);
        });
        b.on("PostVehicleTripAssign", r -> {
            String trip = r.q("TripId");
            b.table("VehicleTrip").removeIf(vt -> trip.equals(Backend.s(vt, "TripId")));
            return Backend.done(b.insert("VehicleTrip", "Id", row("VehicleId", r.q("Vehicle_Id"), "TripId", trip,
                    "School_FirmId", r.q("School_FirmId"))));
        });
        b.on("GetTripsByVehicle", r -> {
            List<JsonObject> rows = new ArrayList<>();
            // Today's trips of the bus: a trip change for today moves a trip to another bus (AdminApi).
            String today = java.time.LocalDate.now().toString();
            for (JsonObject vt : b.where("VehicleTrip", x -> r.q("VehicleID") != null
                    && r.q("VehicleID").equals(AdminApi.vehicleOn(b, Backend.s(x, "TripId"), Backend.s(x, "VehicleId"), today)))) {
                JsonObject t = b.first("Trip", "TripId", Backend.s(vt, "TripId"));
                if (t != null) rows.add(row("TripId", Backend.s(t, "TripId"), "TripName", Backend.s(t, "TripName"),
                        "TripType", Backend.s(t, "TripTypeId")));
            }
            return Backend.list(rows);
        });
        b.on("GetStudentTripDetails", r -> {
            JsonObject trip = b.first("Trip", "TripId", r.q("TripID"));
            JsonObject link = b.first("VehicleTrip", "TripId", r.q("TripID"));
            String bus = link == null ? "" : Backend.s(b.first("Vehicle", "VehicleId", Backend.s(link, "VehicleId")), "VehicleNumber");
            String route = trip == null ? "" : Backend.s(b.first("Route", "RouteId", Backend.s(trip, "RouteId")), "RouteName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : b.where("TripDetail", "TripId", r.q("TripID"))) {
                String stop = Backend.s(d, "StopId");
                JsonObject o = row("BusNumber", bus, "Route", route, "StopId", stop, "Stop", Backend.s(b.first("Stop", "StopId", stop), "Stop"));
                JsonArray students = new JsonArray();
                for (JsonObject st : b.where("StudentTrip", st -> r.q("TripID").equals(Backend.s(st, "TripId")) && stop.equals(Backend.s(st, "StopId"))))
                    students.add(ClassApi.student(b, b.first("User", "UserId", Backend.s(st, "StudentId"))));
                o.add("Students", students);
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetStudentsUnderSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : ClassApi.users(b, r.q("SchoolID"), "5"))
                rows.add(ClassApi.student(b, u));
            return Backend.list(rows);
        });
        b.on("PostStudentTripAssign", r -> {
            String trip = r.q("TripId"), stop = r.q("StopId");
            if (trip == null || stop == null) return Backend.error("Trip and stop are required");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : Backend.array(r, "Students")) {
                String id = Backend.s(e.getAsJsonObject(), "StudentId");
                b.table("StudentTrip").removeIf(st -> id.equals(Backend.s(st, "StudentId")) && trip.equals(Backend.s(st, "TripId")));
                ids.add(b.insert("StudentTrip", "Id", row("StudentId", id, "TripId", trip, "StopId", stop, "School_FirmId", r.q("School_FirmId"))));
            }
            return Backend.done(String.join(",", ids));
        });
    }

    static JsonObject row(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** BusDriver / BusAttender rows: each bus of the school with the user assigned under roleType. */
    static List<JsonObject> pairs(Backend b, String school, String roleType, String idKey, String nameKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vd : b.where("VehicleDriver", v -> roleType.equals(Backend.s(v, "RoleType")) && school != null && school.equals(Backend.s(v, "School_FirmId"))))
            rows.add(row("BusId", Backend.s(vd, "VehicleId"), "BusNumber", Backend.s(b.first("Vehicle", "VehicleId", Backend.s(vd, "VehicleId")), "VehicleNumber"),
                    idKey, Backend.s(vd, "DriverId"), nameKey, Backend.s(b.first("User", "UserId", Backend.s(vd, "DriverId")), "Name"),
                    "School_FirmId", school));
        return rows;
    }

    /** The Vehicle rows a driver (roleType "3") or attender ("6") is assigned to, or a parent's ("4") buses. */
    static List<JsonObject> vehicles(Backend b, String user, String roleType) {
        List<JsonObject> out = new ArrayList<>();
        if ("4".equals(roleType)) {
            // A parent's buses: today's buses of the trips the parent's children are assigned to.
            String today = java.time.LocalDate.now().toString();
            for (JsonObject child : b.where("User", "ParentId_User_ID", user))
                for (JsonObject st : ParentApi.trips(b, Backend.s(child, "UserId"))) {
                    JsonObject v = b.first("Vehicle", "VehicleId", ParentApi.vehicle(b, Backend.s(st, "TripId"), today));
                    if (v != null && !out.contains(v)) out.add(v);
                }
            return out;
        }
        for (JsonObject vd : b.where("VehicleDriver", "DriverId", user)) {
            JsonObject v = b.first("Vehicle", "VehicleId", Backend.s(vd, "VehicleId"));
            if (v != null && Backend.s(vd, "RoleType").equals(roleType)) out.add(v);
        }
        return out;
    }

    static List<JsonObject> vehicleRows(List<JsonObject> vehicles) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : vehicles) rows.add(row("VehicleId", Backend.s(v, "VehicleId"), "VehicleName", Backend.s(v, "VehicleNumber")));
        return rows;
    }
}
