/*
 * Wraps a response carrying a message, a status and a list of Parent_Student records, with each
 * part set by the constructor and having its own getter and setter.
 */
package com.dalvevio.model;

import java.util.List;

public class  getParent_Student {
    String Message;
    String Status;
    /**
     * Holds whatever reference is passed in, so a null list stays null.
     */
    List<Parent_Student> Data;

    public getParent_Student(String message, String status, List<Parent_Student> data) {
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

    public List<Parent_Student> getData() {
        return Data;
    }

    public void setData(List<Parent_Student> data) {
        Data = data;
    }

}
