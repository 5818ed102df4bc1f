/*
 * Maps a JSON reply whose top level has the keys Data, Status and Message, with Data holding
 * vehicle entries. It relies on Gson annotations, so the JSON key names come from @SerializedName,
 * not from the Java field names.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Busdetails_edit {
    @Expose
    @SerializedName("Data")
    private java.util.List<com.example.myapplication.mvvm.model.Busdetails_edit.Data> Data;
    /**
     * Unlike the String status in the other response classes, Status here is a primitive boolean.
     * A reply that omits the key therefore reads as false, not null.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;
    @Expose
    @SerializedName("Message")
    private String Message;

    public List<com.example.myapplication.mvvm.model.Busdetails_edit.Data> getData() {
        return Data;
    }

    public void setData(List<com.example.myapplication.mvvm.model.Busdetails_edit.Data> Data) {
        this.Data = Data;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Each nested Data entry describes one vehicle by ids and names for its make and model, its
     * number and an Application string. The nested class is static, so Gson can create it without
     * an outer instance.
     */
    public static class Data {
        @Expose
        @SerializedName("Application")
        private String Application;
        @Expose
        @SerializedName("Make")
        private String Make;
        /**
         * MakeId, ModelId and VehicleId are ints, so a missing key reads as 0, and a JSON value
         * that is not a number fails parsing.
         */
        @Expose
        @SerializedName("MakeId")
        private int MakeId;
        @Expose
        @SerializedName("Model")
        private String Model;
        @Expose
        @SerializedName("ModelId")
        private int ModelId;
        @Expose
        @SerializedName("VehcileNumber")
        private String VehcileNumber;
        @Expose
        @SerializedName("VehicleId")
        private int VehicleId;

        public String getApplication() {
            return Application;
        }

        public void setApplication(String Application) {
            this.Application = Application;
        }

        public String getMake() {
            return Make;
        }

        public void setMake(String Make) {
            this.Make = Make;
        }

        public int getMakeId() {
            return MakeId;
        }

        public void setMakeId(int MakeId) {
            this.MakeId = MakeId;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public int getModelId() {
            return ModelId;
        }

        public void setModelId(int ModelId) {
            this.ModelId = ModelId;
        }

        public String getVehcileNumber() {
            return VehcileNumber;
        }

        public void setVehcileNumber(String VehcileNumber) {
            this.VehcileNumber = VehcileNumber;
        }

        public int getVehicleId() {
            return VehicleId;
        }

        public void setVehicleId(int VehicleId) {
            this.VehicleId = VehicleId;
        }

    }
}
