/*
 * Groups a message string, a status string and a list of Make records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class MakeApiResponse {
    String Message,Status;
    List<Make> Data;

    public MakeApiResponse(String message, String status, List<Make> makeData) {
        Message = message;
        Status = status;
        // The caller's list is kept by reference, so getData returns that same list object.
        Data = makeData;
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

    public List<Make> getData() {
        return Data;
    }

    public void setData(List<Make> makeData) {
        Data = makeData;
    }
}
