/*
 * Gson target for a reply listing attendance options, plus Status and Message. Each nested Data
 * entry has an id, a label and an enabled flag.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Enabled is the text "true" or "false".
 */
public class AttendanceOptionsApiResonse {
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
     * Static nested record type referred to by List<Data> above; every value in it stays a string.
     */
    public static class Data {
        @SerializedName("OptionId")
        @Expose
        private String OptionId;
        @SerializedName("Option")
        @Expose
        private String Option;
        /**
         * Because the field is a String, Gson keeps the text as sent, so callers compare text
         * rather than test a boolean.
         */
        @SerializedName("Enabled")
        @Expose
        private String Enabled;

        public String getOptionId() {
            return OptionId;
        }

        public String getOption() {
            return Option;
        }

        public String getEnabled() {
            return Enabled;
        }
    }
}
