/*
 * Holds one stop of a trip: ids, name, arrival and departure times, coordinates and a status, all
 * as strings. The full constructor fills every field for sending. The no-argument constructor lets
 * a mapper create an empty instance and fill it afterwards.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of a trip: sent inside PostTrip and stored as a Firestore stop document under the same
 * lower-case keys. Status: "0" not reached, "1" current, "2" departed.
 */
public class StopETA {
    /**
     * The only field without a getter, yet Gson still serializes it under "id".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("stopId")
    @Expose
    private String stopId;
    @SerializedName("stopName")
    @Expose
    private String stopName;
    @SerializedName("arrivalTime")
    @Expose
    private String arrivalTime;
    @SerializedName("departureTime")
    @Expose
    private String departureTime;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * A string, so status checks compare text such as "1" rather than numbers.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Needed by object mappers that create an instance before setting its fields; Firestore's
     * toObject requires a public no-argument constructor.
     */
    public StopETA() {
    }

    /**
     * The argument order matches the field order. Swapping arrivalTime and departureTime, or
     * latitude and longitude, still compiles because all are strings.
     */
    public StopETA(String id, String stopId, String stopName, String arrivalTime, String departureTime, String latitude, String longitude, String status) {
        this.id = id;
        this.stopId = stopId;
        this.stopName = stopName;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
    }

    public String getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }
}
