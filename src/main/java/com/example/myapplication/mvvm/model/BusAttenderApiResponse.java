/*
 * Wraps a list of BusAttender records together with message and status strings. The list is stored
 * by reference, not copied, so edits made through getData change this response's list.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class BusAttenderApiResponse {
    String Message,Status;

    /**
     * Data can be null if null was passed in, so callers that iterate it should check first.
     */
    List<BusAttender> Data;

    public BusAttenderApiResponse(String message, String status, List<BusAttender> data) {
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

    public List<BusAttender> getData() {
        return Data;
    }

    public void setData(List<BusAttender> data) {
        Data = data;
    }
}
