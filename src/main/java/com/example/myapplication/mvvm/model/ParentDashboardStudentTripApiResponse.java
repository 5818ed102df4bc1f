/*
 * Groups a message string, a status string and a list of ParentDashboardStudentTrip records into
 * one object, with a plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentDashboardStudentTripApiResponse {
    String Message,Status;
    List<ParentDashboardStudentTrip> Data;

    public ParentDashboardStudentTripApiResponse(String message, String status, List<ParentDashboardStudentTrip> data) {
        Message = message;
        Status = status;
        // The list is kept by reference, so edits to the caller's list are visible through
        // getData.
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<ParentDashboardStudentTrip> getData() {
        return Data;
    }

    public void setData(List<ParentDashboardStudentTrip> data) {
        Data = data;
    }
}
