/*
 * Holds the state of one stop on a trip: stop id, an arrival time, a reached time and whether the
 * stop is active.
 */
package com.example.myapplication.mvvm.model;

public class FirestoreTrip {
    /**
     * Both times are Strings stored as given, with no parsing or ordering check between
     * ArrivalTime and ReachedTime.
     */
    String StopId,ArrivalTime,ReachedTime;
    /**
     * IsActive is a boxed Boolean that can be null. Unboxing it in a condition throws when it is
     * null, so test for null first.
     */
    Boolean IsActive;

    public FirestoreTrip(String stopId, String arrivalTime, String reachedTime, Boolean isActive) {
        StopId = stopId;
        ArrivalTime = arrivalTime;
        ReachedTime = reachedTime;
        IsActive = isActive;
    }

    public String getStopId() {
        return StopId;
    }

    public void setStopId(String stopId) {
        StopId = stopId;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getReachedTime() {
        return ReachedTime;
    }

    public void setReachedTime(String reachedTime) {
        ReachedTime = reachedTime;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean isActive) {
        IsActive = isActive;
    }
}
