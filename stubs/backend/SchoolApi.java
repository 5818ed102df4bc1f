// Part of the backend replacement (see Backend.java): super admin: schools, licences and their admins.
package backend;

class SchoolApi {

    static void register(Backend b) {
    }
}
