/*
 * Gson target for one student's trip attendance record: a type, pick-up and drop values, and the
 * route, trip, vehicle and stop ids. All seven values are strings, so ids and flags are compared
 * as text.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentTripAttendance {
    @SerializedName("Type")
    @Expose
    private String Type;
    @SerializedName("PickUp")
    @Expose
    private String PickUp;
    @SerializedName("Drop")
    @Expose
    private String Drop;
    /**
     * The ids keep their underscored JSON keys. A field can be renamed without changing the JSON
     * as long as its SerializedName stays the same.
     */
    @SerializedName("Route_Id")
    @Expose
    private String Route_Id;
    @SerializedName("Trip_Id")
    @Expose
    private String Trip_Id;
    @SerializedName("Vehicle_Id")
    @Expose
    private String Vehicle_Id;
    @SerializedName("Stop_Id")
    @Expose
    private String Stop_Id;

    public String getType() {
        return Type;
    }

    public String getPickUp() {
        return PickUp;
    }

    public String getDrop() {
        return Drop;
    }

    public String getRoute_Id() {
        return Route_Id;
    }

    public String getTrip_Id() {
        return Trip_Id;
    }

    public String getVehicle_Id() {
        return Vehicle_Id;
    }

    public String getStop_Id() {
        return Stop_Id;
    }
}
