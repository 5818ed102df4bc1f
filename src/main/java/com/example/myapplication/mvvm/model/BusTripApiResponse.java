/*
 * Wraps a list of BusTrip records with message and status strings. The list reference given to the
 * constructor or to setData is kept without copying, so outside edits show through getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class BusTripApiResponse {
    String Message,Status;
    List<BusTrip> Data;

    public BusTripApiResponse(String message, String status, List<BusTrip> data) {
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

    public List<BusTrip> getData() {
        return Data;
    }

    public void setData(List<BusTrip> data) {
        Data = data;
    }
}
