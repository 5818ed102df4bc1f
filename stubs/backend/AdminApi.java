// Part of the backend replacement (see Backend.java): the admin dashboard: delays, absences, trip changes, drivers, attendance options.
package backend;

class AdminApi {

    static void register(Backend b) {
    }
}
