/*
 * Gson-mapped vehicle with VehicleId and VehicleName as text; the getters return them as parsed,
 * or null if a key is absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle {
    @SerializedName("VehicleId")
    @Expose
    private String VehicleId;
    @SerializedName("VehicleName")
    @Expose
    private String VehicleName;

    public String getVehicleId() {
        return VehicleId;
    }

    public String getVehicleName() {
        return VehicleName;
    }
}
