// Part of the backend replacement (see Backend.java): the driver's trip day: start, punches, verification, attendance, delays, completion.
package backend;

class DriverApi {

    static void register(Backend b) {
    }
}
