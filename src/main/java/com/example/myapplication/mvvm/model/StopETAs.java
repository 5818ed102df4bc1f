/*
 * Gson target for one stop of an edited trip: the stop id, the trip-detail row id and the expected
 * arrival, set once through the constructor.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of an edited trip, sent inside EditTrip.
 */
public class StopETAs {
    @SerializedName("StopId")
    @Expose
    private String StopId;
    @SerializedName("TripDetailsId")
    @Expose
    private String TripDetailsId;
    @SerializedName("ExpectedArrival")
    @Expose
    private String ExpectedArrival;

    public StopETAs(String stopId, String tripDetailsId, String expectedArrival) {
        StopId = stopId;
        TripDetailsId = tripDetailsId;
        ExpectedArrival = expectedArrival;
    }

    public String getStopId() {
        return StopId;
    }

    /**
     * Named getArrivalTime but returns ExpectedArrival. TripDetailsId has no getter and only goes
     * out through serialization.
     */
    public String getArrivalTime() {
        return ExpectedArrival;
    }
}
