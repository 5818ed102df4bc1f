/*
 * Holds one record of seven string values (UserName, LicenseType, Vehicles, From, To, AdminCount
 * and SchoolId), with a getter and setter for each. Every value is kept as text, so callers must
 * parse or compare any of them as strings themselves.
 */
package com.example.myapplication.mvvm.model;

public class Licence {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * without going through the accessors.
     */
    String UserName,LicenseType,Vehicles,From,To,AdminCount;

    /**
     * Copies each argument into its field exactly as given, with no null check or trimming.
     */
    public Licence(String schoolName, String userName, String licenseType, String vehicles, String from, String to, String adminCount) {
        UserName = userName;
        LicenseType = licenseType;
        Vehicles = vehicles;
        From = from;
        To = to;
        AdminCount = adminCount;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    String SchoolId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(String licenseType) {
        LicenseType = licenseType;
    }

    public String getVehicles() {
        return Vehicles;
    }

    public void setVehicles(String vehicles) {
        Vehicles = vehicles;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getAdminCount() {
        return AdminCount;
    }

    public void setAdminCount(String adminCount) {
        AdminCount = adminCount;
    }
}
