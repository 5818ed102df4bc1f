/*
 * Wraps the dashboard reply as a list of DashboardTrip records with message and status strings.
 * Each trip nests its stops, and each stop nests its students, so callers walk three levels of
 * lists.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DashboardApiResponse {
    String Message,Status;
    /**
     * The list is kept by reference, not copied, so edits made through getData change this
     * response.
     */
    List<DashboardTrip> Data;

    public DashboardApiResponse(String message, String status, List<DashboardTrip> data) {
        Message = message;
        Status = status;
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

    public List<DashboardTrip> getData() {
        return Data;
    }

    public void setData(List<DashboardTrip> data) {
        Data = data;
    }
}
