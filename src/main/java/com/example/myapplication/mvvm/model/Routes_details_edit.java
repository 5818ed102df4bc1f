/*
 * Gson target nested three levels deep: the reply's Data list, each Data with its Stops list, and
 * each Stops entry with a name, a stop id and a route-detail id.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetRouteDetailsByRouteId: one route with its stops in order.
 */
public class Routes_details_edit {
    @SerializedName("Data")
    @Expose
    private List<Data> Data;

    public List<Routes_details_edit.Data> getData() {
        return Data;
    }

    public static class Data {
        @SerializedName("Stops")
        @Expose
        private List<Routes_details_edit.Stops> Stops;

        public List<Routes_details_edit.Stops> getStops() {
            return Stops;
        }
    }

    public static class Stops {
        @SerializedName("StopName")
        @Expose
        private String StopName;
        /**
         * Declared int, so Gson reads the JSON value as a number, and a missing key leaves 0. The
         * same holds for RouteDetailsId below.
         */
        @SerializedName("StopId")
        @Expose
        private int StopId;
        @SerializedName("RouteDetailsId")
        @Expose
        private int RouteDetailsId;

        public String getStopName() {
            return StopName;
        }

        public int getStopId() {
            return StopId;
        }

        public int getRouteDetailsId() {
            return RouteDetailsId;
        }
    }
}
