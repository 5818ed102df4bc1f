// Part of the backend replacement (see Backend.java): routes, trip types and trips.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RouteTripApi {

    static void register(Backend b) {
        b.on("RouteListing", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject route : b.where("Route", "School_FirmId", r.q("SchoolID"))) {
                JsonObject o = copy(route, "RouteName", "RouteId", "School_FirmId");
                JsonArray stops = new JsonArray();
                for (JsonObject d : b.where("RouteDetail", "RouteId", Backend.s(route, "RouteId")))
                    stops.add(copy(b.first("Stop", "StopId", Backend.s(d, "StopId")), "StopId", "Stop", "Latitude", "Longitude"));
                o.add("Stops", stops);
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("PostRoute", r -> {
            JsonArray stops = Backend.array(r, "Stops");
            if (!knownStops(b, stops)) return Backend.error("Stop not found");
            JsonObject route = new JsonObject();
            route.addProperty("RouteName", r.q("Route_Name"));
            route.addProperty("School_FirmId", r.q("School/FirmId"));
            String id = b.insert("Route", "RouteId", route);
            for (JsonElement s : stops) addStop(b, id, Backend.s(s.getAsJsonObject(), "data"));
            return Backend.done(id);
        });
        b.on("GetRouteDetailsByRouteId", r -> {
            JsonArray stops = new JsonArray();
            for (JsonObject d : b.where("RouteDetail", "RouteId", r.q("RouteID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("StopName", Backend.s(b.first("Stop", "StopId", Backend.s(d, "StopId")), "Stop"));
                o.addProperty("StopId", num(d, "StopId"));
                o.addProperty("RouteDetailsId", num(d, "RouteDetailsId"));
                stops.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("Stops", stops);
            List<JsonObject> rows = new ArrayList<>();
            if (stops.size() > 0) rows.add(data);
            return Backend.list(rows);
        });
        b.on("EditRoute", r -> {
            JsonObject route = b.first("Route", "RouteId", r.q("Route_Id"));
            JsonArray stops = Backend.array(r, "Stops");
            if (route == null) return Backend.error("Route not found");
            if (!knownStops(b, stops)) return Backend.error("Stop not found");
            route.addProperty("RouteName", r.q("Route_Name"));
            for (JsonElement e : stops) {
                JsonObject s = e.getAsJsonObject();
                JsonObject d = b.first("RouteDetail", "RouteDetailsId", Backend.s(s, "RouteDetailsId"));
                if (d == null) addStop(b, Backend.s(route, "RouteId"), Backend.s(s, "data"));
                else d.addProperty("StopId", Backend.s(s, "data"));
            }
            return Backend.done(r.q("Route_Id"));
        });
        b.on("DeleteRoute", r -> {
            JsonObject d = b.first("RouteDetail", "RouteDetailsId", r.q("RouteDetailsId"));
            if (d == null) return Backend.error("Route stop not found");
            b.table("RouteDetail").remove(d);
            return Backend.done(r.q("RouteDetailsId"));
        });
        b.on("TripType", r -> Backend.list(b.table("TripType")));
        b.on("PostTrip", r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : Backend.array(r, "Trips")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject trip = copy(t, "TripName", "TripTypeId", "SStopId", "STime", "EStopId", "ETime", "School_FirmId");
                trip.addProperty("RouteId", Backend.s(t, "Route_Id"));
                String id = b.insert("Trip", "TripId", trip);
                for (JsonElement s : t.getAsJsonArray("Stops")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("TripId", id);
                    d.addProperty("StopId", Backend.s(s.getAsJsonObject(), "stopId"));
                    d.addProperty("ExpectedArrival", Backend.s(s.getAsJsonObject(), "arrivalTime"));
                    d.addProperty("DepartureTime", Backend.s(s.getAsJsonObject(), "departureTime"));
                    b.insert("TripDetail", "TripDetailsId", d);
                }
                ids.add(id);
            }
            return ids.isEmpty() ? Backend.error("No trips") : Backend.done(String.join(",", ids));
        });
        b.on("GetAllTrips", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject trip : b.where("Trip", "School_FirmId", r.q("SchoolID"))) {
                JsonObject o = copy(trip, "TripId", "TripName");
                JsonArray stops = new JsonArray();
                for (JsonObject d : b.where("TripDetail", "TripId", Backend.s(trip, "TripId"))) {
                    JsonObject s = copy(d, "ExpectedArrival");
                    s.addProperty("Stop", Backend.s(b.first("Stop", "StopId", Backend.s(d, "StopId")), "Stop"));
                    stops.add(s);
                }
                o.add("Stops", stops);
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetTripDetailsByTripId", r -> {
            JsonObject trip = b.first("Trip", "TripId", r.q("TripID"));
            List<JsonObject> rows = new ArrayList<>();
            if (trip == null) return Backend.list(rows);
            JsonObject o = copy(trip, "TripName", "STime", "ETime");
            for (String k : new String[]{"TripId", "TripTypeId", "SStopId", "EStopId"}) o.addProperty(k, num(trip, k));
            o.addProperty("Route_Id", num(trip, "RouteId"));
            o.addProperty("TripType", Backend.s(b.first("TripType", "TypeId", Backend.s(trip, "TripTypeId")), "TypeName"));
            o.addProperty("RouteName", Backend.s(b.first("Route", "RouteId", Backend.s(trip, "RouteId")), "RouteName"));
            JsonArray details = new JsonArray();
            for (JsonObject d : b.where("TripDetail", "TripId", Backend.s(trip, "TripId"))) {
                JsonObject s = copy(d, "ExpectedArrival");
                s.addProperty("TripDetailsId", num(d, "TripDetailsId"));
                s.addProperty("StopId", num(d, "StopId"));
                s.addProperty("StopName", Backend.s(b.first("Stop", "StopId", Backend.s(d, "StopId")), "Stop"));
                details.add(s);
            }
            o.add("Details", details);
            rows.add(o);
            return Backend.list(rows);
        });
        b.on("EditTrip", r -> {
            for (JsonElement e : Backend.array(r, "Trips")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject trip = b.first("Trip", "TripId", Backend.s(t, "TripId"));
                if (trip == null) return Backend.error("Trip not found");
                trip.addProperty("TripName", Backend.s(t, "TripName"));
                trip.addProperty("TripTypeId", Backend.s(t, "TripTypeId"));
                JsonArray stops = t.getAsJsonArray("Stops");
                for (JsonElement s : stops) {
                    JsonObject d = b.first("TripDetail", "TripDetailsId", Backend.s(s.getAsJsonObject(), "TripDetailsId"));
                    if (d != null) d.addProperty("ExpectedArrival", Backend.s(s.getAsJsonObject(), "ExpectedArrival"));
                }
                if (stops.size() > 0) {
                    trip.addProperty("STime", Backend.s(stops.get(0).getAsJsonObject(), "ExpectedArrival"));
                    trip.addProperty("ETime", Backend.s(stops.get(stops.size() - 1).getAsJsonObject(), "ExpectedArrival"));
                }
            }
            return Backend.done("");
        });
        b.on("GetTripDetailsByTripIdForFireBase", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : b.where("TripDetail", "TripId", r.q("TripID"))) {
                JsonObject stop = b.first("Stop", "StopId", Backend.s(d, "StopId"));
                JsonObject o = copy(stop, "Latitude", "Longitude");
                o.addProperty("StopId", num(d, "StopId"));
                o.addProperty("StopName", Backend.s(stop, "Stop"));
                o.addProperty("ArrivalTime", Backend.s(d, "ExpectedArrival"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }

    private static boolean knownStops(Backend b, JsonArray stops) {
        for (JsonElement s : stops)
            if (b.first("Stop", "StopId", Backend.s(s.getAsJsonObject(), "data")) == null) return false;
        return true;
    }

    private static void addStop(Backend b, String routeId, String stopId) {
        JsonObject d = new JsonObject();
        d.addProperty("RouteId", routeId);
        d.addProperty("StopId", stopId);
        b.insert("RouteDetail", "RouteDetailsId", d);
    }

    /** A new object with the given fields of row (missing ones left out). */
    private static JsonObject copy(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (Backend.s(row, k) != null) o.addProperty(k, Backend.s(row, k));
        return o;
    }

    private static Integer num(JsonObject row, String key) {
        String v = Backend.s(row, key);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v);
    }
}
