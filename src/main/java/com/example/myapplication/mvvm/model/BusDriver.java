/*
 * Holds the pairing of a bus with a driver as five text fields. It can be filled either all at
 * once through the full constructor or field by field through setters.
 */
package com.example.myapplication.mvvm.model;

public class BusDriver {
    /**
     * BusNumber and DriverName are copies stored beside their ids. Setting an id does not refresh
     * the matching name or number.
     */
    String BusId,BusNumber,DriverId,DriverName,School_FirmId;

    /**
     * The empty constructor leaves every field null until the setters run. This lets code create
     * an instance first and fill it in afterwards.
     */
    public BusDriver() {
    }

    public BusDriver(String busId, String busNumber, String driverId, String driverName, String school_FirmId) {
        BusId = busId;
        BusNumber = busNumber;
        DriverId = driverId;
        DriverName = driverName;
        School_FirmId = school_FirmId;
    }

    public String getBusId() {
        return BusId;
    }

    public void setBusId(String busId) {
        BusId = busId;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }
}
