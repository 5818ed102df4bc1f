/*
 * Built by hand to send one new trip: the name, the route, the start and end stop with times, the
 * ordered StopETA list, the trip type, the school or firm id, the role and the application. Every
 * field is set once in the constructor. Only the name, route id and stops have getters; the other
 * fields are read only by serialization.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One new trip, sent inside PostTrip. The start and end stop and time are the first and last
 * entries of Stops.
 */
public class Trip {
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
    private List<StopETA> Stops;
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
     * Eleven arguments, ten of them strings, in a fixed order. Swapping sStopId and eStopId, or
     * sTime and eTime, still compiles, so each call site must follow this order.
     */
    public Trip(String tripName, String route_Id, String sStopId, String sTime, String eStopId, String eTime, List<StopETA> stops, String tripTypeId, String school_FirmId, String role, String application) {
        TripName = tripName;
        Route_Id = route_Id;
        SStopId = sStopId;
        STime = sTime;
        EStopId = eStopId;
        ETime = eTime;
        // The list reference is stored as given, so later changes the caller makes to that list
        // also change what is sent.
        Stops = stops;
        TripTypeId = tripTypeId;
        School_FirmId = school_FirmId;
        Role = role;
        Application = application;
    }

    public String getTripName() {
        return TripName;
    }

    public String getRouteId() {
        return Route_Id;
    }

    public List<StopETA> getStops() {
        return Stops;
    }
}
