/*
 * Holds a trip id and a trip name as two strings, set by the constructor and changeable through
 * setters.
 */
package com.example.myapplication.mvvm.model;

public class ParentDashboardStudentTrip {
    String TripId,TripName;

    public ParentDashboardStudentTrip(String tripId, String tripName) {
        TripId = tripId;
        TripName = tripName;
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
}
