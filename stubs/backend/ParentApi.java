// Part of the backend replacement (see Backend.java): the parent's views and absences.
package backend;

class ParentApi {

    static void register(Backend b) {
    }
}
