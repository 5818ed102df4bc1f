/*
 * Gson target for the attendance report reply: Status, Message and the per-student
 * AttendanceReport rows under Data. Data is null if the key is absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceReportApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Data")
    @Expose
    private List<AttendanceReport> Data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<AttendanceReport> getData() {
        return Data;
    }
}
