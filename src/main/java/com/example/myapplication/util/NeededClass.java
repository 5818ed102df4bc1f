/*
 * Static fields hold shared values: integer codes, string codes and key strings for user and
 * student details. Two helpers reformat date text: DateConversion turns day-first dashed dates
 * into month-first slashed ones, and DateInversion reads that output back into a day-first slashed
 * form, so chaining them turns "25-12-2020" into "25/12/2020".
 */
package com.example.myapplication.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NeededClass {
    public static int reload_routes;

    public static String SHARED_PREFERENCE="BUS_TRACK";

    public  static String IMAGE_DIRECTORY = "/classbell";
    public static int STUDENT = 5;
    public static int ATTENDER = 6;
    public static int GALLERY = 1, CAMERA = 2;
    /**
     * These codes are the Strings "1" to "3", so comparing them needs equals rather than ==.
     */
    public static String FINGERPRINT = "1";
    public static String RFID = "2";
    public static String MANUAL = "3";

    /**
     * SINGLE and MULTIPLE reuse "1" and "2", the same text as FINGERPRINT and RFID, so a value
     * alone does not show which group it came from.
     */
    public static String SINGLE = "1";
    public static String MULTIPLE = "2";

    public static String SCHOOL_HOME = "2";
    public static String HOME_SCHOOL = "1";
    /**
     * Together with STUDENT 5 and ATTENDER 6, these give six distinct role numbers, 1 to 6.
     */
    public static int SUPER_ADMIN = 1,  ADMIN = 2,DRIVER=3,PARENT=4;

    //LoginUserInfo
    public static String Login_Name="Name";
    public static String Login_Role="Role";
    public static String Login_Address="Address";
    public static String Login_PhoneNo="PhoneNo";
    public static String Login_UserImage="UserImage";
    public static String Login_RoleName="RoleName";
    public static String Login_IsActive="IsActive";
    public static String Login_Application="Application";
    public static String Login_UserId="UserId";
    public static String Login_SchoolFirmId="SchoolFirmId";
    public static String Login_School="School";
    public static String Login_Language="Language";
    public static String Login_Email="Email";
    public static String Login_LicenseTypeId="LicenseTypeId";
    public static String Login_First_Usage="First_Usage";


    //STUDENT INFO

    public  static String Login_StudentId="StudentId";
    /**
     * Name, Address, PhoneNo, Email and School here hold the same text as the matching user keys
     * above, so each pair names one entry in any shared key-value store.
     */
    public  static String Login_StudentName="Name";
    public  static String Login_StudentAddress="Address";
    public  static String Login_StudentParentName="ParentName";
    public  static String Login_StudentPhoneNo="PhoneNo";
    public  static String Login_StudentPhoto="Photo";
    public  static String Login_StudentEmail="Email";
    public  static String Login_StudentSchool="School";
    public  static String Login_StudentClass="Class";







    /**
     * Turns "dd-MM-yyyy" into "MM/dd/yyyy", e.g. "25-12-2020" becomes "12/25/2020".
     * SimpleDateFormat is lenient by default, so "32-01-2020" rolls over to "02/01/2020". Text not
     * in that form (an empty string too) comes back unchanged.
     */
    public static String DateConversion(String DOB)
    {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "MM/dd/yyyy";
        // New formatters are built on each call with the default locale and time zone, the same
        // for parsing and formatting, so the day, month and year pass through unchanged.
        DateFormat inputFormat = new SimpleDateFormat(inputPattern);
        DateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // DateFormat.parse(String) stops once the pattern is matched and ignores trailing
            // text, so "25-12-2020 10:00" still gives "12/25/2020"; only ParseException is caught.
            date = inputFormat.parse(DOB);
        } catch (ParseException e) {
            e.printStackTrace();
            return DOB;
        }
        str = outputFormat.format(date);
        return str;
    }



    /**
     * Reads the output format of DateConversion and puts the day first: "12/25/2020" becomes
     * "25/12/2020", with slashes rather than the original dashes. Text not in that form (an empty
     * string too) comes back unchanged.
     */
    public static String DateInversion(String DOB)
    {
        String inputPattern = "MM/dd/yyyy";
        String outputPattern = "dd/MM/yyyy";
        DateFormat inputFormat = new SimpleDateFormat(inputPattern);
        DateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // Parsing is lenient here too: "13/25/2020" is read as month 13, which rolls over to
            // January 2021 and gives "25/01/2021".
            date = inputFormat.parse(DOB);
        } catch (ParseException e) {
            e.printStackTrace();
            return DOB;
        }
        str = outputFormat.format(date);
        return str;
    }





}
