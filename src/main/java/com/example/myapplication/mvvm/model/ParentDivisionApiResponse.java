/*
 * Groups a message, a status and a list of ParentDivision records. No constructor is declared, so
 * Java supplies a no-argument one. All three fields therefore start null and are filled only
 * through the setters.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentDivisionApiResponse {
    String Message,Status;
    List<ParentDivision> Data;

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

    public List<ParentDivision> getData() {
        return Data;
    }

    public void setData(List<ParentDivision> data) {
        Data = data;
    }
}
