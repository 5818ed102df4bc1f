/*
 * Holds one bus record as seven text fields, filled by a single constructor and changed one at a
 * time through matching getters and setters. BusApiResponse carries a list of these records.
 */
package com.example.myapplication.mvvm.model;

public class Bus {
    /**
     * All seven fields are Strings, including the identifier fields, so callers compare or parse
     * them as text. The fields have package access, so classes in this package can also read them
     * directly.
     */
    String BusId,School_FirmId,BusNumber,Vendor,MakeId,Model,ModelId;

    /**
     * Arguments are assigned by position, so swapping two String arguments at a call site still
     * compiles but fills the wrong fields.
     */
    public Bus(String busId, String school_FirmId, String busNumber, String vendor, String makeId, String model, String modelId) {
        BusId = busId;
        School_FirmId = school_FirmId;
        BusNumber = busNumber;
        Vendor = vendor;
        MakeId = makeId;
        Model = model;
        ModelId = modelId;
    }

    public String getBusId() {
        return BusId;
    }

    public void setBusId(String busId) {
        BusId = busId;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }

    public String getMakeId() {
        return MakeId;
    }

    public void setMakeId(String makeId) {
        MakeId = makeId;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }
}
