/*
 * Declares the app's HTTP API for Retrofit: each method maps to one server path, and Retrofit
 * generates the implementation that sends the request and converts the response body into the
 * declared model type. GET methods pass their inputs as @Query strings. POST methods send either
 * one JSON object body or multipart form parts that can include files. Every method returns an
 * RxJava Single, so no request is sent until something subscribes, and then the Single delivers
 * one parsed body or an error. No state is kept here: callers pass the school id and the other
 * values on each call.
 */
package com.example.myapplication.retrofit;

import com.example.myapplication.mvvm.model.AdminApiResponse;
import com.example.myapplication.mvvm.model.AlertApiResponse;
import com.example.myapplication.mvvm.model.AlertInfoApiResponse;
import com.example.myapplication.mvvm.model.AlertMessageApiResponse;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.ArrivalDepartureApiResponse;
import com.example.myapplication.mvvm.model.AttendanceOptionsApiResonse;
import com.example.myapplication.mvvm.model.AttendanceReportApiResponse;
import com.example.myapplication.mvvm.model.AttenderApiResponse;
import com.example.myapplication.mvvm.model.BoardingStatusApiResponse;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusAttenderApiResponse;
import com.example.myapplication.mvvm.model.BusDriverApiResponse;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.mvvm.model.Busdetails_edit;
import com.example.myapplication.mvvm.model.ClassListApiResponse;
import com.example.myapplication.mvvm.model.Currency_model;
import com.example.myapplication.mvvm.model.DashboardApiResponse;
import com.example.myapplication.mvvm.model.DelayedBusApiResponse;
import com.example.myapplication.mvvm.model.DriverApiResponse;
import com.example.myapplication.mvvm.model.GradeApiResponse;
import com.example.myapplication.mvvm.model.LicenceApiResponse;
import com.example.myapplication.mvvm.model.LoginApiResponse;
import com.example.myapplication.mvvm.model.MakeApiResponse;
import com.example.myapplication.mvvm.model.MessageTemplateApiResponse;
import com.example.myapplication.mvvm.model.ModelApiResponse;
import com.example.myapplication.mvvm.model.ParentApiResponse;
import com.example.myapplication.mvvm.model.ParentDashboardApiResponse;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTripApiResponse;
import com.example.myapplication.mvvm.model.ParentDivisionApiResponse;
import com.example.myapplication.mvvm.model.RouteApiResponse;
import com.example.myapplication.mvvm.model.RouteList;
import com.example.myapplication.mvvm.model.Routes_details_edit;
import com.example.myapplication.mvvm.model.SchoolApiResponse;
import com.example.myapplication.mvvm.model.StopApiResponse;
import com.example.myapplication.mvvm.model.StudentAbsentApiResponse;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.mvvm.model.StudentTripApiResponse;
import com.example.myapplication.mvvm.model.StudentTripAttendanceApiResponse;
import com.example.myapplication.mvvm.model.Trackingfirestoreupdate;
import com.example.myapplication.mvvm.model.TripAlreadyTakenApiResponse;
import com.example.myapplication.mvvm.model.TripCompletedApiResponse;
import com.example.myapplication.mvvm.model.TripListApiResponse;
import com.example.myapplication.mvvm.model.TripRouteApiResponse;
import com.example.myapplication.mvvm.model.TripStudentsApiResponse;
import com.example.myapplication.mvvm.model.TripTypeApiResponse;
import com.example.myapplication.mvvm.model.VehicleApiResponse;
import com.example.myapplication.mvvm.model.VehicleTripApiResponse;
import com.example.myapplication.mvvm.model.Vehicle_Assign_ApiResponse;
import com.example.myapplication.mvvm.model.VerifyStudentApiResponse;
import com.example.myapplication.mvvm.model.getuserdetails;
import com.example.myapplication.mvvm.model.trip_single_get;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL set on the
 * Retrofit instance, and Retrofit requires that base URL to end in a slash.
 */
public interface ApiInterface {

