/*
 * Groups a message string, a status string and a list of Licence records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class LicenceApiResponse {
    String Message,Status;
    List<Licence> Data;

    public LicenceApiResponse(String message, String status, List<Licence> data) {
        Message = message;
        Status = status;
        // The list reference is stored as passed, so later changes to that list show through
        // getData.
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

    public List<Licence> getData() {
        return Data;
    }

    public void setData(List<Licence> data) {
        Data = data;
    }
}
