/*
 * Holds the pairing of a bus with an attender as five text fields: bus id, bus number, attender
 * id, attender name and School_FirmId. BusAttenderApiResponse returns lists of these records.
 */
package com.example.myapplication.mvvm.model;

public class BusAttender {
    /**
     * BusNumber is stored next to BusId and is not looked up from it, so nothing here keeps the
     * two consistent when one setter runs without the other.
     */
    String BusId,BusNumber,AttenderId,AttenderName,School_FirmId;

    /**
     * All five parameters are Strings set by position, so argument order at each call site decides
     * which field gets which value.
     */
    public BusAttender(String busId, String busNumber, String attenderId, String attenderName, String school_FirmId) {
        BusId = busId;
        BusNumber = busNumber;
        AttenderId = attenderId;
        AttenderName = attenderName;
        School_FirmId = school_FirmId;
    }

    public String getBusId() {
        return BusId;
    }

    public void setBusId(String busId) {
        BusId = busId;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getAttenderId() {
        return AttenderId;
    }

    public void setAttenderId(String attenderId) {
        AttenderId = attenderId;
    }

    public String getAttenderName() {
        return AttenderName;
    }

    public void setAttenderName(String attenderName) {
        AttenderName = attenderName;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }
}
