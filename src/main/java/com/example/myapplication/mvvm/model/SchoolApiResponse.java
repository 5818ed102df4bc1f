/*
 * Gson target for a reply with Status, Message and a Data list of schools. Each nested Data entry
 * holds the school's id and name as strings.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetSchoolsUnderAdmin.
 */
public class SchoolApiResponse {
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
     * Static nested type. Both fields are strings, so school ids are compared as text, not as
     * numbers.
     */
    public static class Data {
        @SerializedName("SchoolId")
        @Expose
        private String SchoolId;
        @SerializedName("School")
        @Expose
        private String School;

        public String getSchoolId() {
            return SchoolId;
        }

        public String getSchool() {
            return School;
        }
    }
}
