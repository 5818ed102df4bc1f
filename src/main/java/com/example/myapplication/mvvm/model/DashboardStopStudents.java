/*
 * Holds one student on a dashboard stop: id, name, an absence flag and a mobile number.
 * DashboardStops keeps these in its Students list.
 */
package com.example.myapplication.mvvm.model;

public class DashboardStopStudents {
    String StudentId,Student;
    /**
     * Absent is a boxed Boolean and may be null. Writing if (getAbsent()) unboxes it and throws
     * NullPointerException when it is null, so check for null first.
     */
    Boolean Absent;
    /**
     * MobileNumber is kept as text, so any leading zeros or a plus sign are preserved.
     */
    String MobileNumber;

    public DashboardStopStudents(String studentId, String student, Boolean absent, String mobileNumber) {
        StudentId = studentId;
        Student = student;
        Absent = absent;
        MobileNumber = mobileNumber;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudent() {
        return Student;
    }

    public void setStudent(String student) {
        Student = student;
    }

    public Boolean getAbsent() {
        return Absent;
    }

    public void setAbsent(Boolean absent) {
        Absent = absent;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }
}
