/*
 * Gson-mapped pairing of a VehicleName with a TripName, both text; unlike Vehicle it carries no
 * ids, only the two display names.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleTrip {
    @SerializedName("VehicleName")
    @Expose
    private String VehicleName;
    @SerializedName("TripName")
    @Expose
    private String TripName;

    public String getVehicleName() {
        return VehicleName;
    }

    public String getTripName() {
        return TripName;
    }
}
