/*
 * Holds one parent's details as six strings (ParentId, Name, PhoneNo, Email, Address and Photo)
 * together with a list of ParentStudent entries. All seven values are set by the constructor, and
 * each has a getter and setter. It carries the same five contact fields as Parent, plus Photo and
 * the students.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class ParentDivision {
    String ParentId, Name, PhoneNo, Email, Address, Photo;
    /**
     * Students is the caller's list object itself, so adding to it after construction changes what
     * getStudents returns.
     */
    List<ParentStudent> Students;

    public ParentDivision(String parentId, String name, String phoneNo, String email, String address, String photo, List<ParentStudent> students) {
        ParentId = parentId;
        Name = name;
        PhoneNo = phoneNo;
        Email = email;
        Address = address;
        Photo = photo;
        // A null list is stored as null. Callers that loop over getStudents must check for it.
        Students = students;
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

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public List<ParentStudent> getStudents() {
        return Students;
    }

    public void setStudents(List<ParentStudent> students) {
        Students = students;
    }
}
