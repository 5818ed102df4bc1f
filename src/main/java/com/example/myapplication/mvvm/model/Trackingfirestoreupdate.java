/*
 * Gson target for a reply whose Data lists a trip's stops. Each stop has a numeric stop id, a
 * name, an arrival time, and coordinates kept as text.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetTripDetailsByTripIdForFireBase: the trip's stops as stored in Firestore. Status is a
 * boolean here.
 */
public class Trackingfirestoreupdate {
    /**
     * Other replies keep Status as a String, but this one is a primitive boolean, so a missing key
     * reads as false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;
    @SerializedName("Data")
    @Expose
    private List<Data> Data;

    public boolean getStatus() {
        return Status;
    }

    public List<Trackingfirestoreupdate.Data> getData() {
        return Data;
    }

    public static class Data {
        @SerializedName("StopId")
        @Expose
        private int StopId;
        @SerializedName("StopName")
        @Expose
        private String StopName;
        @SerializedName("ArrivalTime")
        @Expose
        private String ArrivalTime;
        @SerializedName("Latitude")
        @Expose
        private String Latitude;
        @SerializedName("Longitude")
        @Expose
        private String Longitude;

        public int getStopId() {
            return StopId;
        }

        public String getStopName() {
            return StopName;
        }

        public String getArrivalTime() {
            return ArrivalTime;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }
    }
}