    /**
     * Query values are plain strings added to the URL. Retrofit leaves out any parameter passed as
     * null, so GetAdminUnderSchool("5", null) requests GetAdminUnderSchool?SchoolID=5.
     */
    @GET("GetAdminUnderSchool")
    Single<AdminApiResponse> GetAdminUnderSchool(@Query("SchoolID") String schoolId, @Query("Application") String Application);

    /**
     * Date is sent as whatever string the caller formats. No date type or pattern is enforced here
     * or in any of the Date queries below.
     */
    @GET("GetStudentComingStatus")
    Single<VerifyStudentApiResponse> GetStudentComingStatus(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("Date") String Date, @Query("Application") String Application);

    @GET("GetStudentTripDetails")
    Single<StudentTripApiResponse> GetStudentTripDetails(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("Application") String Application);

    /**
     * All five parameters are Strings, so the compiler cannot catch swapped arguments such as
     * TripID and VehicleID.
     */
    @GET("GetDriverDashBoard")
    Single<DashboardApiResponse> GetDriverDashBoard(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("VehicleID") String VehicleID, @Query("Date") String Date, @Query("Application") String Application);

    /**
     * Parses into trip_single_get, whose Data list carries trips with their Details stops. Unlike
     * most trip queries it takes no Application parameter.
     */
    @GET("GetTripDetailsByTripId")
    Single<trip_single_get> GetTripDetailsByTripId(@Query("SchoolID") String schoolId, @Query("TripID") String tripId);

    @GET("GetAllAlerts")
    Single<AlertApiResponse> GetAllAlerts(@Query("SchoolID") String schoolId);

    @GET("GetAlertParent")
    Single<AlertMessageApiResponse> GetAlertParent(@Query("SchoolID") String schoolId, @Query("StudentID") String StudentID, @Query("Application") String Application);

    @Multipart
    @POST("PostUser")
    Single<ApiResponse> PostUser(
            @Part("Role") RequestBody Role,
            @Part("School_FirmId") RequestBody School_FirmId,
            @Part("Name") RequestBody Name,
            @Part("Phoneno") RequestBody Phoneno,
            @Part("Email") RequestBody Email,
            @Part("Address") RequestBody Address,
            @Part("BloodGroup") RequestBody BloodGroup,
            @Part("LicenseNumber") RequestBody LicenseNumber,
            @Part("LicenseExpiry") RequestBody LicenseExpiry,
            @Part("PassportNumber") RequestBody PassportNumber,
            @Part("PassportIssueDate") RequestBody PassportIssueDate,
            @Part("PassportExpiry") RequestBody PassportExpiry,
            @Part("Nationality") RequestBody Nationality,
            @Part("ParentId_User_ID") RequestBody ParentId_User_ID,
            @Part("GradeId") RequestBody GradeId,
            @Part("DivisionId") RequestBody DivisionId,
            @Part("DOB") RequestBody DOB,
            @Part("BusPassId") RequestBody BusPassId,
            @Part("Application") RequestBody Application,
            @Part MultipartBody.Part file1, @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3);


    @GET("GetSchoolsUnderAdmin")
    Single<SchoolApiResponse> GetSchoolsUnderAdmin(@Query("UserId") String UserId, @Query("Application") String Application);

    /**
     * Takes the same SchoolID and TripID pair as GetTripDetailsByTripId, but uses a different path
     * and parses into Trackingfirestoreupdate.
     */
    @GET("GetTripDetailsByTripIdForFireBase")
    Single<Trackingfirestoreupdate> GetTripDetailsByTripIdForFireBase(@Query("SchoolID") String schoolId, @Query("TripID") String TripID);

