/*
 * Holds one stop on a dashboard trip: stop and route ids and names, a pickup time, a delay value
 * and the students picked up there. DashboardTrip keeps these in its Stops list.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DashboardStops {
    /**
     * PickUpTime is a String, so nothing here parses it or checks its format; comparing times as
     * text only orders correctly if every value uses the same fixed-width layout.
     */
    String StopId,Stop,RouteId,RouteName,PickUpTime;
    /**
     * Delay is also text, not a number, so arithmetic on it needs parsing first.
     */
    String Delay;
    /**
     * Students is stored as the list passed in and can be null or empty. Callers that count or
     * loop over students should handle both cases.
     */
    List<DashboardStopStudents> Students;

    public DashboardStops(String stopId, String stop, String routeId, String routeName, String pickUpTime, String delay, List<DashboardStopStudents> students) {
        StopId = stopId;
        Stop = stop;
        RouteId = routeId;
        RouteName = routeName;
        PickUpTime = pickUpTime;
        Delay = delay;
        Students = students;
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

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getPickUpTime() {
        return PickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        PickUpTime = pickUpTime;
    }

    public String getDelay() {
        return Delay;
    }

    public void setDelay(String delay) {
        Delay = delay;
    }

    public List<DashboardStopStudents> getStudents() {
        return Students;
    }

    public void setStudents(List<DashboardStopStudents> students) {
        Students = students;
    }
}
