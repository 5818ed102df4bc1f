/*
 * Holds three strings (MakeId, Vendor and School_FirmId), set together by the constructor in that
 * order, with a getter and setter for each.
 */
package com.example.myapplication.mvvm.model;

public class Make {
    /**
     * These fields have package access, so classes in this package can also set them directly.
     */
    String MakeId,Vendor,School_FirmId;

    public Make(String makeId, String vendor, String school_FirmId) {
        MakeId = makeId;
        Vendor = vendor;
        School_FirmId = school_FirmId;
    }

    public String getMakeId() {
        return MakeId;
    }

    public void setMakeId(String makeId) {
        MakeId = makeId;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }
}
