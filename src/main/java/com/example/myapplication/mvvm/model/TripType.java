/*
 * Gson-mapped trip type with TypeId and TypeName as text, returned by the getters as parsed, or
 * null if absent.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripType {
    @SerializedName("TypeId")
    @Expose
    private String TypeId;
    @SerializedName("TypeName")
    @Expose
    private String TypeName;

    public String getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }
}
