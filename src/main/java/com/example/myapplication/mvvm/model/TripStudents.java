/*
 * Gson-mapped student row of a trip, with StudentId, StudentName, Stop, RouteName and
 * ContactNumber kept as text exactly as the JSON gives them. Nothing is validated or normalised
 * here, so a contact number keeps the server's format, and a missing key makes its getter return
 * null.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripStudents {
    @SerializedName("StudentId")
    @Expose
    private String StudentId;
    @SerializedName("StudentName")
    @Expose
    private String StudentName;
    @SerializedName("Stop")
    @Expose
    private String Stop;
    @SerializedName("RouteName")
    @Expose
    private String RouteName;
    @SerializedName("ContactNumber")
    @Expose
    private String ContactNumber;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getStop() {
        return Stop;
    }

    public String getRouteName() {
        return RouteName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }
}
