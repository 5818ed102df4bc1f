// Part of the backend replacement (see Backend.java): makes, models, buses, currencies and stops.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class BusStopApi {

    static void register(Backend b) {
        b.on("PostMake", r -> Backend.done(b.insert("Make", "MakeId", row("Vendor", r.q("Vendor"), "School_FirmId", r.q("School_FirmId")))));
        b.on("GetMakeList", r -> Backend.list(pick(b.where("Make", "School_FirmId", r.q("SchoolID")), "MakeId", "Vendor", "School_FirmId")));
        b.on("PostModel", r -> Backend.done(b.insert("Model", "ModelId",
                row("Model", r.q("Model"), "MakeId", r.q("Make_Id"), "School_FirmId", r.q("School_FirmId")))));
        b.on("GetModelList", r -> Backend.list(pick(b.where("Model", m -> Objects.equals(Backend.s(m, "MakeId"), r.q("Make_Id"))
                && Objects.equals(Backend.s(m, "School_FirmId"), r.q("SchoolID"))), "MakeId", "Model", "School_FirmId", "ModelId")));
        b.on("PostVehicle", r -> Backend.done(b.insert("Vehicle", "VehicleId", row("VehicleNumber", r.q("VehicleNumber"),
                "MakeId", r.q("Vehicle_Make"), "ModelId", r.q("Vehicle_Model"), "School_FirmId", r.q("School_FirmId"),
                "Application", r.q("Application")))));
        b.on("BusListing", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : b.where("Vehicle", "School_FirmId", r.q("SchoolID")))
                rows.add(row("BusId", Backend.s(v, "VehicleId"), "BusNumber", Backend.s(v, "VehicleNumber"),
                        "Vendor", Backend.s(b.first("Make", "MakeId", Backend.s(v, "MakeId")), "Vendor"), "MakeId", Backend.s(v, "MakeId"),
                        "Model", Backend.s(b.first("Model", "ModelId", Backend.s(v, "ModelId")), "Model"), "ModelId", Backend.s(v, "ModelId"),
                        "School_FirmId", Backend.s(v, "School_FirmId")));
            return Backend.list(rows);
        });
        b.on("GetBusDetails", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : b.where("Vehicle", "School_FirmId", r.q("SchoolID")))
                rows.add(row("Application", Backend.s(v, "Application"), "Make", Backend.s(b.first("Make", "MakeId", Backend.s(v, "MakeId")), "Vendor"),
                        "MakeId", Backend.s(v, "MakeId"), "Model", Backend.s(b.first("Model", "ModelId", Backend.s(v, "ModelId")), "Model"),
                        "ModelId", Backend.s(v, "ModelId"), "VehcileNumber", Backend.s(v, "VehicleNumber"), "VehicleId", Backend.s(v, "VehicleId")));
            return Backend.list(rows);
        });
        b.on("EditMake", r -> edit(b, "Make", "MakeId", r.q("Make_Id"), "Vendor", r.q("Vendor")));
        b.on("EditModel", r -> edit(b, "Model", "ModelId", r.q("Model_Id"), "Model", r.q("Model"), "MakeId", r.q("Make_Id")));
        b.on("EditBus", r -> edit(b, "Vehicle", "VehicleId", r.q("BusId"), "VehicleNumber", r.q("VehicleNumber"),
                "MakeId", r.q("Vehicle_Make"), "ModelId", r.q("Vehicle_Model")));
        b.on("GetCurrencyList", r -> Backend.list(b.table("Currency")));
        b.on("PostStop", r -> Backend.done(b.insert("Stop", "StopId", row("Stop", r.q("Stop_Name"), "Address", r.q("Address"),
                "Latitude", r.q("Latitude"), "Longitude", r.q("Longitude"), "Currency_ID", r.q("Currency_ID"),
                "Amount", r.q("Amount"), "School_FirmId", r.q("School/FirmId")))));
        b.on("EditStop", r -> edit(b, "Stop", "StopId", r.q("Stop_Id"), "Stop", r.q("Stop_Name"), "Address", r.q("Address"),
                "Latitude", r.q("Latitude"), "Longitude", r.q("Longitude")));
        b.on("GetStopList", r -> Backend.list(pick(b.where("Stop", "School_FirmId", r.q("SchoolID")),
                "StopId", "Stop", "Latitude", "Longitude", "Address")));
    }

    static JsonObject row(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** The rows with only the given keys. */
    static List<JsonObject> pick(List<JsonObject> rows, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, Backend.s(r, k));
            out.add(o);
        }
        return out;
    }

    /** Sets the given fields of a stored row. */
    static JsonObject edit(Backend b, String table, String idKey, String id, String... keyValues) {
        JsonObject row = b.first(table, idKey, id);
        if (row == null) return Backend.error(table + " not found");
        for (int i = 0; i < keyValues.length; i += 2) row.addProperty(keyValues[i], keyValues[i + 1]);
        return Backend.done(id);
    }
}
