/*
 * Holds one class entry: a combined Class label alongside the grade id and name and the division
 * id and name, all as text. ClassListApiResponse carries lists of these.
 */
package com.example.myapplication.mvvm.model;

public class ClassList {
    /**
     * Class is stored as given, and nothing here builds it from Grade and Division, so the three
     * can differ.
     */
    String Class,Grade_ID,DivisionID,Grade,Division;

    public ClassList(String aClass, String grade_ID, String divisionID, String grade, String division) {
        Class = aClass;
        Grade_ID = grade_ID;
        DivisionID = divisionID;
        Grade = grade;
        Division = division;
    }

    /**
     * The getter is spelled getclass because Object.getClass() is final and cannot be overridden
     * with a String-returning version.
     */
    public String getclass() {
        return Class;
    }

    public void setClass(String aClass) {
        Class = aClass;
    }

    public String getGrade_ID() {
        return Grade_ID;
    }

    public void setGrade_ID(String grade_ID) {
        Grade_ID = grade_ID;
    }

    public String getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(String divisionID) {
        DivisionID = divisionID;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getDivision() {
        return Division;
    }

    public void setDivision(String division) {
        Division = division;
    }
}
