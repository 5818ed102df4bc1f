/*
 * Gson target for one alert raised on a bus: the alert type, where it happened, and the driver or
 * attender text.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location holds latitude and longitude separated by a space.
 */
public class AlertInfoMessage {
    @SerializedName("AlertType")
    @Expose
    private String AlertType;
    /**
     * Parsed as a single string, so callers split it themselves before using the coordinates.
     */
    @SerializedName("Location")
    @Expose
    private String Location;
    @SerializedName("Driver_Attender")
    @Expose
    private String Driver_Attender;

    public String getAlertType() {
        return AlertType;
    }

    public String getLocation() {
        return Location;
    }

    public String getDriver_Attender() {
        return Driver_Attender;
    }
}
