/*
 * Holds an alert type id, an alert type and a message text as three strings. The constructor sets
 * all three together, and each can be read or replaced on its own through its accessors.
 */
package com.example.myapplication.mvvm.model;

public class MessageTemplate {
    String AlertTypeId,AlertType,Message;

    public MessageTemplate(String alertTypeId, String alertType, String message) {
        AlertTypeId = alertTypeId;
        AlertType = alertType;
        Message = message;
    }

    public String getAlertTypeId() {
        return AlertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        AlertTypeId = alertTypeId;
    }

    public String getAlertType() {
        return AlertType;
    }

    public void setAlertType(String alertType) {
        AlertType = alertType;
    }

    /**
     * Returns this template's own text, which is a different value from the Message field of the
     * wrapper that carries a list of templates.
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
