/*
 * Holds a vehicle id and a vehicle number as two strings. The id field keeps the name Vehicle_Id,
 * with the matching accessors getVehicle_Id and setVehicle_Id.
 */
package com.example.myapplication.mvvm.model;

public class RouteListVehicle {
    String Vehicle_Id,VehicleNumber;

    public RouteListVehicle(String vehicle_Id, String vehicleNumber) {
        Vehicle_Id = vehicle_Id;
        VehicleNumber = vehicleNumber;
    }

    public String getVehicle_Id() {
        return Vehicle_Id;
    }

    public void setVehicle_Id(String vehicle_Id) {
        Vehicle_Id = vehicle_Id;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }
}
