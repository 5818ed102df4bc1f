/*
 * Groups a message string, a status string and a list of MessageTemplate records into one object,
 * with a plain getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class MessageTemplateApiResponse {
    String Message,Status;
    /**
     * Both this wrapper and each element have a getMessage method. Here it returns the outer
     * Message field, never the text of any template in Data.
     */
    List<MessageTemplate> Data;

    public MessageTemplateApiResponse(String message, String status, List<MessageTemplate> data) {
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

    public List<MessageTemplate> getData() {
        return Data;
    }

    public void setData(List<MessageTemplate> data) {
        Data = data;
    }
}
