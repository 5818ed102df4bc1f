/*
 * Request body for one trip edit, filled through the constructor and turned into JSON by Gson
 * under the keys named in each @SerializedName, including the spellings Route_Id, SStopId and
 * School_FirmId. Only the stop list can be read back.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One changed trip, sent inside EditTrip. Stops keep their TripDetailsId.
 */
public class Trip_edit_model {
    @SerializedName("TripId")
    @Expose
    private String TripId;
    @SerializedName("TripName")
    @Expose
    private String TripName;
    @SerializedName("Route_Id")
    @Expose
    private String Route_Id;
    @SerializedName("SStopId")
    @Expose
    private String SStopId;
    @SerializedName("STime")
    @Expose
    private String STime;
    @SerializedName("EStopId")
    @Expose
    private String EStopId;
    @SerializedName("ETime")
    @Expose
    private String ETime;
    @SerializedName("Stops")
    @Expose
    private List<StopETAs> Stops;
    @SerializedName("TripTypeId")
    @Expose
    private String TripTypeId;
    @SerializedName("School_FirmId")
    @Expose
    private String School_FirmId;
    @SerializedName("Role")
    @Expose
    private String Role;
    @SerializedName("Application")
    @Expose
    private String Application;

    /**
     * Takes twelve arguments in field order, eleven of them Strings, so swapping two still
     * compiles and only shows up as wrong values under the keys sent. The stops list is stored as
     * the same reference, so changes the caller makes before serialization appear in the body.
     */
    public Trip_edit_model(String tripId, String tripName, String route_Id, String sStopId, String sTime, String eStopId, String eTime, List<StopETAs> stops, String tripTypeId, String school_FirmId, String role, String application) {
        TripId = tripId;
        TripName = tripName;
        Route_Id = route_Id;
        SStopId = sStopId;
        STime = sTime;
        EStopId = eStopId;
        ETime = eTime;
        Stops = stops;
        TripTypeId = tripTypeId;
        School_FirmId = school_FirmId;
        Role = role;
        Application = application;
    }

    public List<StopETAs> getStops() {
        return Stops;
    }
}
