/*
 * Gson-mapped link of a vehicle to a trip, holding VehicleId, VehicleNumber, TripId and TripName
 * as text; the vehicle here is named by its number rather than by VehicleName. Absent keys make
 * their getter return null.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle_Assign {
    @SerializedName("VehicleId")
    @Expose
    private String VehicleId;
    @SerializedName("VehicleNumber")
    @Expose
    private String VehicleNumber;
    @SerializedName("TripId")
    @Expose
    private String TripId;
    @SerializedName("TripName")
    @Expose
    private String TripName;

    public String getVehicleId() {
        return VehicleId;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public String getTripId() {
        return TripId;
    }

    public String getTripName() {
        return TripName;
    }
}
