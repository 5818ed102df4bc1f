// Part of the backend replacement (see Backend.java): attendance and route reports.
package backend;

class ReportApi {

    static void register(Backend b) {
    }
}
