/*
 * Gson target pairing a student id with a Status flag, both read through getters.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status is the student's present flag.
 */
public class TripAlreadyTaken {
    @SerializedName("StudentId")
    @Expose
    private String StudentId;
    /**
     * A boxed Boolean, so a missing key gives null rather than false, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("Status")
    @Expose
    private Boolean Status;

    public String getStudentId() {
        return StudentId;
    }

    public Boolean getStatus() {
        return Status;
    }
}
