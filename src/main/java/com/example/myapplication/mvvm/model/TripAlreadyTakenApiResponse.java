/*
 * Gson-mapped reply with a text Status and a list of TripAlreadyTaken rows; both getters hand back
 * the parsed values, or null when a key is absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Status "true" means attendance was not taken yet.
 */
public class TripAlreadyTakenApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<TripAlreadyTaken> Data;

    public String getStatus() {
        return Status;
    }

    public List<TripAlreadyTaken> getData() {
        return Data;
    }
}
