/*
 * Gson-mapped reply for a trip list: a text Status and Message plus a list of TripList entries.
 * Data is null, not empty, when the reply has no Data key, so callers check it before iterating.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripListApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Data")
    @Expose
    private List<TripList> Data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<TripList> getData() {
        return Data;
    }
}
