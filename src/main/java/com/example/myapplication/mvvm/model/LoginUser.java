/*
 * Holds one user's details as thirteen string values: two ids, name, school, address, email, phone
 * number, RoleName, Role, IsActive, UserImage, LicenseTypeId and Application. An instance can
 * start empty and be filled field by field through setters, or be built in one step with the full
 * constructor. No value is validated or converted on the way in or out.
 */
package com.example.myapplication.mvvm.model;

public class LoginUser {

    /**
     * Every field, including IsActive and the ids, is a String, so any test of these values is a
     * text comparison that the caller must make.
     */
    String UserId, SchoolFirmId, Name, School, Address, Email, PhoneNo, RoleName, Role, IsActive, UserImage, LicenseTypeId,Application;

    /**
     * With this constructor every field starts as null until its setter is called.
     */
    public LoginUser() {
    }

    /**
     * Arguments are assigned by position in the same order as the field declaration. Because all
     * thirteen are Strings, a call with two arguments swapped still compiles and silently stores
     * them in the wrong fields.
     */
    public LoginUser(String userId, String schoolFirmId, String name, String school, String address, String email, String phoneNo, String roleName, String role, String isActive, String userImage, String licenseTypeId, String application) {
        UserId = userId;
        SchoolFirmId = schoolFirmId;
        Name = name;
        School = school;
        Address = address;
        Email = email;
        PhoneNo = phoneNo;
        RoleName = roleName;
        Role = role;
        IsActive = isActive;
        UserImage = userImage;
        LicenseTypeId = licenseTypeId;
        Application = application;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchoolFirmId() {
        return SchoolFirmId;
    }

    public void setSchoolFirmId(String schoolFirmId) {
        SchoolFirmId = schoolFirmId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    /**
     * Role and RoleName are separate fields with their own accessors, so setting one leaves the
     * other unchanged.
     */
    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public String getLicenseTypeId() {
        return LicenseTypeId;
    }

    public void setLicenseTypeId(String licenseTypeId) {
        LicenseTypeId = licenseTypeId;
    }

    public String getApplication() {
        return Application;
    }

    public void setApplication(String application) {
        Application = application;
    }
}
