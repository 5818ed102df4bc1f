/*
 * Holds one student paired with a parent: student ID, names and registration number, parent ID and
 * names, local guardian, mobile number and a photo string, all plain text read and written through
 * getters and setters.
 */
package com.dalvevio.model;

public class Parent_Student {
    /**
     * Each field starts as its own name as text, and the empty constructor keeps every one, so an
     * unfilled object reads back those names rather than null.
     */
    String StudentID= "StudentID";
    String StudentFirstName= "StudentFirstName";
    String StudentLastName= "StudentLastName";
    String RegNumber= "RegNumber";
    String ParentID= "ParentID";
    String ParentFirstname= "ParentFirstname";
    String ParentLastname= "ParentLastname";
    String LocalGuardian= "LocalGuardian";
    String MobileNo= "MobileNo";
    /**
     * This default is lowercase "photo", unlike the other fields, whose defaults match their names
     * exactly.
     */
    String Photo= "photo";

    public Parent_Student() {
    }

    /**
     * Sets nine of the ten fields; MobileNo has no parameter here, so it keeps its default
     * "MobileNo" until setMobileNo is called.
     */
    public Parent_Student(String studentID, String studentFirstName, String studentLastName, String regNumber, String parentID, String parentFirstname, String parentLastname, String localGuardian, String Photo) {
        this.StudentID = studentID;
        this.StudentFirstName = studentFirstName;
        this.StudentLastName = studentLastName;
        this.RegNumber = regNumber;
        this.ParentID = parentID;
        this.ParentFirstname = parentFirstname;
        this.ParentLastname = parentLastname;
        this.LocalGuardian = localGuardian;
        // The parameter Photo shadows the field of the same name, so the this. prefix is what
        // makes this assignment reach the field instead of the parameter.
        this.Photo = Photo;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getStudentFirstName() {
        return StudentFirstName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setStudentFirstName(String studentFirstName) {
        StudentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return StudentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        StudentLastName = studentLastName;
    }

    public String getRegNumber() {
        return RegNumber;
    }

    public void setRegNumber(String regNumber) {
        RegNumber = regNumber;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getParentFirstname() {
        return ParentFirstname;
    }

    public void setParentFirstname(String parentFirstname) {
        ParentFirstname = parentFirstname;
    }

    public String getParentLastname() {
        return ParentLastname;
    }

    public void setParentLastname(String parentLastname) {
        ParentLastname = parentLastname;
    }

    public String getLocalGuardian() {
        return LocalGuardian;
    }

    public void setLocalGuardian(String localGuardian) {
        LocalGuardian = localGuardian;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
