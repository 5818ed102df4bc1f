/*
 * Gathers one parent's bus details: parent name, school, driver, helper, bus number, route id,
 * route name and a contact value, plus a list of ParentDashboardStops. The constructor sets all
 * nine values together, and each has its own getter and setter. The stops list is held by
 * reference, so a list the caller changes after construction is seen through getStops.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentDashboard {
    String ParentName,School,Driver,Helper,BusNumber,RouteId,BusRoute,Contact;
    /**
     * Stops holds whatever list was passed, null included. Code that loops over getStops must
     * handle a null or empty list itself.
     */
    List<ParentDashboardStops> Stops;

    public ParentDashboard(String parentName, String school, String driver, String helper, String busNumber, String routeId, String busRoute, String contact, List<ParentDashboardStops> stops) {
        ParentName = parentName;
        School = school;
        Driver = driver;
        Helper = helper;
        BusNumber = busNumber;
        // RouteId and BusRoute are separate strings, so changing one through its setter leaves the
        // other as it was.
        RouteId = routeId;
        BusRoute = busRoute;
        Contact = contact;
        // The stop order in the list is the order the caller built it in. Nothing here sorts or
        // filters the stops.
        Stops = stops;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getHelper() {
        return Helper;
    }

    public void setHelper(String helper) {
        Helper = helper;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getBusRoute() {
        return BusRoute;
    }

    public void setBusRoute(String busRoute) {
        BusRoute = busRoute;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public List<ParentDashboardStops> getStops() {
        return Stops;
    }

    public void setStops(List<ParentDashboardStops> stops) {
        Stops = stops;
    }

}
