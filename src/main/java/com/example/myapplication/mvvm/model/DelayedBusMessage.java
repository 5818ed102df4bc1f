/*
 * Holds one delay notice as four strings: trip, route, the message text and the time it was
 * posted.
 */
package com.example.myapplication.mvvm.model;

public class DelayedBusMessage {
    /**
     * PostedTime is plain text and is not parsed, so sorting notices by it depends on the strings
     * sharing one format. Trip and Route hold text values, not DashboardTrip or route objects.
     */
    String Trip,Route,DelayMessage,PostedTime;

    public DelayedBusMessage(String trip, String route, String delayMessage, String postedTime) {
        Trip = trip;
        Route = route;
        DelayMessage = delayMessage;
        PostedTime = postedTime;
    }

    public String getTrip() {
        return Trip;
    }

    public void setTrip(String trip) {
        Trip = trip;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public String getDelayMessage() {
        return DelayMessage;
    }

    public void setDelayMessage(String delayMessage) {
        DelayMessage = delayMessage;
    }

    public String getPostedTime() {
        return PostedTime;
    }

    public void setPostedTime(String postedTime) {
        PostedTime = postedTime;
    }
}
