/*
 * Maps a Gson-parsed reply with top-level Data, Status and Message keys, where Data is a list of
 * currency entries. Each entry has a code, a numeric id, a name and its own Status flag.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Currency_model {


    /**
     * In List<Data>, Data names the nested class, because Java keeps type names and field names
     * apart. The field and the type can therefore share the name Data.
     */
    @Expose
    @SerializedName("Data")
    private List<Data> Data;
    /**
     * A missing Status key leaves this primitive at false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;
    @Expose
    @SerializedName("Message")
    private String Message;

    /**
     * The getter and setter spell out the nested Data type in full. Either spelling resolves to
     * the same nested class.
     */
    public List<com.example.myapplication.mvvm.model.Currency_model.Data> getData() {
        return Data;
    }

    public void setData(List<com.example.myapplication.mvvm.model.Currency_model.Data> Data) {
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
     * Static nested class, so Gson can create entries without an outer Currency_model instance.
     */
    public static class Data   {
        @Expose
        @SerializedName("Code")
        private String Code;
        /**
         * Currency_ID is an int, so a missing key reads as 0.
         */
        @Expose
        @SerializedName("Currency_ID")
        private int Currency_ID;
        @Expose
        @SerializedName("CurrencyName")
        private String CurrencyName;
        /**
         * This Status is separate from the outer Status even though both map to the JSON key
         * Status. Each is read from its own level of the reply.
         */
        @Expose
        @SerializedName("Status")
        private boolean Status;

        public boolean getStatus() {
            return Status;
        }

        public void setStatus(boolean status) {
            Status = status;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getCurrencyName() {
            return CurrencyName;
        }

        public void setCurrencyName(String CurrencyName) {
            this.CurrencyName = CurrencyName;
        }

        public int getCurrency_ID() {
            return Currency_ID;
        }

        public void setCurrency_ID(int Currency_ID) {
            this.Currency_ID = Currency_ID;
        }
    }
}
