/*
 * Wraps a list of Grade records with message and status strings. The list given to the constructor
 * or to setData is kept by reference, not copied, so outside changes show through getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class GradeApiResponse {
    String Message,Status;
    List<Grade> Data;

    public GradeApiResponse(String message, String status, List<Grade> data) {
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

    public List<Grade> getData() {
        return Data;
    }

    public void setData(List<Grade> data) {
        Data = data;
    }
}
