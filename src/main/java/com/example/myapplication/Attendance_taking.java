/*
 * Takes attendance at one stop of the trip held in DriverTimelineFirestore.ar_dashboard, chosen by
 * the "position" extra. On create it asks the server whether attendance for this trip, stop and
 * today's date was already taken. It fills student_present from the answer and shows the stop's
 * students through an Attendance_adapter bound to that same map. Submit posts the map as
 * attendance and posts a delay report if the current time is past the scheduled arrival. It then
 * marks this stop's Firestore document as status "2" and the next stop as "1", records last_stop,
 * and closes with RESULT_OK.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.Attendance_adapter;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.DashboardStopStudents;
import com.example.myapplication.mvvm.model.DashboardStops;
import com.example.myapplication.mvvm.model.TripAlreadyTaken;
import com.example.myapplication.mvvm.model.TripAlreadyTakenApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Attendance_taking extends AppCompatActivity
{
    RecyclerView attendance_recy;
    LinearLayoutManager layoutManager;
    FirebaseFirestore firestoreDB;

    Attendance_adapter adapter;
    /**
     * Presence per student id. This same map instance is handed to the adapter, and whatever it
     * holds at submit time is what gets posted. It stays empty until the already-taken check
     * returns, so submit does nothing until the list is shown.
     */
    HashMap<String,Boolean> student_present=new HashMap<>();
    Button btn_submit;
    /**
     * Values copied from the launching intent. s_lat and s_long go into both the attendance and
     * the delay posts, s_arrival_time is compared with the current time to detect a delay, and
     * s_attendance_time becomes the stop's departureTime in Firestore.
     */
    String schoolid,route_id,trip_id,vehicle_id,s_lat,s_long,s_stop_id,s_arrival_time,s_attendance_time;

    SharedPreferences sharedpreferences;
    /**
     * Read from shared preferences in onCreate; each is null when the key was never stored.
     */
    String s_application;
    String s_role,s_userid;

    ImageView img_back;
    TextView tv_title,tv_stop;
    /**
     * Index of this stop within the stop list of the first dashboard entry; submit also uses pos+1
     * to reach the following stop.
     */
    int pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_attendance);

        sharedpreferences=getSharedPreferences(NeededClass.SHARED_PREFERENCE,MODE_PRIVATE);

        s_application=sharedpreferences.getString(NeededClass.Login_Application,null);
        s_role=sharedpreferences.getString(NeededClass.Login_Role,null);
        s_userid=sharedpreferences.getString(NeededClass.Login_UserId,null);

        firestoreDB=FirebaseFirestore.getInstance();
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_title=(TextView)findViewById(R.id.main_title_txt);
        tv_title.setText("Attendance");
        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // The "position" extra must be a decimal integer string; a missing or malformed value
        // makes parseInt throw NumberFormatException before anything is shown.
        pos=Integer.parseInt(getIntent().getStringExtra("position"));
        tv_stop=(TextView)findViewById(R.id.tv_stop);
        // Assumes the shared static ar_dashboard has at least one entry and that pos is a valid
        // stop index; otherwise get throws IndexOutOfBoundsException.
        tv_stop.setText(DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStop());
        schoolid=getIntent().getStringExtra("school_id");
        route_id=getIntent().getStringExtra("route_id");
        trip_id=getIntent().getStringExtra("trip_id");
        vehicle_id=getIntent().getStringExtra("vehicle_id");
        s_lat=getIntent().getStringExtra("latitude");
        s_long=getIntent().getStringExtra("longitude");
        s_stop_id=getIntent().getStringExtra("stop_id");
        s_arrival_time=getIntent().getStringExtra("arrival_time");

        s_attendance_time=getIntent().getStringExtra("attendance_time");

        attendance_recy=(RecyclerView)findViewById(R.id.attendance_list);
        layoutManager=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        attendance_recy.setLayoutManager(layoutManager);

        // The reply arrives later on the main thread, so adapter and student_present stay empty
        // until then even though the submit button is already wired below.
        CheckIdAttendanceAlreadyTaken(trip_id,s_stop_id);

        btn_submit=(Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without an adapter the already-taken check has not finished, so there is no
                // student map to post and the click is ignored.
                if (adapter == null) return;
                // Attendance is sent with the MANUAL option, boarding status "Boarded", and the
                // string form of NeededClass.ADMIN as the role.
                PostStudentAttendance(s_application,NeededClass.MANUAL,schoolid,route_id,trip_id,vehicle_id,""+ NeededClass.ADMIN,"Boarded",s_lat,s_long,s_stop_id);
                //Post Bus Delayed
                SimpleDateFormat dt = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                String dateString = dt.format(new Date());
                // The time is formatted as "hh:mm a", for example "09:25 AM". PostDelayedBus
                // parses it with that same pattern, so the two patterns must stay identical.
                SimpleDateFormat ft = new SimpleDateFormat("hh:mm a", Locale.US);
                String timeString=ft.format(new Date());
                // The attendance post, the delay post and the Firestore update below are started
                // independently, and none waits for another. The activity closes only in the
                // Firestore success callback, so Retrofit replies may arrive after finish.
                PostDelayedBus(s_arrival_time,timeString,trip_id,vehicle_id,schoolid,s_stop_id,s_application,dateString,s_role);

                    // Each stop is a document named by its stop id inside a collection named after
                    // trip_id. This stop gets its departure time and status "2".
                    Map<String, Object> data = new HashMap<>();
                    data.put("departureTime",s_attendance_time);
                    data.put("status", "2");
                    String id=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId();
                Log.e("Current Stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId());
                    // Only success is handled here; the activity closes only once this update
                    // succeeds.
                    firestoreDB.collection(trip_id).document(id)
                            .update(data)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(Attendance_taking.this,"Successfully Updated",Toast.LENGTH_SHORT).show();
                                    // to change the status of next stop
                                    Log.e("Pos",pos+1+" "+DriverTimelineFirestore.ar_dashboard.get(0).getStops().size());
                                    Map<String, Object> map=new HashMap<>();
                                    // When a next stop exists, it is set to status "1" without
                                    // waiting on the result, and last_stop stores this stop's id.
                                    // For the final stop, for example pos 4 of 5 stops, 5 < 5 is
                                    // false, so last_stop is stored as an empty string.
                                    if(pos+1<DriverTimelineFirestore.ar_dashboard.get(0).getStops().size()){
                                        String id=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos+1).getStopId();
                                        Log.e("Next Stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos+1).getStopId());
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("status", "1");

                                        firestoreDB.collection(trip_id).document(id)
                                                .update(data);

                                        map.put("last_stop",DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStopId());
                                    }
                                    else
                                    {
                                        map.put("last_stop","");
                                    }

                                    // set replaces the whole "last_stop" document with the single
                                    // key built above.
                                    firestoreDB.collection(trip_id).document("last_stop")
                                            .set(map)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid)
                                                {
                                                    Log.e("Last Stop","Success");
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e)
                                        {
                                            Log.e("Last Stop","Failure");
                                        }
                                    });
                                    // finish is called right after the last_stop write is started,
                                    // without waiting for its result.
                                    setResult(Activity.RESULT_OK,null);
                                    finish();
                                }
                            });
            }
        });
    }

    /**
     * Builds one JSON body with the trip details and a Students array holding one entry per
     * student_present key. It posts the body through Retrofit, with the request on the io
     * scheduler and the reply handled on the main thread. The result is only reported by a toast.
     */
    public void PostStudentAttendance(String s_application,String sattendanceoptionid,String schoolid,String route_id,String trip_id,
                                      String vehicle_id,String s_role,String attendance_name,String s_lat,String s_long,String stopId)
    {

        // This pattern gives three space-separated tokens: the date, the clock time such as
        // "08:05", and the marker such as "PM". Index 0 is used for AttendanceDate and indexes 1
        // and 2 for ReachedTime.
        SimpleDateFormat ft = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US);
        String timeString=ft.format(new Date());
        Log.e("Current Date",timeString);

        JsonArray students=new JsonArray();
        Iterator it = student_present.entrySet().iterator();
        JsonObject object;
        object=new JsonObject();
        object.addProperty("Application",s_application);
        object.addProperty("AttendanceOptionID",sattendanceoptionid);
        object.addProperty("School_FirmId",schoolid);
        object.addProperty("Route_Id",route_id);
        object.addProperty("TripId",trip_id);
        object.addProperty("Vehicle_Id",vehicle_id);
        object.addProperty("Role",s_role);
        object.addProperty("BoardingStatus",attendance_name);
        object.addProperty("Latitude",s_lat);
        object.addProperty("Longitude",s_long);
        object.addProperty("Longitude",s_long);
        Log.e("Reached","Reached"+timeString.split(" ")[1]);  Log.e("Reached","Reached"+timeString.split(" ")[2]);  String s_time=timeString.split(" ")[2];
        // With Locale.US the marker is already "AM" or "PM", so these replacements only change
        // lowercase markers.
        s_time=s_time.replace("am","AM");
        s_time=s_time.replace("pm","PM");
        object.addProperty("ReachedTime",timeString.split(" ")[1]+" "+s_time);
        Log.e("ReachedTime","ReachedTime"+timeString.split(" ")[1]+" "+s_time);

        object.addProperty("ReachedStatus",true);
        object.addProperty("StopId",stopId);
        // HashMap iteration order is unspecified, so the Students array need not follow the
        // on-screen order. An empty map posts an empty array.
        while (it.hasNext())
        {
            Map.Entry me = (Map.Entry)it.next();

            JsonObject student;
            student=new JsonObject();
            student.addProperty("StudentId",me.getKey().toString());
            // The Boolean value is sent as the string "true" or "false". The date token uses the
            // MM-dd-yyyy form.
            student.addProperty("Absent_Present",me.getValue().toString());  student.addProperty("AttendanceDate",timeString.split(" ")[0]);
            students.add(student);
        }
        object.add("Students",students);
        Log.e("Post Attendance",object.toString());

        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        apiService.PostStudentAttendance(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        try
                        {
                            Log.e("Post Attendance Resp", new Gson().toJson(data));
                            // The status is compared as the string "true". A null status throws
                            // inside the try and is only printed, with no toast.
                            if (data.getStatus().equals("true"))
                            {
                                Toast.makeText(Attendance_taking.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(Attendance_taking.this,""+data.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Any transport or HTTP failure shows the generic network_error string.
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error)
                                ,Toast.LENGTH_SHORT).show();
                        Log.e("Post Attendance Error",""+e.getMessage()+" Failure");
                    }
                });
    }


    /**
     * Asks the server about this school, trip, stop and today's date. On a non-null reply it fills
     * student_present and creates the adapter that submit depends on.
     */
    public void CheckIdAttendanceAlreadyTaken(String trip_id,String stopId)
    {
        // Only token 0 is used, which sends the date as yyyy-MM-dd; the attendance post sends
        // MM-dd-yyyy instead.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        String timeString=ft.format(new Date());
        Log.e("Already Taken",schoolid+" "+trip_id+" "+stopId+" "+timeString.split(" ")[0]);
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        apiService.CheckIFAttendanceAlreadyTaken(schoolid,trip_id,stopId,timeString.split(" ")[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TripAlreadyTakenApiResponse>() {
                    @Override
                    public void onSuccess(TripAlreadyTakenApiResponse data) {
                        Log.e("Attendance Taken", new Gson().toJson(data));
                        if (data != null)
                        {
                            // When the status is "true", every student listed for this stop starts
                            // as present. Any other status copies each returned record's student
                            // id and status into the map instead.
                            if (data.getStatus().equals("true"))
                            {
                                List<DashboardStopStudents> students=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStudents();
                                for (int i=0;i<students.size();i++){
                                student_present.put(students.get(i).getStudentId(),true);
                                }
                                // The adapter receives the same map instance, so any changes it
                                // makes are exactly what submit posts.
                                adapter = new Attendance_adapter(Attendance_taking.this,students
                                        ,student_present);
                                attendance_recy.setAdapter(adapter);
                            }
                            else
                            {
                                List<DashboardStopStudents> students=DriverTimelineFirestore.ar_dashboard.get(0).getStops().get(pos).getStudents();
                                // Every returned record becomes a map entry, so an id that is not
                                // in the stop's student list is still posted on submit.
                                for (int i=0;i<data.getData().size();i++)
                                {
                                    student_present.put(data.getData().get(i).getStudentId(),data.getData().get(i).getStatus());
                                }
                                adapter = new Attendance_adapter(Attendance_taking.this,students
                                        ,student_present);
                                attendance_recy.setAdapter(adapter);
                            }
                        }
                        else
                        {
                            // A null reply leaves the adapter null, so submit keeps ignoring
                            // clicks.
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.error)
                                    ,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Attendance Taken","Failure");
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error)
                                ,Toast.LENGTH_SHORT).show();
                    }
                });
    }



