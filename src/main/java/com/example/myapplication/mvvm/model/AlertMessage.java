/*
 * Gson target for one sent alert message: SendTime and the message text, both strings, so any time
 * formatting is left to the reader.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertMessage {
    @SerializedName("SendTime")
    @Expose
    private String SendTime;
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getSendTime() {
        return SendTime;
    }

    public String getMessage() {
        return Message;
    }
}
