package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status "true" means the trip is not completed yet today.
 */
public class TripCompletedApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getStatus() {
        return Status;
    }
}
