/*
 * Wraps a list of Driver profiles with message and status strings. The list is stored as passed,
 * without copying, so outside changes appear through getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DriverApiResponse {
    String Message,Status;
    /**
     * Data may be null if null was given, so callers should check before looping.
     */
    List<Driver> Data;

    public DriverApiResponse(String message, String status, List<Driver> data) {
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

    public List<Driver> getData() {
        return Data;
    }

    public void setData(List<Driver> data) {
        Data = data;
    }
}
