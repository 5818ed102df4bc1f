/*
 * Holds one trip on the dashboard: bus number, trip name and type, a stop count and the list of
 * DashboardStops. DashboardApiResponse carries a list of these.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DashboardTrip {
    /**
     * NoofStops is a String stored as given, and nothing here keeps it equal to Stops.size(). For
     * example, a trip built with "3" and a two-item list reports both values unchanged.
     */
    String BusNumber,TripName,NoofStops,TripType;
    /**
     * Stops is kept by reference, so changes made through getStops alter this trip.
     */
    List<DashboardStops> Stops;

    public DashboardTrip(String busNumber, String tripName, String noofStops, String tripType, List<DashboardStops> stops) {
        BusNumber = busNumber;
        TripName = tripName;
        NoofStops = noofStops;
        TripType = tripType;
        Stops = stops;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getTripName() {
        return TripName;
    }

    public void setTripName(String tripName) {
        TripName = tripName;
    }

    public String getNoofStops() {
        return NoofStops;
    }

    public void setNoofStops(String noofStops) {
        NoofStops = noofStops;
    }

    public String getTripType() {
        return TripType;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }

    public List<DashboardStops> getStops() {
        return Stops;
    }

    public void setStops(List<DashboardStops> stops) {
        Stops = stops;
    }
}
