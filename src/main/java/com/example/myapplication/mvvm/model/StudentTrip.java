package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentTrip {
    @SerializedName("BusNumber")
    @Expose
    private String BusNumber;
    @SerializedName("Route")
    @Expose
    private String Route;

    public String getBusNumber() {
        return BusNumber;
    }

    public String getRoute() {
        return Route;
    }
}
