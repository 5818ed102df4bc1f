/*
 * Gson-mapped reply listing trip types: a text Status and Message plus a list of TripType entries,
 * each getter returning the parsed field or null when its key is absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripTypeApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Data")
    @Expose
    private List<TripType> Data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<TripType> getData() {
        return Data;
    }
}
