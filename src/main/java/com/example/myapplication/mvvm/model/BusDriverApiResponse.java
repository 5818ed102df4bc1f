/*
 * Wraps a list of BusDriver records with message and status strings. The constructor and setData
 * store the caller's list itself, so later changes to that list are visible through getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class BusDriverApiResponse {
     /**
      * Status is a String, so success is read by comparing text, not by testing a boolean.
      */
     String Message,Status;
     List<BusDriver> Data;

    public BusDriverApiResponse(String message, String status, List<BusDriver> data) {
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

    public List<BusDriver> getData() {
        return Data;
    }

    public void setData(List<BusDriver> data) {
        Data = data;
    }
}
