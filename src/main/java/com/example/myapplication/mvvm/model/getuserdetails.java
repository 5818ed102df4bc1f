/*
 * Gson-mapped user-details reply: a text Status and Message and a list of nested Data records, one
 * per entry in the JSON array. Each record is a flat set of profile, licence, passport and school
 * fields, all held as text, including the date-like ones. A field stays null when its key is
 * absent from that entry, so one record type serves replies that fill only some of the fields.
 */
package com.example.myapplication.mvvm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetUserByUserId.
 */
public class getuserdetails {
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * The field Data and the nested type Data share a name; Java keeps variable names and type
     * names apart, so List<Data> means the nested class below.
     */
    @SerializedName("Data")
    @Expose
    private List<Data> Data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * Declared static so Gson can create it without an outer getuserdetails instance; it relies on
     * the no-argument constructor Java supplies because none is declared.
     */
    public static class Data {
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
        @SerializedName("Role")
        @Expose
        private String Role;
        @SerializedName("BloodGroup")
        @Expose
        private String BloodGroup;
        @SerializedName("LicenseNumber")
        @Expose
        private String LicenseNumber;
        @SerializedName("LicenseExpiry")
        @Expose
        private String LicenseExpiry;
        @SerializedName("PassportNumber")
        @Expose
        private String PassportNumber;
        @SerializedName("PassportIssueDate")
        @Expose
        private String PassportIssueDate;
        @SerializedName("PassportExpiry")
        @Expose
        private String PassportExpiry;
        @SerializedName("Nationality")
        @Expose
        private String Nationality;
        @SerializedName("ParentId_User_ID")
        @Expose
        private String ParentId_User_ID;
        @SerializedName("GradeId")
        @Expose
        private String GradeId;
        @SerializedName("DivisionId")
        @Expose
        private String DivisionId;
        /**
         * DOB, LicenseExpiry, PassportIssueDate and PassportExpiry are strings in whatever format
         * the server sends; nothing here parses or checks them.
         */
        @SerializedName("DOB")
        @Expose
        private String DOB;
        @SerializedName("BusPassId")
        @Expose
        private String BusPassId;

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

        public String getRole() {
            return Role;
        }

        public String getBloodGroup() {
            return BloodGroup;
        }

        public String getLicenseNumber() {
            return LicenseNumber;
        }

        public String getLicenseExpiry() {
            return LicenseExpiry;
        }

        public String getPassportNumber() {
            return PassportNumber;
        }

        public String getPassportIssueDate() {
            return PassportIssueDate;
        }

        public String getPassportExpiry() {
            return PassportExpiry;
        }

        public String getNationality() {
            return Nationality;
        }

        public String getParentId_User_ID() {
            return ParentId_User_ID;
        }

        public String getGradeId() {
            return GradeId;
        }

        public String getDivisionId() {
            return DivisionId;
        }

        public String getDOB() {
            return DOB;
        }

        public String getBusPassId() {
            return BusPassId;
        }

    }
}
