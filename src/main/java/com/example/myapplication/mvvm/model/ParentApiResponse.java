/*
 * Groups a message string, a status string and a list of Parent records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentApiResponse {
    String Message,Status;
    List<Parent> Data;

    public ParentApiResponse(String message, String status, List<Parent> data) {
        Message = message;
        Status = status;
        // The caller's list object becomes Data itself, so it is not copied.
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

    public List<Parent> getData() {
        return Data;
    }

    public void setData(List<Parent> data) {
        Data = data;
    }
}
