/*
 * Holds one parent's contact record as five strings (ParentId, Name, PhoneNo, Email and Address),
 * set together by the constructor, with a getter and setter for each. It has no photo and no
 * student list, unlike ParentDivision.
 */
package com.example.myapplication.mvvm.model;

public class Parent {
    String ParentId,Name,PhoneNo,Email,Address;

    /**
     * Values are stored exactly as passed, so null or empty strings are kept as they are.
     */
    public Parent(String parentId, String name, String phoneNo, String email, String address) {
        ParentId = parentId;
        Name = name;
        PhoneNo = phoneNo;
        Email = email;
        Address = address;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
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
}
