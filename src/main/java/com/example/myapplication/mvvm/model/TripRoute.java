/*
 * Gson-mapped trip with TripId and TripName as text and Stops as a list of TripRouteStops in JSON
 * array order; Stops is null when the key is missing.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripRoute {
    @SerializedName("TripId")
    @Expose
    private String TripId;
    @SerializedName("TripName")
    @Expose
    private String TripName;
    @SerializedName("Stops")
    @Expose
    private List<TripRouteStops> Stops;

    public String getTripId() {
        return TripId;
    }

    public String getTripName() {
        return TripName;
    }

    public List<TripRouteStops> getStops() {
        return Stops;
    }
}
