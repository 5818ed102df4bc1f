/*
 * Gson target for a reply whose Data is a list of AlertInfo, one per bus, each carrying that bus's
 * messages.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertInfoApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Data")
    @Expose
    private List<AlertInfo> Data;

    public String getStatus() {
        return Status;
    }

    public List<AlertInfo> getData() {
        return Data;
    }
}
