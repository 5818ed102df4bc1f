// Part of the backend replacement (see Backend.java): alert types, templates, messages, alerts and reports.
package backend;

class MessageApi {

    static void register(Backend b) {
    }
}
