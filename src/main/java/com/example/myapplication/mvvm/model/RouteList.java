/*
 * Groups a message, a status and a list of RouteListRoute entries. Each entry in turn holds a
 * route string and its own list of vehicles, which gives a two-level route-to-vehicle structure.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class RouteList {
    String Message, Status;
    List<RouteListRoute> Data;

    public RouteList(String message, String status, List<RouteListRoute> data) {
        Message = message;
        Status = status;
        // Only the outer list reference is stored. The nested vehicle lists stay inside each
        // RouteListRoute.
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

    public List<RouteListRoute> getData() {
        return Data;
    }

    public void setData(List<RouteListRoute> data) {
        Data = data;
    }
}
