/*
 * Groups a message string, a status string and a list of ParentDashboard records into one object,
 * with a plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentDashboardApiResponse {
    String Message,Status;
    List<ParentDashboard> Data;

    public ParentDashboardApiResponse(String message, String status, List<ParentDashboard> parentDashboardData) {
        Message = message;
        Status = status;
        // The constructor's third parameter becomes Data by reference, and getData and setData
        // both work on that one field.
        Data = parentDashboardData;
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

    public List<ParentDashboard> getData() {
        return Data;
    }

    public void setData(List<ParentDashboard> parentDashboardData) {
        Data = parentDashboardData;
    }
}
