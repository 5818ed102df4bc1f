/*
 * Wraps a list of Bus records together with a message string and a status string. The constructor
 * and setData keep the given list reference as is, so later changes to that list show through
 * getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class BusApiResponse {
    /**
     * Status is kept as text, not a boolean, so any success check compares strings.
     */
    String Message,Status;
    List<Bus> Data;

    public BusApiResponse(String message, String status, List<Bus> data) {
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

    public List<Bus> getData() {
        return Data;
    }

    public void setData(List<Bus> data) {
        Data = data;
    }
}
