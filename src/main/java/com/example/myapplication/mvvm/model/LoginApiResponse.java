/*
 * Groups a message string, a status string and a list of LoginUser records into one object, with a
 * plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class LoginApiResponse {
    String Message,Status;
    List<LoginUser> Data;

    /**
     * The third parameter fills Data, and getData and setData then share that same list reference.
     */
    public LoginApiResponse(String message, String status, List<LoginUser> loginData) {
        Message = message;
        Status = status;
        Data = loginData;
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

    public List<LoginUser> getData() {
        return Data;
    }

    public void setData(List<LoginUser> loginData) {
        Data = loginData;
    }
}
