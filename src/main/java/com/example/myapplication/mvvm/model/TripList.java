/*
 * Gson-mapped trip entry holding the TripId and TripName keys as text; the getters return them as
 * parsed, or null if a key was absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripList {
    @SerializedName("TripId")
    @Expose
    private String TripId;
    @SerializedName("TripName")
    @Expose
    private String TripName;

    public String getTripId() {
        return TripId;
    }

    public String getTripName() {
        return TripName;
    }
}