    /**
     * Has the same text fields in the same order as PostUser, with UserId added at the front. Code
     * that builds both calls must shift every argument by one position. The same rules apply:
     * unnamed file parts carry their own names, and null parts are omitted.
     */
    @Multipart
    @POST("EditUser")
    Single<ApiResponse> EditUser(
            @Part("UserId") RequestBody userid,
            @Part("Role") RequestBody role,
            @Part("School_FirmId") RequestBody school_firmid,
            @Part("Name") RequestBody name,
            @Part("Phoneno") RequestBody phoneno,
            @Part("Email") RequestBody email,
            @Part("Address") RequestBody address,
            @Part("BloodGroup") RequestBody bloodgroup,
            @Part("LicenseNumber") RequestBody licensenumber,
            @Part("LicenseExpiry") RequestBody licenseexpiry,
            @Part("PassportNumber") RequestBody passport,
            @Part("PassportIssueDate") RequestBody passportissuedate,
            @Part("PassportExpiry") RequestBody passportexpiry,
            @Part("Nationality") RequestBody nationality,
            @Part("ParentId_User_ID") RequestBody parent_id,
            @Part("GradeId") RequestBody gradeid,
            @Part("DivisionId") RequestBody divisionid,
            @Part("DOB") RequestBody dob,
            @Part("BusPassId") RequestBody buspassid,
            @Part("Application") RequestBody application,
            @Part MultipartBody.Part file1, @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3);


    @GET("GetGradeList")
    Single<GradeApiResponse> GetGradeList(@Query("SchoolID") String schoolId, @Query("Application") String Application);

    @GET("GetRouteDetailsByRouteId")
    Single<Routes_details_edit> GetRouteDetailsByRouteId(@Query("SchoolID") String schoolId, @Query("RouteID") String routeID);

    /**
     * Body endpoints: the converter registered on the Retrofit instance writes out the JsonObject,
     * so its keys must match what the server expects. Nothing here checks them.
     */
    @POST("PostAttendanceOptionDetails")
    Single<ApiResponse> PostAttendanceOptionDetails(@Body JsonObject imeiDetails);

    /**
     * Takes no parameters, so every call sends the same request.
     */
    @GET("GetAttendanceOptions")
    Single<AttendanceOptionsApiResonse> GetAttendanceOptions();

    @GET("GetBusDetails")
    Single<Busdetails_edit> GetBusDetails(@Query("SchoolID") String schoolId);

    /**
     * RouteReport and GetRouteListing below both take only SchoolID, but they use different paths
     * and parse into different models, RouteList and RouteApiResponse.
     */
    @GET("RouteReport")
    Single<RouteList> RouteReport(@Query("SchoolID") String schoolId);

    @POST("PostModel")
    Single<ApiResponse> PostModel(@Body JsonObject imeiDetails);

    @POST("EditModel")
    Single<ApiResponse> EditModel(@Body JsonObject imeiDetails);

    @POST("PostMake")
    Single<ApiResponse> PostMake(@Body JsonObject imeiDetails);

    @POST("EditMake")
    Single<ApiResponse> EditMake(@Body JsonObject imeiDetails);

    @POST("PostGrade")
    Single<ApiResponse> PostGrade(@Body JsonObject imeiDetails);

    /**
     * The Java name EditGradeChange differs from the path EditGrade; callers use the Java name.
     */
    @POST("EditGrade")
    Single<ApiResponse> EditGradeChange(@Body JsonObject imeiDetails2);

    @POST("PostDivision")
    Single<ApiResponse> PostDivision(@Body JsonObject imeiDetails);

    @POST("EditDivision")
    Single<ApiResponse> EditDivision(@Body JsonObject imeiDetails);

    @POST("PostStop")
    Single<ApiResponse> PostStop(@Body JsonObject imeiDetails);

    @POST("EditStop")
    Single<ApiResponse> EditStop(@Body JsonObject imeiDetails);

    /**
     * Deletion goes through a POST with a JSON body rather than an HTTP DELETE, so what gets
     * deleted is carried only in that body.
     */
    @POST("DeleteRoute")
    Single<ApiResponse> DeleteRoute(@Body JsonObject imeiDetails);

    @POST("PostRoute")
    Single<ApiResponse> PostRoute(@Body JsonObject imeiDetails);

    @POST("EditRoute")
    Single<ApiResponse> EditRoute(@Body JsonObject imeiDetails);

    @POST("PostVehicle")
    Single<ApiResponse> PostVehicle(@Body JsonObject imeiDetails);

    @POST("EditBus")
    Single<ApiResponse> EditBus(@Body JsonObject imeiDetails);

    @POST("PostVehicleTripAssign")
    Single<ApiResponse> PostVehicleTripAssign(@Body JsonObject imeiDetails);

    @POST("PostTrip")
    Single<ApiResponse> PostTrip(@Body JsonObject imeiDetails);

