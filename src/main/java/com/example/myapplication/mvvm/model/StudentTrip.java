/*
 * Gson target for one stop on a bus route: the bus number, the route, the stop id and name, and
 * the Student records listed for that stop. Each entry nests a full Student list, so one reply
 * groups students by stop.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentTrip {
    @SerializedName("BusNumber")
    @Expose
    private String BusNumber;
    @SerializedName("Route")
    @Expose
    private String Route;
    @SerializedName("StopId")
    @Expose
    private String StopId;
    @SerializedName("Stop")
    @Expose
    private String Stop;
    @SerializedName("Students")
    @Expose
    private List<Student> Students;

    public String getBusNumber() {
        return BusNumber;
    }

    public String getRoute() {
        return Route;
    }

    public String getStopId() {
        return StopId;
    }

    public String getStop() {
        return Stop;
    }

    public List<Student> getStudents() {
        return Students;
    }
}
