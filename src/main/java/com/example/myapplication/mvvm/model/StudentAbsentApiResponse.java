/*
 * Gson target for a reply with Status and a Data list of StudentAbsent names; the list is null
 * when Data is missing.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentAbsentApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<StudentAbsent> Data;

    public String getStatus() {
        return Status;
    }

    public List<StudentAbsent> getData() {
        return Data;
    }
}
