/*
 * Gson target for a reply listing AlertMessage entries under Data with a Status string; a missing
 * Data key leaves getData returning null.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertMessageApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<AlertMessage> Data;

    public String getStatus() {
        return Status;
    }

    public List<AlertMessage> getData() {
        return Data;
    }
}
