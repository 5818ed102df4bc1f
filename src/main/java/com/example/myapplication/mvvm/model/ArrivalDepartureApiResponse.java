/*
 * Gson target for a reply with a Status and a list of pick-up and drop records. The nested static
 * Data class holds each record's pick-up and drop values with their times, all as strings.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArrivalDepartureApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<Data> Data;

    public String getStatus() {
        return Status;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * Static, so instances need no enclosing response object. The field named Data and this class
     * share a name, and List<Data> above refers to this class.
     */
    public static class Data {
        @SerializedName("PickUp")
        @Expose
        private String PickUp;
        @SerializedName("PickUpTime")
        @Expose
        private String PickUpTime;
        @SerializedName("Drop")
        @Expose
        private String Drop;
        @SerializedName("DropTime")
        @Expose
        private String DropTime;

        public String getPickUp() {
            return PickUp;
        }

        public String getPickUpTime() {
            return PickUpTime;
        }

        public String getDrop() {
            return Drop;
        }

        public String getDropTime() {
            return DropTime;
        }
    }
}
