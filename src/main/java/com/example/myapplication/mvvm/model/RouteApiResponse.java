/*
 * Groups a message string, a status string and a list of Routes records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class RouteApiResponse {
    String Message,Status;
    List<Routes> Data;

    public RouteApiResponse(String message, String status, List<Routes> routesData) {
        Message = message;
        Status = status;
        // The list is stored by reference, so getData returns that same list object.
        Data = routesData;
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

    public List<Routes> getData() {
        return Data;
    }

    public void setData(List<Routes> routesData) {
        Data = routesData;
    }
}
