/*
 * Gson maps the JSON key Name onto the private field, which getName exposes read-only; there is no
 * setter.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Admin {
    @SerializedName("Name")
    @Expose
    private String Name;

    public String getName() {
        return Name;
    }
}
