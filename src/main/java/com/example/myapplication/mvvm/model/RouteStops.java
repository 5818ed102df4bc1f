/*
 * Holds one stop as four strings: StopId, Stop, Latitude and Longitude. The coordinates are kept
 * as text. Any numeric use must parse them first, for example with Double.parseDouble, which
 * throws on null or non-numeric input.
 */
package com.example.myapplication.mvvm.model;

public class RouteStops {
    String StopId,Stop,Latitude,Longitude;

    public RouteStops(String stopId, String stop, String latitude, String longitude) {
        StopId = stopId;
        Stop = stop;
        Latitude = latitude;
        // Latitude and longitude are stored exactly as given, with no range check.
        Longitude = longitude;
    }

    public String getStopId() {
        return StopId;
    }

    public void setStopId(String stopId) {
        StopId = stopId;
    }

    public String getStop() {
        return Stop;
    }

    public void setStop(String stop) {
        Stop = stop;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
