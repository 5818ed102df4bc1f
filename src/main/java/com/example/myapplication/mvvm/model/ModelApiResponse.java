/*
 * Groups a message string, a status string and a list of Model records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ModelApiResponse {
    String Message,Status;
    List<Model> Data;

    public ModelApiResponse(String message, String status, List<Model> modelData) {
        Message = message;
        Status = status;
        // The list is stored by reference, so it is not copied.
        Data = modelData;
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

    public List<Model> getData() {
        return Data;
    }

    public void setData(List<Model> modelData) {
        Data = modelData;
    }
}