    @POST("EditTrip")
    Single<ApiResponse> EditTrip(@Body JsonObject imeiDetails);

    @POST("PostStudentTripAssign")
    Single<ApiResponse> PostStudentTripAssign(@Body JsonObject imeiDetails);

    @POST("PostDriverBusAssign")
    Single<ApiResponse> PostDriverBusAssign(@Body JsonObject imeiDetails);

    @POST("PostTripStart")
    Single<ApiResponse> PostTripStart(@Body JsonObject imeiDetails);

    /**
     * The Java name PostTripCompletion maps to the path UpdateTripCompletionStatus.
     */
    @POST("UpdateTripCompletionStatus")
    Single<ApiResponse> PostTripCompletion(@Body JsonObject imeiDetails);

    @POST("PostDriverPunching")
    Single<ApiResponse> PostDriverPunching(@Body JsonObject imeiDetails);

    @POST("PostTripChange")
    Single<ApiResponse> PostTripChange(@Body JsonObject imeiDetails);

    @POST("PostDelayedBus")
    Single<ApiResponse> PostDelayedBus(@Body JsonObject imeiDetails);

    @POST("PostTripVerification")
    Single<ApiResponse> PostTripVerification(@Body JsonObject imeiDetails);

    @POST("PostStudentAbsentInformation")
    Single<ApiResponse> PostStudentAbsentInformation(@Body JsonObject imeiDetails);

    @POST("GetStudentComingStatus")
    Single<ApiResponse> UpdateLatitudeLongitude(@Body JsonObject imeiDetails);

    /**
     * The Java name PostAlertType maps to the path AlertType.
     */
    @POST("AlertType")
    Single<ApiResponse> PostAlertType(@Body JsonObject imeiDetails);

    @POST("PostMessageForAlertType")
    Single<ApiResponse> PostMessageForAlertType(@Body JsonObject imeiDetails);

    @POST("PostMessageToAll")
    Single<ApiResponse> PostMessageToAll(@Body JsonObject imeiDetails);

    @POST("PostStudentAttendance")
    Single<ApiResponse> PostStudentAttendance(@Body JsonObject imeiDetails);

    /**
     * The mobile number is a query parameter, so it becomes part of the request URL.
     */
    @GET("GetUserAuthentication")
    Single<LoginApiResponse> GetUserAuthentication(@Query("mobileno") String mobileno);

    @GET("GetLicenseListing")
    Single<LicenceApiResponse> GetLicenseListing(@Query("UserId") String UserId);

    @GET("RouteListing")
    Single<RouteApiResponse> GetRouteListing(@Query("SchoolID") String SchoolID);

    /**
     * Takes no parameters and parses into Currency_model.
     */
    @GET("GetCurrencyList")
    Single<Currency_model> GetCurrencyList();

    /**
     * A multipart form like PostUser, with one unnamed file part that must carry its own form name
     * and that Retrofit omits when null. The Java name PostInstitution maps to the path
     * PostSchool.
     */
    @Multipart
    @POST("PostSchool")
    Single<ApiResponse> PostInstitution(
            @Part("School") RequestBody School,
            @Part("Address") RequestBody Address,
            @Part("Role") RequestBody Role,
            @Part("Email") RequestBody Email,
            @Part("PhoneNo") RequestBody PhoneNo,
            @Part("LicenseType_Id") RequestBody LicenseType_Id,
            @Part("LicenceSDate") RequestBody LicenceSDate,
            @Part("LicenceEDate") RequestBody LicenceEDate,
            @Part("NoofVehicles") RequestBody NoofVehicles,
            @Part("NoofLicence") RequestBody NoofLicence,
            @Part("BaseTable_ID") RequestBody BaseTable_ID,
            @Part MultipartBody.Part file);

    @GET("GetMakeList")
    Single<MakeApiResponse> GetMakeList(@Query("SchoolID") String SchoolID);

    /**
     * Sends Make_Id as a string alongside SchoolID.
     */
    @GET("GetModelList")
    Single<ModelApiResponse> GetModelList(@Query("SchoolID") String SchoolID, @Query("Make_Id") String Make_Id);