/**
 * Both times are parsed with "hh:mm a", which gives instants on the same base day. A gap across
 * midnight, such as arrival 11:50 PM and now 12:10 AM, therefore makes the arrival look later than
 * now and nothing is posted.
 */
public void PostDelayedBus(String arrtime, String currenttime,String trip_id,String vehicle_id,String schoolid,
                               String stopid,String application,String todaydate,String type)
{
    SimpleDateFormat simpleFormat = new SimpleDateFormat("hh:mm a", Locale.US);

    try {
        Date date1 = simpleFormat.parse(arrtime);
        Date date2 = simpleFormat.parse(currenttime);

        // An arrival equal to or later than the current time means no delay, and no request is
        // made.
        if(date1.after(date2) || date1.equals(date2))
        {
            // on time, nothing to report
        }
        else
        {
            // For example, arrival 08:00 AM and now 09:25 AM give 5,100,000 ms. That is 85
            // minutes, so minutes is 85 % 60 = 25 and hours is 1. Seconds is always 0 because the
            // parse keeps only minutes, and days is 0 within one base day.
            long difference = date2.getTime() - date1.getTime();

            long seconds = difference / 1000 % 60;
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000) % 24;
            long days = difference / (24 * 60 * 60 * 1000);
            Log.e("Time",seconds+" "+minutes+" "+hours+" "+days);


            JsonObject object;
            object=new JsonObject();
            object.addProperty("Trip_Id",trip_id);
            object.addProperty("Vehicle_Id",vehicle_id);
            object.addProperty("School_FirmId",schoolid);
            object.addProperty("Stop_Id",stopid);
            // 1 hour 25 minutes becomes "1 Hour 25 Min". A 40-minute gap has hours 0 and becomes
            // "40 Min".
            if(hours>0)
            {
                object.addProperty("DelayTime",hours+" Hour "+minutes+" Min");
            }
            else
            {
                object.addProperty("DelayTime",minutes+" Min");
            }
            object.addProperty("Application",application);
            object.addProperty("DelayDate",todaydate);
            object.addProperty("Role",type);
            // Reformatting the parsed current time yields the same "hh:mm a" string that was
            // passed in.
            object.addProperty("PostingTime",simpleFormat.format(date2)
            );
            // Location, the driver or attender id and Type come from activity fields, not from the
            // method's parameters.
            object.addProperty("Location",s_lat+" "+s_long);
            object.addProperty("DriverId_AttenderId",s_userid);
            object.addProperty("Type",s_role);
            Log.e("Post Delay Bus",object.toString());
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.PostDelayedBus(object)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse data) {
                            try
                            {
                                Log.e("Post Delay Bus", new Gson().toJson(data));
                                if (data.getStatus().equals("true"))
                                {
                                    Toast.makeText(Attendance_taking.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(Attendance_taking.this,""+data.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error)
                                    ,Toast.LENGTH_SHORT).show();
                            Log.e("Post Delay Bus Error",""+e.getMessage()+" Failure");
                        }
                    });


        }
    } catch (ParseException e) {
        // An arrival or current time that does not begin with an "hh:mm a" value throws
        // ParseException. It is printed, and no delay is posted.
        e.printStackTrace();
    }
}
}
