/*
 * Holds one stop entry as four strings (StopId, Stop, ExpectedTime and ReachedAt), each with a
 * getter and setter. The two time values are raw text, so any comparison between them needs
 * parsing first.
 */
package com.example.myapplication.mvvm.model;

public class ParentDashboardStops {
    String StopId,Stop,ExpectedTime,ReachedAt;

    public ParentDashboardStops(String stopId, String stop, String expectedTime, String reachedAt) {
        StopId = stopId;
        Stop = stop;
        ExpectedTime = expectedTime;
        // reachedAt is stored as given, so a null or empty value stays null or empty here.
        ReachedAt = reachedAt;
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

    public String getExpectedTime() {
        return ExpectedTime;
    }

    public void setExpectedTime(String expectedTime) {
        ExpectedTime = expectedTime;
    }

    public String getReachedAt() {
        return ReachedAt;
    }

    public void setReachedAt(String reachedAt) {
        ReachedAt = reachedAt;
    }


}
