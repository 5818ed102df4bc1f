// Part of the backend replacement (see Backend.java): grades, divisions and the user lists.
package backend;

class ClassApi {

    static void register(Backend b) {
    }
}
