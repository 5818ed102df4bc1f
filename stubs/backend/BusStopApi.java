// Part of the backend replacement (see Backend.java): makes, models, buses, currencies and stops.
package backend;

class BusStopApi {

    static void register(Backend b) {
    }
}
