// Part of the backend replacement (see Backend.java): grades, divisions and the user lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ClassApi {

    static void register(Backend b) {
        b.on("GetGradeList", r -> Backend.list(b.where("Grade", "School_FirmId", r.q("SchoolID"))));
        b.on("PostGrade", r -> {
            JsonObject g = new JsonObject();
            g.addProperty("Grade", r.q("Grade"));
            g.addProperty("School_FirmId", r.q("School_FirmId"));
            return Backend.done(b.insert("Grade", "GradeId", g));
        });
        b.on("PostDivision", r -> {
            if (b.first("Grade", "GradeId", r.q("Grade_ID")) == null) return Backend.error("Grade not found");
            JsonObject d = new JsonObject();
            d.addProperty("Division", r.q("Division"));
            d.addProperty("GradeId", r.q("Grade_ID"));
            d.addProperty("School_FirmId", r.q("School_FirmId"));
            return Backend.done(b.insert("Division", "DivisionId", d));
        });
        b.on("EditGrade", r -> {
            JsonObject g = b.first("Grade", "GradeId", r.q("GradeId"));
            if (g == null) return Backend.error("Grade not found");
            g.addProperty("Grade", r.q("Grade"));
            return Backend.done(r.q("GradeId"));
        });
        b.on("EditDivision", r -> {
            JsonObject d = b.first("Division", "DivisionId", r.q("DivisionId"));
            if (d == null) return Backend.error("Division not found");
            d.addProperty("Division", r.q("Division"));
            return Backend.done(r.q("DivisionId"));
        });
        b.on("GetClassList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : b.where("Division", "School_FirmId", r.q("SchoolID"))) {
                JsonObject g = b.first("Grade", "GradeId", Backend.s(d, "GradeId"));
                JsonObject c = new JsonObject();
                c.addProperty("Class", className(b, Backend.s(d, "GradeId"), Backend.s(d, "DivisionId")));
                c.addProperty("Grade_ID", Backend.s(d, "GradeId"));
                c.addProperty("DivisionID", Backend.s(d, "DivisionId"));
                c.addProperty("Grade", Backend.s(g, "Grade"));
                c.addProperty("Division", Backend.s(d, "Division"));
                rows.add(c);
            }
            return Backend.list(rows);
        });
        b.on("GetStudentsUnderDivision", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : students(b, r)) rows.add(student(b, u));
            return Backend.list(rows);
        });
        b.on("GetParentUnderDivision", r -> {
            Map<String, JsonObject> parents = new LinkedHashMap<>();
            for (JsonObject u : students(b, r)) {
                JsonObject p = b.first("User", "UserId", Backend.s(u, "ParentId_User_ID"));
                if (p == null) continue;
                JsonObject row = parents.get(Backend.s(p, "UserId"));
                if (row == null) {
                    row = parent(p);
                    row.addProperty("Photo", Backend.s(p, "UserImage"));
                    row.add("Students", new JsonArray());
                    parents.put(Backend.s(p, "UserId"), row);
                }
                JsonObject s = new JsonObject();
                s.addProperty("StudentId", Backend.s(u, "UserId"));
                s.addProperty("StudentName", Backend.s(u, "Name"));
                s.addProperty("Class", className(b, Backend.s(u, "GradeId"), Backend.s(u, "DivisionId")));
                row.getAsJsonArray("Students").add(s);
            }
            return Backend.list(new ArrayList<>(parents.values()));
        });
        b.on("GetParentUnderSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : users(b, r.q("SchoolID"), "4")) rows.add(parent(p));
            return Backend.list(rows);
        });
        b.on("GetAttendersUnderSchool", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : users(b, r.q("SchoolID"), "6")) {
                JsonObject a = new JsonObject();
                a.addProperty("AttenderId", Backend.s(u, "UserId"));
                a.addProperty("Name", Backend.s(u, "Name"));
                rows.add(a);
            }
            return Backend.list(rows);
        });
    }

    static List<JsonObject> users(Backend b, String school, String role) {
        return b.where("User", u -> school != null && school.equals(Backend.s(u, "School_FirmId")) && role.equals(Backend.s(u, "Role")));
    }

    /** The school's students of the grade and division asked for. */
    static List<JsonObject> students(Backend b, Backend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users(b, r.q("SchoolID"), "5"))
            if (r.q("GradeID") != null && r.q("GradeID").equals(Backend.s(u, "GradeId"))
                    && r.q("DivisionID") != null && r.q("DivisionID").equals(Backend.s(u, "DivisionId"))) out.add(u);
        return out;
    }

    /** "Grade-Division" of a student's class. */
    static String className(Backend b, String gradeId, String divisionId) {
        return Backend.s(b.first("Grade", "GradeId", gradeId), "Grade") + "-"
                + Backend.s(b.first("Division", "DivisionId", divisionId), "Division");
    }

    /** A Student row as StudentApiResponse reads it. */
    static JsonObject student(Backend b, JsonObject u) {
        JsonObject s = new JsonObject();
        s.addProperty("StudentId", Backend.s(u, "UserId"));
        for (String k : new String[]{"Name", "PhoneNo", "Email", "Address"}) s.addProperty(k, Backend.s(u, k));
        s.addProperty("Photo", Backend.s(u, "UserImage"));
        s.addProperty("Class", className(b, Backend.s(u, "GradeId"), Backend.s(u, "DivisionId")));
        s.addProperty("ParentName", Backend.s(b.first("User", "UserId", Backend.s(u, "ParentId_User_ID")), "Name"));
        s.addProperty("School", Backend.s(b.first("School", "SchoolId", Backend.s(u, "School_FirmId")), "School"));
        return s;
    }

    static JsonObject parent(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("ParentId", Backend.s(p, "UserId"));
        for (String k : new String[]{"Name", "PhoneNo", "Email", "Address"}) row.addProperty(k, Backend.s(p, k));
        return row;
    }
}
