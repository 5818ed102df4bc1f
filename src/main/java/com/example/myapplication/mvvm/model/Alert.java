/*
 * Gson target for one alert type: its id and its display text, both kept as strings and exposed
 * only through getters.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {
    @SerializedName("AlertTypeId")
    @Expose
    private String AlertTypeId;
    @SerializedName("AlertType")
    @Expose
    private String AlertType;

    public String getAlertTypeId() {
        return AlertTypeId;
    }

    public String getAlertType() {
        return AlertType;
    }
}
