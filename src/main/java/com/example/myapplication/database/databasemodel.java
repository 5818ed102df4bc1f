package com.example.myapplication.database;

/**
 * One LatLon row as databasehelper reads it.
 */
public class databasemodel {
    int id;
    String lat, lon;

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