    @GET("GetClassList")
    Single<ClassListApiResponse> GetClassList(@Query("SchoolID") String SchoolID, @Query("Application") String Application);

    @GET("GetDriverUnderSchool")
    Single<DriverApiResponse> GetDriverUnderSchool(@Query("SchoolID") String SchoolID);

    @GET("AssignedBusListing")
    Single<BusDriverApiResponse> AssignedBusListing(@Query("SchoolID") String SchoolID);

    @GET("AssignedBusListingAttender")
    Single<BusAttenderApiResponse> AssignedBusListingAttender(@Query("SchoolID") String SchoolID);

    @GET("TripType")
    Single<TripTypeApiResponse> GetTripType(@Query("SchoolID") String SchoolID);

    @GET("GetVehicleTripList")
    Single<VehicleTripApiResponse> GetVehicleTripList(@Query("SchoolID") String SchoolID);

    @GET("GetAllTrips")
    Single<TripRouteApiResponse> GetAllTrips(@Query("SchoolID") String SchoolID);

    /**
     * Takes six String parameters in a fixed order. The date key here is lowercase "date", unlike
     * the "Date" key in the other methods, and the server receives exactly this spelling.
     */
    @GET("GetParentDashBoard")
    Single<ParentDashboardApiResponse> GetParentDashBoard(@Query("ParentID") String ParentID, @Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("date") String date, @Query("StudentId") String StudentId, @Query("Application") String Application);


    @GET("GetParentUnderSchool")
    Single<ParentApiResponse> GetParentUnderSchool(@Query("SchoolID") String schoolId, @Query("Application") String Application);

    @GET("GetParentUnderDivision")
    Single<ParentDivisionApiResponse> GetParentUnderDivision(@Query("SchoolID") String schoolId, @Query("GradeID") String GradeID, @Query("DivisionID") String DivisionID, @Query("Application") String Application);

    /**
     * The order is ParentID, Application, SchoolID, with SchoolID last unlike most methods. All
     * are Strings, so swapped arguments compile without error.
     */
    @GET("GetStudentUnderParent")
    Single<StudentApiResponse> GetStudentUnderParent(@Query("ParentID") String ParentID, @Query("Application") String Application, @Query("SchoolID") String SchoolID);

    /**
     * GetStudentUnderParent, GetStudentsUnderSchool and GetStudentsUnderDivision all parse into
     * StudentApiResponse, so one response handler can serve all three.
     */
    @GET("GetStudentsUnderSchool")
    Single<StudentApiResponse> GetStudentsUnderSchool(@Query("SchoolID") String SchoolID, @Query("Application") String Application);

    @GET("GetStudentsUnderDivision")
    Single<StudentApiResponse> GetStudentsUnderDivision(@Query("SchoolID") String schoolID, @Query("GradeID") String gradeID, @Query("DivisionID") String divisionID, @Query("Application") String Application);

    @GET("GetStudentsCorrespondingToTrip")
    Single<TripStudentsApiResponse> GetStudentsCorrespondingToTrip(@Query("SchoolID") String schoolID, @Query("TripID") String tripID, @Query("Application") String Application);


    /**
     * The argument order is SchoolID, StudentID, Date, TripID. There is no Application parameter.
     */
    @GET("GetBoardingStatus")
    Single<BoardingStatusApiResponse> GetBoardingStatus(@Query("SchoolID") String schoolId, @Query("StudentID") String StudentID, @Query("Date") String Date, @Query("TripID") String TripID);

    @GET("BusListing")
    Single<BusApiResponse> GetBusListing(@Query("SchoolID") String schoolId);

    @GET("Trips")
    Single<TripListApiResponse> GetTrips(@Query("SchoolID") String schoolId);


    @GET("GetDelayedBusListing")
    Single<DelayedBusApiResponse> GetDelayedBusListing(@Query("SchoolID") String schoolId, @Query("Date") String Date, @Query("Application") String Application);

    @GET("GetTemplateByAlertType")
    Single<MessageTemplateApiResponse> GetTemplateByAlertType(@Query("SchoolID") String schoolId, @Query("AlertTypeID") String AlertTypeID);

