/*
 * Gson-mapped student check result with id, name, class and status, all as text, returned
 * unchanged by the getters.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The key Class is read through getSClass; Status is text.
 */
public class VerifyStudent {
    @SerializedName("StudentId")
    @Expose
    private String StudentId;
    @SerializedName("StudentName")
    @Expose
    private String StudentName;
    /**
     * A field may be named Class because Java identifiers are case-sensitive and only the
     * lowercase class is reserved.
     */
    @SerializedName("Class")
    @Expose
    private String Class;
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getSClass() {
        return Class;
    }

    public String getStatus() {
        return Status;
    }
}
