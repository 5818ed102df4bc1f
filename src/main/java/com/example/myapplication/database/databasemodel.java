// SKELETON: replace with the real class
package com.example.myapplication.database;

public class databasemodel {
    public void setId(int id) {
    }

    public void setLat(String lat) {
    }

    public void setLon(String lon) {
    }
}
