/*
 * Holds a route string and the list of RouteListVehicle entries under it. Both are set by the
 * constructor and can be replaced through setters.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class RouteListRoute {
    String Route;
    List<RouteListVehicle> Vehicles;

    public RouteListRoute(String route, List<RouteListVehicle> vehicles) {
        Route = route;
        // The vehicle list is kept by reference, so it is not copied.
        Vehicles = vehicles;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public List<RouteListVehicle> getVehicles() {
        return Vehicles;
    }

    public void setVehicles(List<RouteListVehicle> vehicles) {
        Vehicles = vehicles;
    }
}
