/*
 * Wraps a list of DelayedBus groups with message and status strings. Each group in turn holds its
 * own list of messages.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DelayedBusApiResponse {
    String Message,Status;
    /**
     * Data keeps the reference that was passed in, so later edits to that list show through
     * getData, and a null list stays null.
     */
    List<DelayedBus> Data;

    public DelayedBusApiResponse(String message, String status, List<DelayedBus> data) {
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

    public List<DelayedBus> getData() {
        return Data;
    }

    public void setData(List<DelayedBus> data) {
        Data = data;
    }
}
