/*
 * Holds the JSON response of the GetTripDetailsByTripId call in ApiInterface as plain Gson-mapped
 * objects: a Status flag, a Message string and a Data list of trip records, each with its own
 * Details list of stops. Gson fills the fields through the @SerializedName keys. The getters and
 * setters only read and write those fields and do no checking or copying.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response body. The field Data and the nested class Data share a name, but in type
 * positions such as List<Data> the name always means the nested class.
 */
public class trip_single_get {

    /**
     * Filled from the JSON key "Data" and left null if that key is absent, so callers of getData()
     * must handle null as well as an empty list.
     */
    @SerializedName("Data")
    @Expose
    private List<Data> Data;
    /**
     * A primitive, so a response without a "Status" key reads as false, the same as an explicit
     * false from the server.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;
    /**
     * Server text for the response, or null when the key is missing.
     */
    @SerializedName("Message")
    @Expose
    private String Message;

    public List<trip_single_get.Data> getData() {
        return Data;
    }

    public void setData(List<trip_single_get.Data> Data) {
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
     * One stop entry from a Data record's Details array; each int id stays 0 when its key is
     * missing from the JSON.
     */
    public static class Details {
        @SerializedName("TripDetailsId")
        @Expose
        private int TripDetailsId;
        @SerializedName("StopId")
        @Expose
        private int StopId;
        @SerializedName("StopName")
        @Expose
        private String StopName;
        /**
         * Kept as the raw JSON string; nothing here parses it or checks its format.
         */
        @SerializedName("ExpectedArrival")
        @Expose
        private String ExpectedArrival;

        public String getExpectedArrival() {
            return ExpectedArrival;
        }

        public void setExpectedArrival(String ExpectedArrival) {
            this.ExpectedArrival = ExpectedArrival;
        }

        public String getStopName() {
            return StopName;
        }

        public void setStopName(String StopName) {
            this.StopName = StopName;
        }

        public int getStopId() {
            return StopId;
        }

        public void setStopId(int StopId) {
            this.StopId = StopId;
        }

        public int getTripDetailsId() {
            return TripDetailsId;
        }

        public void setTripDetailsId(int TripDetailsId) {
            this.TripDetailsId = TripDetailsId;
        }
    }

    /**
     * One trip record: Details holds its stop entries, and the other fields carry trip, route and
     * stop values, including SStopId and EStopId, exactly as the server sends them.
     */
    public static class Data {
        @SerializedName("Details")
        @Expose
        private List<trip_single_get.Details> Details;
        /**
         * ETime and STime stay raw strings and are never parsed, like ExpectedArrival.
         */
        @SerializedName("ETime")
        @Expose
        private String ETime;
        @SerializedName("EStopId")

        @Expose
        private int EStopId;
        @SerializedName("STime")
        @Expose
        private String STime;
        @SerializedName("SStopId")
        @Expose
        private int SStopId;
        @SerializedName("RouteName")
        @Expose
        private String RouteName;
        /**
         * The JSON key uses an underscore, "Route_Id", unlike the other keys. The annotation must
         * keep this exact spelling, or Gson finds no match and leaves the field at 0.
         */
        @SerializedName("Route_Id")
        @Expose
        private int Route_Id;
        @SerializedName("TripType")
        @Expose
        private String TripType;
        @SerializedName("TripTypeId")
        @Expose
        private int TripTypeId;
        @SerializedName("TripName")
        @Expose
        private String TripName;
        @SerializedName("TripId")
        @Expose
        private int TripId;


        /**
         * Returns the list Gson created, not a copy, so a caller's changes to it show up in this
         * record.
         */
        public List<trip_single_get.Details> getDetails() {
            return Details;
        }

        public void setDetails(List<trip_single_get.Details> Details) {
            this.Details = Details;
        }

        public String getETime() {
            return ETime;
        }

        public void setETime(String ETime) {
            this.ETime = ETime;
        }

        public int getEStopId() {
            return EStopId;
        }

        public void setEStopId(int EStopId) {
            this.EStopId = EStopId;
        }

        public String getSTime() {
            return STime;
        }

        public void setSTime(String STime) {
            this.STime = STime;
        }

        public int getSStopId() {
            return SStopId;
        }

        public void setSStopId(int SStopId) {
            this.SStopId = SStopId;
        }

        public String getRouteName() {
            return RouteName;
        }

        public void setRouteName(String RouteName) {
            this.RouteName = RouteName;
        }

        public int getRoute_Id() {
            return Route_Id;
        }

        public void setRoute_Id(int Route_Id) {
            this.Route_Id = Route_Id;
        }

        public String getTripType() {
            return TripType;
        }

        public void setTripType(String TripType) {
            this.TripType = TripType;
        }

        public int getTripTypeId() {
            return TripTypeId;
        }

        public void setTripTypeId(int TripTypeId) {
            this.TripTypeId = TripTypeId;
        }

        public String getTripName() {
            return TripName;
        }

        public void setTripName(String TripName) {
            this.TripName = TripName;
        }

        public int getTripId() {
            return TripId;
        }

        public void setTripId(int TripId) {
            this.TripId = TripId;
        }
    }


}
