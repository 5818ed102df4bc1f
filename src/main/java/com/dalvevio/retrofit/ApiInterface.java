/*
 * Declares two Retrofit GET calls that send an academic year ID plus a division or teacher ID as
 * query parameters and return a Call of the matching response wrapper.
 */
package com.dalvevio.retrofit;

import com.dalvevio.model.getDivision;
import com.dalvevio.model.getParent_Student;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("GetClassStudents_ParentsInfo")
    Call<getParent_Student> GetClassStudents_ParentsInfo
            (@Query("divisionId") String divisionId,
             @Query("academicyearId") String academicyearId);
    @GET("GetTeacherClassInfo")
    Call<getDivision> GetTeacherClassInfo
            (@Query("teacherId") String teacherId,
             @Query("academicyearId") String academicyearId);
}
