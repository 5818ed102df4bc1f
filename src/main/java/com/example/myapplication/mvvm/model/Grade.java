/*
 * Holds one grade as three strings: its id, its name and School_FirmId. GradeApiResponse carries
 * lists of these.
 */
package com.example.myapplication.mvvm.model;

public class Grade {
    /**
     * The field Grade shares the class name, which compiles because Java keeps field and type
     * names apart.
     */
    String GradeId,Grade,School_FirmId;

    public Grade(String gradeId, String grade, String school_FirmId) {
        GradeId = gradeId;
        Grade = grade;
        School_FirmId = school_FirmId;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getSchool_FirmId() {
        return School_FirmId;
    }

    public void setSchool_FirmId(String school_FirmId) {
        School_FirmId = school_FirmId;
    }
}
