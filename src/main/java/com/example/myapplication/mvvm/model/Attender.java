/*
 * Gson target for one attender: the id and the name as strings, read-only through getters, as
 * listed in AttenderApiResponse.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attender {
    @SerializedName("AttenderId")
    @Expose
    private String AttenderId;
    @SerializedName("Name")
    @Expose
    private String Name;

    public String getAttenderId() {
        return AttenderId;
    }

    public String getName() {
        return Name;
    }
}
