/*
 * Holds one route: RouteName, RouteId, School_FirmId and a list of RouteStops. All four are set by
 * the constructor, and each has a getter and setter.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class Routes {
    String RouteName,RouteId,School_FirmId;
    /**
     * Stops is held by reference and keeps the order the caller gave, so the caller's list and
     * getStops are one object and nothing here sorts it.
     */
    List<RouteStops> Stops;

    public Routes(String routeName, String routeId, String school_FirmId, List<RouteStops> stops) {
        RouteName = routeName;
        RouteId = routeId;
        School_FirmId = school_FirmId;
        Stops = stops;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }

    public List<RouteStops> getStops() {
        return Stops;
    }

    public void setStops(List<RouteStops> stops) {
        Stops = stops;
    }
}
