/*
 * Gson target holding only the name of one absent student, under the key StudentName.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentAbsent {
    @SerializedName("StudentName")
    @Expose
    private String StudentName;

    public String getStudentName() {
        return StudentName;
    }
}
