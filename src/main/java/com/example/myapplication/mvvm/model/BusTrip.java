/*
 * Holds one trip as three strings: id, name and type. BusTripApiResponse carries lists of these.
 */
package com.example.myapplication.mvvm.model;

public class BusTrip {
    /**
     * TripType is free text, so nothing here limits it to a fixed set of values.
     */
    String TripId,TripName,TripType;

    public BusTrip(String tripId, String tripName, String tripType) {
        TripId = tripId;
        TripName = tripName;
        TripType = tripType;
    }

    public String getTripId() {
        return TripId;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }

    public String getTripName() {
        return TripName;
    }

    public void setTripName(String tripName) {
        TripName = tripName;
    }

    public String getTripType() {
        return TripType;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }
}