    @GET("GetAlertsAdmin")
    Single<AlertInfoApiResponse> GetAlertsAdmin(@Query("SchoolID") String schoolId, @Query("Date") String Date, @Query("Application") String Application);

    @GET("GetStopList")
    Single<StopApiResponse> GetStopList(@Query("SchoolID") String schoolId);

    @GET("GetAllVehiclesAdmin")
    Single<VehicleApiResponse> GetAllVehiclesAdmin(@Query("SchoolID") String schoolId, @Query("Application") String Application);

    /**
     * Shares VehicleApiResponse with GetAllVehiclesAdmin, but sends DriverID and RoleID in place
     * of Application.
     */
    @GET("GetVehiclesByDriver")
    Single<VehicleApiResponse> GetVehiclesByDriver(@Query("SchoolID") String schoolId, @Query("DriverID") String DriverID, @Query("RoleID") String RoleID);

    @GET("GetAttendersUnderSchool")
    Single<AttenderApiResponse> GetAttendersUnderSchool(@Query("SchoolID") String schoolId);

    @GET("GetTripsByVehicle")
    Single<BusTripApiResponse> GetTripsByVehicle(@Query("SchoolID") String schoolId, @Query("VehicleID") String VehicleID);

    /**
     * GetAttendanceReport and GetStudentAbsentDetails take the same five parameters in the same
     * order and differ only in path and response model.
     */
    @GET("AttendanceReport")
    Single<AttendanceReportApiResponse> GetAttendanceReport(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("VehicleID") String VehicleID, @Query("Date") String Date, @Query("Application") String Application);

    @GET("GetStudentAbsentDetails")
    Single<StudentAbsentApiResponse> GetStudentAbsentDetails(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("VehicleID") String VehicleID, @Query("Date") String Date, @Query("Application") String Application);

    @GET("GetAllVehicleTripAssign")
    Single<Vehicle_Assign_ApiResponse> GetAllVehicleTripAssign(@Query("SchoolID") String schoolId, @Query("Date") String Date, @Query("Application") String Application);

    /**
     * StudentID comes last here, after Application, while GetStudentTripDetailsPerStudent below
     * places it before Application.
     */
    @GET("GetTripArrivalDepartureDetails")
    Single<ArrivalDepartureApiResponse> GetTripArrivalDepartureDetails(@Query("SchoolID") String schoolId, @Query("ParentID") String ParentID, @Query("Date") String Date, @Query("Application") String Application, @Query("StudentID") String StudentID);

    @GET("GetStudentTripDetailsPerStudent")
    Single<ParentDashboardStudentTripApiResponse> GetStudentTripDetailsPerStudent(@Query("SchoolID") String schoolId, @Query("ParentID") String ParentID, @Query("StudentID") String StudentID, @Query("Application") String Application);

    @GET("GetStudentTripDetailsForPostingAbsence")
    Single<StudentTripAttendanceApiResponse> GetStudentTripDetailsForPostingAbsence(@Query("SchoolID") String schoolId, @Query("StudentID") String StudentID);

    /**
     * The request is keyed by SchoolID, TripID, StopID and Date, all sent as strings.
     */
    @GET("CheckIFAttendanceAlreadyTaken")
    Single<TripAlreadyTakenApiResponse> CheckIFAttendanceAlreadyTaken(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("StopID") String StopID, @Query("Date") String Date);

    @GET("CheckIFTripCompleted")
    Single<TripCompletedApiResponse> CheckIFTripCompleted(@Query("SchoolID") String schoolId, @Query("TripID") String TripID, @Query("Date") String Date);

    /**
     * Parses into the same AttendanceOptionsApiResonse model as GetAttendanceOptions, but sends a
     * SchoolID.
     */
    @GET("GetAttendenceOptionPerSchool")
    Single<AttendanceOptionsApiResonse> GetAttendenceOptionPerSchool(@Query("SchoolID") String schoolId);

    /**
     * The only method whose Java name starts with a lowercase letter. It parses the response for
     * one UserId into the getuserdetails model.
     */
    @GET("GetUserByUserId")
    Single<getuserdetails> getuserdetails(@Query("UserId") String UserId);

}
