// Part of the backend replacement (see Backend.java): super admin: schools, licences and their admins.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SchoolApi {

    static final String[] SCHOOL_KEYS = {"School", "Address", "Email", "PhoneNo", "LicenseType_Id", "NoofVehicles", "NoofLicence", "BaseTable_ID"};

    static void register(Backend b) {
        // BaseTable_ID is the id of the user who registers the school; his lists below go by it.
        b.on("PostSchool", r -> {
            JsonObject s = new JsonObject();
            for (String k : SCHOOL_KEYS) s.addProperty(k, r.q(k));
            s.addProperty("LicenceSDate", Backend.day(r.q("LicenceSDate")));
            s.addProperty("LicenceEDate", Backend.day(r.q("LicenceEDate")));
            s.addProperty("UserId", r.q("BaseTable_ID"));
            for (byte[] f : r.files.values()) s.addProperty("Logo", b.saveImage(f));
            return Backend.done(b.insert("School", "SchoolId", s));
        });
        b.on("GetSchoolsUnderAdmin", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : b.where("School", "UserId", r.q("UserId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("SchoolId", Backend.s(s, "SchoolId"));
                o.addProperty("School", Backend.s(s, "School"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        // The app shows UserName as the institute and reads From/To as MM/dd/yyyy.
        b.on("GetLicenseListing", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : b.where("School", "UserId", r.q("UserId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("SchoolId", Backend.s(s, "SchoolId"));
                o.addProperty("UserName", Backend.s(s, "School"));
                o.addProperty("LicenseType", "2".equals(Backend.s(s, "LicenseType_Id")) ? "Multiple" : "Single");
                o.addProperty("Vehicles", Backend.s(s, "NoofVehicles"));
                o.addProperty("From", usDate(Backend.s(s, "LicenceSDate")));
                o.addProperty("To", usDate(Backend.s(s, "LicenceEDate")));
                o.addProperty("AdminCount", String.valueOf(admins(b, Backend.s(s, "SchoolId")).size()));
                rows.add(o);
            }
            return Backend.list(rows);
        });
        b.on("GetAdminUnderSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : admins(b, r.q("SchoolID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", Backend.s(u, "Name"));
                rows.add(o);
            }
            return Backend.list(rows);
        });
    }

    static List<JsonObject> admins(Backend b, String schoolId) {
        return b.where("User", u -> "2".equals(Backend.s(u, "Role")) && schoolId != null && schoolId.equals(Backend.s(u, "School_FirmId")));
    }

    /** yyyy-MM-dd as MM/dd/yyyy. */
    static String usDate(String day) {
        String[] p = day.split("-");
        return p[1] + "/" + p[2] + "/" + p[0];
    }
}
