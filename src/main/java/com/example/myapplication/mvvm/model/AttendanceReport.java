/*
 * Gson target for one student's row of an attendance report: the name, a present flag kept as
 * text, and the class totals.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendance is "true" or "false"; the totals repeat on every row.
 */
public class AttendanceReport {
    @SerializedName("Student")
    @Expose
    private String Student;
    @SerializedName("Attendance")
    @Expose
    private String Attendance;
    /**
     * The counts are strings, so a reader needing numbers parses them. Since the totals repeat on
     * every row, reading them from the first row suffices when the list is non-empty.
     */
    @SerializedName("TotalStudents")
    @Expose
    private String TotalStudents;
    @SerializedName("TotalPresent")
    @Expose
    private String TotalPresent;
    @SerializedName("TotalAbsent")
    @Expose
    private String TotalAbsent;

    public String getStudent() {
        return Student;
    }

    public String getAttendance() {
        return Attendance;
    }

    public String getTotalStudents() {
        return TotalStudents;
    }

    public String getTotalPresent() {
        return TotalPresent;
    }

    public String getTotalAbsent() {
        return TotalAbsent;
    }
}
