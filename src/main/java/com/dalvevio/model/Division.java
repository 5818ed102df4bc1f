/*
 * Holds one class division as three strings (an ID, a name and a grade name), set together by the
 * constructor and changed one at a time through setters.
 */
package com.dalvevio.model;

public class Division {
    /**
     * The only constructor overwrites all three fields, so these name-as-text defaults are never
     * read.
     */
    String DivisionID="DivisionID";
    String DivisionName="DivisionName";
    String GradeName="GradeName";

    public Division(String divisionID, String divisionName, String gradeName) {
        this.DivisionID = divisionID;
        this.DivisionName = divisionName;
        this.GradeName = gradeName;
    }

    public String getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(String divisionID) {
        DivisionID = divisionID;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
}
