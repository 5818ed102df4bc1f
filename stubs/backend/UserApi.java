// Part of the backend replacement (see Backend.java): users and sign-in lookups.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserApi {

    static final String[] USER_KEYS = {"Role", "School_FirmId", "Name", "Email", "Address", "BloodGroup", "LicenseNumber",
            "LicenseExpiry", "PassportNumber", "PassportIssueDate", "PassportExpiry", "Nationality", "ParentId_User_ID",
            "GradeId", "DivisionId", "DOB", "BusPassId", "Application"};

    static void register(Backend b) {
        b.on("GetUserAuthentication", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : b.where("User", "PhoneNo", r.q("mobileno")))
                if (!"5".equals(Backend.s(u, "Role"))) rows.add(login(b, u));
            return Backend.list(rows);
        });
        b.on("GetUserByUserId", r -> Backend.list(b.where("User", "UserId", r.q("UserId"))));
        b.on("PostUser", r -> {
            JsonObject u = new JsonObject();
            fill(b, u, r);
            u.addProperty("IsActive", "True");
            return Backend.done(b.insert("User", "UserId", u));
        });
        b.on("EditUser", r -> {
            JsonObject u = b.first("User", "UserId", r.q("UserId"));
            if (u == null) return Backend.error("User not found");
            fill(b, u, r);
            return Backend.done(r.q("UserId"));
        });
        b.on("GetStudentUnderParent", r -> {
            JsonObject parent = b.first("User", "UserId", r.q("ParentID"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : b.where("User", "ParentId_User_ID", r.q("ParentID")))
                if ("5".equals(Backend.s(st, "Role"))) rows.add(student(b, st, parent));
            return Backend.list(rows);
        });
    }

    /** A Student row: the student user with the parent's name, the school's name and the class as "Grade-Division". */
    static JsonObject student(Backend b, JsonObject st, JsonObject parent) {
        JsonObject school = b.first("School", "SchoolId", Backend.s(st, "School_FirmId"));
        JsonObject g = b.first("Grade", "GradeId", Backend.s(st, "GradeId"));
        JsonObject d = b.first("Division", "DivisionId", Backend.s(st, "DivisionId"));
        JsonObject o = new JsonObject();
        o.addProperty("StudentId", t(st, "UserId"));
        o.addProperty("Name", t(st, "Name"));
        o.addProperty("PhoneNo", t(st, "PhoneNo"));
        o.addProperty("Email", t(st, "Email"));
        o.addProperty("Address", t(st, "Address"));
        o.addProperty("ParentName", t(parent, "Name"));
        o.addProperty("Photo", t(st, "UserImage"));
        o.addProperty("School", t(school, "School"));
        o.addProperty("Class", g == null ? "" : t(g, "Grade") + (d == null ? "" : "-" + t(d, "Division")));
        return o;
    }

    /** A field as text, "" when absent (the app's parsers need every key). */
    static String t(JsonObject row, String key) {
        String v = Backend.s(row, key);
        return v == null ? "" : v;
    }

    /** Copies the form's user fields (the phone arrives as Phoneno) and keeps uploaded files as images. */
    static void fill(Backend b, JsonObject u, Backend.Req r) {
        for (String k : USER_KEYS) if (r.q(k) != null) u.addProperty(k, r.q(k));
        if (r.q("Phoneno") != null) u.addProperty("PhoneNo", r.q("Phoneno"));
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) u.addProperty(f.getKey(), b.saveImage(f.getValue()));
    }

    /** A LoginUser row: the user with the name and licence type of the school. */
    static JsonObject login(Backend b, JsonObject u) {
        JsonObject school = b.first("School", "SchoolId", Backend.s(u, "School_FirmId"));
        String role = Backend.s(u, "Role");
        JsonObject l = new JsonObject();
        l.addProperty("UserId", t(u, "UserId"));
        l.addProperty("SchoolFirmId", t(u, "School_FirmId"));
        l.addProperty("Name", t(u, "Name"));
        l.addProperty("School", t(school, "School"));
        l.addProperty("Address", t(u, "Address"));
        l.addProperty("Email", t(u, "Email"));
        l.addProperty("PhoneNo", t(u, "PhoneNo"));
        l.addProperty("RoleName", Backend.ROLE_NAMES[Integer.parseInt(role)]);
        l.addProperty("Role", role);
        l.addProperty("IsActive", t(u, "IsActive"));
        l.addProperty("UserImage", t(u, "UserImage"));
        l.addProperty("LicenseTypeId", t(school, "LicenseType_Id"));
        l.addProperty("Application", t(u, "Application"));
        return l;
    }
}
