/*
 * Holds a student id, a student name and a class value as three strings, set by the constructor.
 */
package com.example.myapplication.mvvm.model;

public class ParentStudent {
    /**
     * The class value lives in a field named Class. It is read with getSClass and written with
     * setClass.
     */
    String StudentId, StudentName, Class;

    public ParentStudent(String studentId, String studentName, String aClass) {
        StudentId = studentId;
        StudentName = studentName;
        Class = aClass;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getSClass() {
        return Class;
    }

    public void setClass(String aClass) {
        Class = aClass;
    }
}
