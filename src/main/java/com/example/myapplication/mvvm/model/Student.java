/*
 * Gson target for one student: id, name, contact details, photo, class, parent name and school,
 * all strings read through getters.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The key Class is read through getSClass, as in ParentStudent.
 */
public class Student {
    @SerializedName("StudentId")
    @Expose
    private String StudentId;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("PhoneNo")
    @Expose
    private String PhoneNo;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("Address")
    @Expose
    private String Address;
    /**
     * Kept as the raw string from the reply; any loading or decoding is left to the reader.
     */
    @SerializedName("Photo")
    @Expose
    private String Photo;
    /**
     * A field named Class compiles because Java names are case-sensitive. A getter named getClass
     * would clash with the final Object.getClass, so the getter is named getSClass.
     */
    @SerializedName("Class")
    @Expose
    private String Class;
    @SerializedName("ParentName")
    @Expose
    private String ParentName;
    @SerializedName("School")
    @Expose
    private String School;

    public String getStudentId() {
        return StudentId;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getEmail() {
        return Email;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getSClass() {
        return Class;
    }

    public String getParentName() {
        return ParentName;
    }

    public String getSchool() {
        return School;
    }
}
