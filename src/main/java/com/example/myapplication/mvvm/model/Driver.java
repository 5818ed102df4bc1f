/*
 * Holds one driver's profile as seven text fields, including contact details, a Photo string and
 * the bus the driver is assigned to. DriverApiResponse carries lists of these.
 */
package com.example.myapplication.mvvm.model;

public class Driver {
    /**
     * AssignedBus is a plain String, not a Bus object, so nothing here ties it to an existing Bus
     * record. Photo is likewise only text, and no image is loaded here.
     */
    String DriverId,Name,PhoneNo,Email,Address,Photo,AssignedBus;

    /**
     * All seven parameters are Strings matched by position, so their order at the call site
     * decides which field each value fills.
     */
    public Driver(String driverId, String name, String phoneNo, String email, String address, String photo, String assignedBus) {
        DriverId = driverId;
        Name = name;
        PhoneNo = phoneNo;
        Email = email;
        Address = address;
        Photo = photo;
        AssignedBus = assignedBus;
    }

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getAssignedBus() {
        return AssignedBus;
    }

    public void setAssignedBus(String assignedBus) {
        AssignedBus = assignedBus;
    }
}
