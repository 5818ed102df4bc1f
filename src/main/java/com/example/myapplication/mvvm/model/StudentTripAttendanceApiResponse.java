/*
 * Gson target for a reply with Status and a Data list of StudentTripAttendance records; the list
 * is null when the Data key is absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentTripAttendanceApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<StudentTripAttendance> Data;

    public String getStatus() {
        return Status;
    }

    public List<StudentTripAttendance> getData() {
        return Data;
    }
}
