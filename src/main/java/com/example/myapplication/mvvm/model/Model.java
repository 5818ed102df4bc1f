/*
 * Holds one entry as four strings (MakeId, Model, School_FirmId and ModelId), set by the
 * constructor in that order, with a getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

public class Model {
    String MakeId,Model,School_FirmId,ModelId;

    /**
     * modelId comes last and makeId first. Since all four parameters are Strings, swapping them
     * still compiles.
     */
    public Model(String makeId, String model, String school_FirmId,String modelId) {
        MakeId = makeId;
        Model = model;
        School_FirmId = school_FirmId;
        ModelId = modelId;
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
        // The field Model has the same name as its class. Used as an expression here, it refers to
        // the String field.
        this.Model = model;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }
}
