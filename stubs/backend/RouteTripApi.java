// Part of the backend replacement (see Backend.java): routes, trip types and trips.
package backend;

class RouteTripApi {

    static void register(Backend b) {
    }
}
