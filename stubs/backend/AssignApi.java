// Part of the backend replacement (see Backend.java): driver, attender, bus-trip and student-trip assignments.
package backend;

class AssignApi {

    static void register(Backend b) {
    }
}
