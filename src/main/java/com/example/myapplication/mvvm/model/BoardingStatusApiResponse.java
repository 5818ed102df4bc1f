/*
 * Gson target for a reply with Status, Message and a list of nested Data entries, each holding
 * only a BoardingStatus string.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardingStatusApiResponse {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Data")
    @Expose
    private List<Data> Data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * Each JSON object in Data becomes one of these; only the BoardingStatus key is read, and Gson
     * ignores any other keys.
     */
    public static class Data {
        @SerializedName("BoardingStatus")
        @Expose
        private String BoardingStatus;

        public String getBoardingStatus() {
            return BoardingStatus;
        }
    }
}
