/*
 * One stop of a TripRoute: the Stop and ExpectedArrival keys, both kept as unparsed text, so any
 * time handling happens in the caller.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripRouteStops {
    @SerializedName("Stop")
    @Expose
    private String Stop;
    @SerializedName("ExpectedArrival")
    @Expose
    private String ExpectedArrival;

    public String getStop() {
        return Stop;
    }

    public String getExpectedArrival() {
        return ExpectedArrival;
    }
}
