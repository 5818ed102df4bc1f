/*
 * Gson-mapped reply pairing a text Status with a list of Vehicle_Assign links; the getters return
 * the parsed values, or null for absent keys.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vehicle_Assign_ApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<Vehicle_Assign> Data;

    public String getStatus() {
        return Status;
    }

    public List<Vehicle_Assign> getData() {
        return Data;
    }
}
