/*
 * Wraps a list of ClassList entries with message and status strings. The list passed in is stored
 * by reference, not copied, so outside changes to it appear through getData.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ClassListApiResponse {
    String Message,Status;
    /**
     * Data holds whatever list was passed, including null, so callers that loop over it need a
     * null check.
     */
    List<ClassList> Data;

    public ClassListApiResponse(String message, String status, List<ClassList> data) {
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

    public List<ClassList> getData() {
        return Data;
    }

    public void setData(List<ClassList> data) {
        Data = data;
    }
}
