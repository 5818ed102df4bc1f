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
        l.addProperty("UserId", Backend.s(u, "UserId"));
        l.addProperty("SchoolFirmId", Backend.s(u, "School_FirmId"));
        l.addProperty("Name", Backend.s(u, "Name"));
        l.addProperty("School", school == null ? "" : Backend.s(school, "School"));
        l.addProperty("Address", Backend.s(u, "Address"));
        l.addProperty("Email", Backend.s(u, "Email"));
        l.addProperty("PhoneNo", Backend.s(u, "PhoneNo"));
        l.addProperty("RoleName", Backend.ROLE_NAMES[Integer.parseInt(role)]);
        l.addProperty("Role", role);
        l.addProperty("IsActive", Backend.s(u, "IsActive"));
        l.addProperty("UserImage", Backend.s(u, "UserImage"));
        l.addProperty("LicenseTypeId", school == null ? "" : Backend.s(school, "LicenseType_Id"));
        l.addProperty("Application", Backend.s(u, "Application"));
        return l;
    }
}
