/*
 * Gson target grouping the alert messages of one bus: BusNumber and its list of AlertInfoMessage
 * entries, nested inside AlertInfoApiResponse.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertInfo {
    @SerializedName("BusNumber")
    @Expose
    private String BusNumber;
    @SerializedName("Messages")
    @Expose
    private List<AlertInfoMessage> Messages;

    public String getBusNumber() {
        return BusNumber;
    }

    public List<AlertInfoMessage> getMessages() {
        return Messages;
    }
}
