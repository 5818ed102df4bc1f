/*
 * Gson target for one stop record: id, name, coordinates and address, all as strings, read-only
 * through getters.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stop {
    @SerializedName("StopId")
    @Expose
    private String StopId;
    @SerializedName("Stop")
    @Expose
    private String Stop;
    /**
     * The coordinates arrive as text, so any map or distance use must parse them, and a
     * non-numeric value fails at that point rather than during Gson parsing.
     */
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    @SerializedName("Address")
    @Expose
    private String Address;

    public String getStopId() {
        return StopId;
    }

    public String getStop() {
        return Stop;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getAddress() {
        return Address;
    }
}
