/*
 * Records boarding attendance by fingerprint for one stop of a trip. onCreate opens the local
 * SQLite store of enrolled fingerprint templates and sets up the scanner module. It also reads
 * login values from shared preferences and trip and stop values from the intent, then asks the
 * server whether attendance was already taken today; that answer fills student_present and builds
 * the list adapter. Scanner events arrive through mHandler, where each new template is compared
 * with the stored enrolments and a match of a listed student sets that student to present. Submit
 * posts student_present and a delay report to the server, marks the stop done in Firestore and the
 * next one active, then finishes. The stop, its id and its students are read from
 * DriverTimelineFirestore.ar_dashboard at index pos, so that static list must be filled before
 * this activity starts.
 */
package com.example.myapplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.Attendance_adapter;
import com.example.myapplication.fpdemo.DBHelperStudent;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.DashboardStopStudents;
import com.example.myapplication.mvvm.model.TripAlreadyTakenApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.dalvevio.device.FPModule;
import com.dalvevio.fpcore.FPMatch;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Attendance_taking_fingerprint extends AppCompatActivity {

    /**
     * Replaced in onCreate by a new module that is then configured; the configured instance is the
     * one the handler and lifecycle methods use.
     */
    private FPModule fpm = new FPModule();
    /**
     * Stays 0 in this class, so a generated template always goes down the matching branch of the
     * handler.
     */
    private int worktype = 0;
    private byte[] refdata = new byte[1024];
    private int refsize = 0;
    /**
     * Receives the template just captured by GetTemplateByGen; matsize holds the byte count that
     * call returns and is passed with it to MatchTemplate.
     */
    private byte[] matdata = new byte[1024];
    private int matsize = 0;
    /**
     * Filled by GetBmpImage when an image is ready; bmpsize is the returned length, and only that
     * many bytes are decoded into the preview.
     */
    private byte[] bmpdata = new byte[93238];
    private int bmpsize = 0;
    FirebaseFirestore firestoreDB;

    TextView tvFpStatu;
    ImageView ivFpImage;

    ImageView img_back;
    TextView tv_title;


    SharedPreferences  sharedpreferences;

    String s_application;
    String s_role;
    String s_userid;
    String s_lat;
    String s_long;
    String schoolid;
    /**
     * Written to Firestore as departureTime of the current stop on submit.
     */
    String s_attendance_time;
    String route_id;
    String trip_id;
    String vehicle_id;
    String s_stop_id;
    /**
     * Start time for the delay calculation; it must be in "hh:mm a" form, otherwise parsing fails
     * and no delay is posted.
     */
    String s_arrival_time;

    RecyclerView attendance_recy;

    Attendance_adapter adapter;

    LinearLayoutManager layoutManager;

    Button btn_submit;

    TextView  tv_stop;

    /**
     * Index of this stop in the stops of the first dashboard entry, taken from the "position"
     * extra; a missing or non-numeric extra makes parseInt throw in onCreate.
     */
    int pos;

    Dialog dialog;



    //Student List
    List<String> ar_students = new ArrayList<>();

    //Student Present
    List<String> ar_present = new ArrayList<>();

    /**
     * Boxed so it can be null until the first comparison; after each scan it holds the result of
     * the last row compared.
     */
    Boolean matched;
    /**
     * Student id to present flag. It is filled by the already-taken check, switched to true by
     * matching scans, and sent as the Students array on submit; only ids already present as keys
     * can be marked by a scan.
     */
    HashMap<String, Boolean> student_present = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_attendance_fingerprint);

        DBHelperStudent dbHelper = new DBHelperStudent(this);

        // Any failure while opening the database or setting up the scanner ends the activity with
        // a message; finish() does not leave onCreate, so the remaining setup below still runs.
        try {
            userDB = dbHelper.getWritableDatabase();
            fpm = new FPModule();
            // The largest int is passed as the timeout so that a capture waits for a finger
            // without a practical limit.
            fpm.SetTimeOut(Integer.MAX_VALUE);
            fpm.SetLastCheckLift(true);
            fpm.InitMatch();
            // Scanner events are delivered as messages to mHandler, which drives the
            // capture-and-match loop.
            fpm.SetContextHandler(this, mHandler);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "This device does not support finger print scanner Please use a supported device", Toast.LENGTH_LONG).show();
            finish();
        }


        tvFpStatu = findViewById(R.id.tv_status);
        ivFpImage = findViewById(R.id.img_thumb);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role, null);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, null);


        firestoreDB = FirebaseFirestore.getInstance();





        img_back=findViewById(R.id.img_back);
        tv_title=findViewById(R.id.main_title_txt);
        tv_title.setText("Attendance");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // pos must be set before the already-taken check and the submit handler, because both
        // index the stops list with it.
        pos=Integer.parseInt(getIntent().getStringExtra("position"));
        tv_stop=findViewById(R.id.tv_stop);
        tv_stop.setText(DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStop());



        schoolid = getIntent().getStringExtra("school_id");
        route_id = getIntent().getStringExtra("route_id");
        trip_id = getIntent().getStringExtra("trip_id");
        vehicle_id = getIntent().getStringExtra("vehicle_id");
        s_lat=getIntent().getStringExtra("latitude");
        s_long=getIntent().getStringExtra("longitude");
        s_stop_id=getIntent().getStringExtra("stop_id");
        s_arrival_time=getIntent().getStringExtra("arrival_time");
        s_attendance_time=getIntent().getStringExtra("attendance_time");


        attendance_recy=findViewById(R.id.attendance_list);
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        attendance_recy.setLayoutManager(layoutManager);

        // Called after the RecyclerView has its layout manager and after schoolid and pos are set,
        // because the response handler reads pos and attaches the adapter to this view.
        CheckIdAttendanceAlreadyTaken(trip_id,s_stop_id);

        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every student in student_present is posted with the same "Boarded" status, the
                // fingerprint option and the admin role; the per-student present flag is carried
                // separately.
                PostStudentAttendance(s_application,
                        NeededClass.FINGERPRINT,
                        schoolid,
                        route_id,
                        trip_id,
                        vehicle_id,
                        NeededClass.ADMIN+"",
                        "Boarded",
                        s_lat,
                        s_long,s_stop_id);

                // The time of the tap in "hh:mm a" becomes the end time of the delay calculation,
                // with the stop's arrival time as the start.
                String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());
                String time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());

                PostDelayedBus(s_arrival_time, time, trip_id, vehicle_id, schoolid, s_stop_id, s_application, date, s_role);

                // Status "2" together with the departure time is written to the current stop's
                // document; the next stop is given status "1" below.
                Map<String, Object> data = new HashMap<>();
                data.put("departureTime",s_attendance_time);
                data.put("status","2");

                // The Firestore collection is named by trip_id, and each stop is a document keyed
                // by its stop id.
                String current_stop=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId();
                Log.e("Current Stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId());

                //Update
                firestoreDB.collection(trip_id)
                        .document(current_stop)
                        .update(data)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Toast.makeText(Attendance_taking_fingerprint.this,"Successfully Updated",Toast.LENGTH_SHORT).show();

                        Log.e("Pos",(pos+1)+" "+DriverTimelineFirestore.ar_dashboard.get(0).getStops().size());


                        Map<String,Object> lastStop=new HashMap<>();

                        // A next stop exists while pos + 1 is below the stop count; for example,
                        // with 3 stops and pos 2 the test is 3 < 3, which fails, so last_stop is
                        // written as an empty string.
                        if((pos+1) <DriverTimelineFirestore.ar_dashboard.get(0).getStops().size()){
                            String next_stop=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos+1).getStopId();
                            Log.e("Next Stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos+1).getStopId());
                            Map<String, Object> data = new HashMap<>();

                            data.put("status","1");

                            // Issued without listeners, so the activity does not wait for the next
                            // stop's status change to finish.
                            firestoreDB.collection(trip_id)
                                    .document(next_stop)
                                    .update(data);

                             lastStop.put("last_stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId());


                        }
                        else {

                            lastStop.put("last_stop","");
                         }

                        // Replaces the whole "last_stop" document in the trip collection with the
                        // single last_stop field.
                        firestoreDB.collection(trip_id).document("last_stop").set(lastStop)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {

                                        Log.e("Last Stop","Success");

                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e("Last Stop","Failure");

                            }
                        });



                        // Reached only when the current stop update succeeds; the result is set
                        // without waiting for the last_stop write or for the two server posts,
                        // which complete on their own.
                        setResult(RESULT_OK);
                        finish();

                    }
                });


            }


        });


    }



    //Student Attendance
    public void PostStudentAttendance(String app, String attendanceOptionID
            , String schoolFirmId, String routeId
            , String tripId, String vehicleId
            , String role_id, String boardingStatus
            , String lat, String lon,String s_stop_id) {

        // Each map entry becomes one Students element; HashMap iteration order is unspecified, so
        // the array order can differ from the on-screen list.
        Iterator<Map.Entry<String, Boolean>> it = student_present.entrySet().iterator();

        // Split on spaces, [0] gives the date and [1] gives the clock part only; for example, a
        // time of "09:05 PM" sends ReachedTime "09:05" without the AM/PM marker.
        String date = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US).format(new Date());

        JsonArray jsonArray=new JsonArray();

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("Application",app);
        jsonObject.addProperty("AttendanceOptionID",attendanceOptionID);
        jsonObject.addProperty("School_FirmId",schoolFirmId);
        jsonObject.addProperty("Route_Id",routeId);
        jsonObject.addProperty("TripId",tripId);
        jsonObject.addProperty("Vehicle_Id",vehicleId);
        jsonObject.addProperty("Role",role_id);
        jsonObject.addProperty("BoardingStatus",boardingStatus);
        jsonObject.addProperty("Latitude",lat);
        jsonObject.addProperty("Longitude",lon);
        jsonObject.addProperty("Longitude",lon);
        jsonObject.addProperty("ReachedTime",date.split(" ")[1]);
        jsonObject.addProperty("ReachedStatus",true);
        jsonObject.addProperty("StopId",s_stop_id);

        while (it.hasNext()) {

            Map.Entry<String, Boolean> pair = it.next();

            JsonObject student=new JsonObject();
            student.addProperty("StudentId",pair.getKey().toString());
            // The present flag is sent as the string "true" or "false".
            student.addProperty("Absent_Present",pair.getValue().toString());
            student.addProperty("AttendanceDate",date.split(" ")[0]);
            jsonArray.add(student);

        }

        jsonObject.add("Students",jsonArray);
        Log.e("Post Attendance",jsonObject.toString());


        // The request runs on the RxJava io scheduler and its callbacks run on the main thread, so
        // the toasts are shown from the UI thread.
        ApiInterface apiService = ApiClient.getClient(Attendance_taking_fingerprint.this).create(ApiInterface.class);
        apiService.PostStudentAttendance(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {

                try {

                    Log.e("Post Attendance Resp", new Gson().toJson(response));

                    // Status is compared as the string "true"; any exception while handling the
                    // response, such as a null status, is caught and printed.
                    if (response.getStatus().equals("true")) {
                        Toast.makeText(Attendance_taking_fingerprint.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Attendance_taking_fingerprint.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable e) {

                // Network or parsing failures only produce a message; the Firestore update and
                // finish() in the submit handler still go ahead.
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                Log.e("Post Attendance Error", e.getMessage()+" "+"Failure");
            }
        });


    }

    //Already Attendance taken
    public void CheckIdAttendanceAlreadyTaken(String trip_id,String s_stop_id) {

        // Only the "yyyy-MM-dd" part is sent, so the server check is by calendar day.
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(new Date());
        Log.e("Already Taken",schoolid+" "+trip_id+" "+s_stop_id+" "+date.split(" ")[0]);
        ApiInterface apiService = ApiClient.getClient(Attendance_taking_fingerprint.this).create(ApiInterface.class);
        apiService.CheckIFAttendanceAlreadyTaken(schoolid,
                        trip_id, s_stop_id,
                        date.split(" ")[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TripAlreadyTakenApiResponse>() {
                    @Override
                    public void onSuccess(TripAlreadyTakenApiResponse response) {


                        Log.e("Attendance Taken",new Gson().toJson(response));

                        if (response != null) {

                            // With status "true", every student of this stop starts as absent and
                            // is also added to ar_students.
                            if(response.getStatus().equals("true")) {

                                List<DashboardStopStudents> students=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStudents();

                                for (int i = 0; i <students.size(); i++) {

                                    student_present.put(students.get(i).getStudentId(),false);
                                    ar_students.add(students.get(i).getStudentId());

                                }

                                adapter=new Attendance_adapter(Attendance_taking_fingerprint.this,students,student_present);
                                attendance_recy.setAdapter(adapter);

                            }
                            else {

                                // This local list shadows the field of the same name. Only ids
                                // returned in the response get entries here, so a stop student
                                // missing from the data has no key and cannot be marked by a later
                                // scan.
                                List<DashboardStopStudents> ar_students=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStudents();

                                for (int i = 0; i <response.getData().size(); i++) {
                                    student_present.put(response.getData().get(i).getStudentId(),response.getData().get(i).getStatus());

                                }

                                adapter=new Attendance_adapter(Attendance_taking_fingerprint.this,ar_students,student_present);
                                attendance_recy.setAdapter(adapter);

                            }
                        } else {
                            // A null response leaves the adapter unset, so scans still run but the
                            // list is never refreshed.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Attendance Taken","Failure");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }
                });


    }


    //Post Delay of a trip
    public void PostDelayedBus(String start_time, String end_time,String tripId, String vehicle_id
            ,String firmid, String stopid, String s_application
            , String date, String s_role){

        // Both times are parsed with no date part onto the same base day, so only time of day is
        // compared; a start of "11:50 PM" and an end of "12:10 AM" counts as start after end and
        // nothing is posted.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date startDt = null;
        Date endDt = null;
        try {
            startDt = timeFormat.parse(start_time);
            endDt = timeFormat.parse(end_time);

            // An arrival at or after the current time means no delay, and no request is sent.
            if (startDt.after(endDt) || startDt.equals(endDt)) {
                //return case
            } else {
                //normal case

                long diff = endDt.getTime() - startDt.getTime();
                // Example: a start of "09:00 AM" and an end of "10:15 AM" give a diff of 4,500,000
                // ms, which is 0 seconds, 15 minutes, 1 hour and 0 days; because both times share
                // one day, diffDays is always 0 here.
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);

                Log.e("Time",diffSeconds+" "+diffMinutes+" "+diffHours+" "+diffDays);


                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("Trip_Id",tripId);
                jsonObject.addProperty("Vehicle_Id",vehicle_id);
                jsonObject.addProperty("School_FirmId",firmid);
                jsonObject.addProperty("Stop_Id",stopid);
                // Hours are included from 1 hour on, e.g. 1 h 15 m gives "1 Hour 15 Min";
                // otherwise only diffMinutes is sent.
                if (diffHours>0){

                    jsonObject.addProperty("DelayTime",diffHours+" Hour "+diffMinutes+" Min");

                }
                else {

                    jsonObject.addProperty("DelayTime",diffMinutes+" Min");

                }


                jsonObject.addProperty("Application",s_application);
                jsonObject.addProperty("DelayDate",date);
                jsonObject.addProperty("Role",s_role);
                // Formatting endDt again reproduces the end_time string that was passed in.
                jsonObject.addProperty("PostingTime",timeFormat.format(endDt));
                // Location and driver id come from the activity fields, not from the parameters.
                jsonObject.addProperty("Location",s_lat+" "+s_long);
                jsonObject.addProperty("DriverId_AttenderId",s_userid);
                jsonObject.addProperty("Type",s_role);

                Log.e("Post Delay Bus",jsonObject.toString());


                ApiInterface apiService = ApiClient.getClient(Attendance_taking_fingerprint.this).create(ApiInterface.class);
                apiService.PostDelayedBus(jsonObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse response) {

                                try {

                                 Log.e("Post Delay Bus",new Gson().toJson(response));

                                    if (response.getStatus().equals("true")) {
                                        Toast.makeText(Attendance_taking_fingerprint.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Attendance_taking_fingerprint.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(Throwable e) {

                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                Log.e("Post Delay Bus Error", e.getMessage()+" "+"Failure");
                            }
                        });

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    ///Fingerprint Scanner

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with PauseUnRegister and CloseDevice in onStop. A successful open comes back as
        // message 1 with arg1 0, which starts the first capture.
        fpm.ResumeRegister();
        fpm.OpenDevice();

    }

    /**
     * Created during field initialization on the main thread, so the no-argument Handler is bound
     * to the main looper and can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 1: device state, 2: place finger, 3: lift finger, 5: template generated, 7: image ready, 8: timeout
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 0:
                            tvFpStatu.setText("Open Device OK");

                            // Starts the first capture once the device is open; later captures are
                            // chained from the template branch below.
                            fpm.GenerateTemplate(1);
                            break;
                        case 1:
                            tvFpStatu.setText("USB Device Attached");
                            break;
                        case 2:
                            tvFpStatu.setText("USB Device Detached");
                            break;
                        case 3:
                            tvFpStatu.setText("Device Close");
                            break;
                        case -2:
                            tvFpStatu.setText("Open Device Fail");
                            break;
                    }
                    break;
                case 5:
                    if (msg.arg1 == 1) {
                        if (worktype == 0) {
                            tvFpStatu.setText("Generate Template OK");

                            // Copies the new template into matdata and keeps its length for the
                            // comparisons below.
                            matsize = fpm.GetTemplateByGen(matdata);
                            FPMatch.getInstance().getActualData(matdata);

                            // Each row of the User table holds one enrolment: the numeric user id,
                            // a name, the template blob and its stored size.
                            Cursor cursor = userDB.query("User", null, null, null, null,
                                    null, null, null);
                            while (cursor.moveToNext()) {
                                int userid = cursor.getInt(cursor.getColumnIndex("userId"));
                                String username = cursor.getString(cursor
                                        .getColumnIndex("userName"));
                                byte[] blob = cursor.getBlob(cursor
                                        .getColumnIndex("userEnrol"));
                                int size = cursor.getInt(cursor
                                        .getColumnIndex("userEnrolSize"));

                                // Compares the stored enrolment against the new template, with 80
                                // passed as the last argument; true means this row matched.
                                boolean result = fpm.MatchTemplate(
                                        blob,
                                        size,
                                        matdata,
                                        matsize,
                                        80);
                                matched=result;

                                // Only a match of one of this stop's students marks that student
                                // present; earlier matches stay.
                                ar_present.add(""+userid);
                                if (result && student_present.containsKey(""+userid))
                                    student_present.put(""+userid,result);
                                // The adapter exists once the already-taken check has answered.
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                   AlertDialog.Builder mBuilder = new AlertDialog.Builder(Attendance_taking_fingerprint.this);

                                   dialog = mBuilder.setView(R.layout.lottie_animation).create();

                               WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                layoutParams.width = 400;
                                layoutParams.height = 300;

                                dialog.getWindow().setAttributes(layoutParams);

                                Log.e("Enrol size", size+" "+matsize);
                                // On a match, break leaves the while loop, so the first matching
                                // row wins and later rows are not compared.
                                if (result) {
                                    tvFpStatu.setText(String.format("Match OK "+userid+" !!"));
                                    Log.e("Match", "Match OK");
                                    matched=result;
                                    Toast.makeText(Attendance_taking_fingerprint.this,  "Name "+username ,Toast.LENGTH_SHORT).show();

                                    break;
                                } else {
                                    // A non-matching row shows "Match Fail", and the next row can
                                    // overwrite it.
                                    tvFpStatu.setText(String.format("Match Fail"));
                                    matched=result;
                                    Log.e("Fail", "Match Fail");
                                }
                            }
                            cursor.close();

                        } else {
                            tvFpStatu.setText("Enrol Template OK");
                        }
                    } else {
                        // A failed template generation still falls through to the delayed restart,
                        // so capturing continues.
                        tvFpStatu.setText("Generate Template Fail");
                    }

                    // The next capture starts one second later, posted so that the main thread is not
                    // held meanwhile.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fpm.GenerateTemplate(1);
                        }
                    }, 1000);
                    break;
                case 7:
                    // Decodes only the bmpsize bytes that were filled and shows the finger image
                    // as a preview.
                    bmpsize = fpm.GetBmpImage(bmpdata);
                    Bitmap bmp = BitmapFactory.decodeByteArray(bmpdata, 0, bmpsize);
                    ivFpImage.setImageBitmap(bmp);
                    break;
                case 3:

                    tvFpStatu.setText("Please lift finger");

                    break;
                case 2:

                    tvFpStatu.setText("Please place finger");

                    break;
                case 8:

                    tvFpStatu.setText("Time Out");

                    break;
            }

            try {
                // Runs after every message, not only after a scan. Because matched keeps its last
                // value, once a comparison fails this toast also follows status messages such as
                // "Please place finger" until a later scan matches.
                if (!matched) {
                    Toast.makeText(getApplicationContext(), "NO Match Found, Please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // matched stays null until the first comparison
            }

        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Releases the scanner when the activity is no longer visible; onResume reopens it, and
        // the capture loop then starts again from the open-device message.
        fpm.PauseUnRegister();
        fpm.CloseDevice();
    }

    ///SQLITE DB
    private SQLiteDatabase userDB;


}
