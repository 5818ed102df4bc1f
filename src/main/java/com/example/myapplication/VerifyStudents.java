/*
 * Lets a user review which students are expected on one trip today and then submit a verification
 * for that trip. The trip id, vehicle and trip name come from the launching intent, login values
 * come from shared preferences, and today's date is formatted once in onCreate and reused by both
 * the status query and the submission. The student list loads on create; the submit button posts a
 * JSON verification, and the screen finishes once any response arrives, while a network error
 * leaves it open. All requests share one CompositeDisposable that onDestroy disposes.
 */
package com.example.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.VerifyStudentAdapter;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.VerifyStudent;
import com.example.myapplication.mvvm.model.VerifyStudentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerifyStudents extends AppCompatActivity {

    TextView tv_trip,tv_total_students,tv_absent_notified;
    RecyclerView lv_attendance_list;
    SharedPreferences sharedpreferences;

    /**
     * getStringExtra returns null for an extra the launching intent did not set, and getString
     * returns null for a missing preference key; those nulls are passed on to the requests as they
     * are.
     */
    String s_trip_id,s_vehicle,s_school_id,s_application_id,s_user_id,s_role,s_trip_name, currentDate;
    Button btn_submit;

    /**
     * Count of rows whose status is "true", recomputed from zero on each successful load.
     */
    int notified_count = 0;

    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_students_entered);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE,Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application,null);
        s_user_id = sharedpreferences.getString(NeededClass.Login_UserId,null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role,null);
        s_trip_id = getIntent().getStringExtra("trip");
        s_vehicle = getIntent().getStringExtra("vehicle");
        s_trip_name = getIntent().getStringExtra("trip_name");

        // MM-dd-yyyy with Locale.US keeps the digits ASCII whatever the device language, and
        // matches the date part the attendance report screen sends.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date = new Date();
        currentDate = dateFormat.format(date);

        Log.e("School Application Trip",s_school_id + " " + s_application_id + " " + s_trip_id + " " + currentDate);

        tv_trip = (TextView)findViewById(R.id.tv_trip_name);
        tv_trip.setText(s_trip_name);
        tv_total_students = (TextView)findViewById(R.id.tv_total_students);
        tv_absent_notified = (TextView)findViewById(R.id.tv_absent_notified);

        lv_attendance_list = (RecyclerView)findViewById(R.id.attendance_list);
        lv_attendance_list.setHasFixedSize(true);
        lv_attendance_list.setLayoutManager(new LinearLayoutManager(this));

        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always sends verified status true along with the values captured in onCreate;
                // the arguments match the fields one for one.
                PostTripVerification(s_school_id, s_trip_id, s_vehicle, s_user_id, s_role, currentDate, true,s_application_id);
            }
        });
        GetStudentComingStatus();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Queries the students for this school, trip, today's date and application, shows them in the
     * RecyclerView, and appends the row count and notified count to the two labels. A non-true
     * status toasts "no data", and a null response or a network error toasts a generic message;
     * the dialog is dismissed in every callback.
     */
    public void GetStudentComingStatus() {

        final ProgressDialog pd = new ProgressDialog(VerifyStudents.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        disposables.add(ApiClient.getClient(VerifyStudents.this).create(ApiInterface.class)
                .GetStudentComingStatus(s_school_id, s_trip_id, currentDate, s_application_id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<VerifyStudentApiResponse>() {
            @Override
            public void onSuccess(VerifyStudentApiResponse response) {
                Log.e("Student Available Resp",new Gson().toJson(response));
                if (response != null) {
                    if (response.getStatus().equals("true")) {
                        VerifyStudentAdapter adapter = new VerifyStudentAdapter(VerifyStudents.this, response.getData());
                        lv_attendance_list.setAdapter(adapter);

                        // Reset so each load counts from zero instead of adding to an earlier
                        // total.
                        notified_count = 0;

                        for (int i=0;i<response.getData().size();i++){
                            // Only the exact string "true" counts; for example statuses true,
                            // false, true give notified_count 2.
                            if (response.getData().get(i).getStatus().equals("true")){
                                notified_count+=1;
                            }
                        }

                        // The labels append to their current text, so the layout's initial text
                        // acts as the caption; for twelve rows the label becomes that text
                        // followed by " : 12".
                        tv_total_students.setText(tv_total_students.getText().toString()+" : "+response.getData().size());
                        tv_absent_notified.setText(tv_absent_notified.getText().toString()+" : "+notified_count);

                    }
                    else {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        }));

    }

    /**
     * Builds the request body by hand with Gson's JsonObject, so the property names here are the
     * keys the server receives; VerifiedStatus goes as a JSON boolean and the rest as strings. No
     * progress dialog is shown while the request runs.
     */
    public void PostTripVerification(String s_school_id,String s_trip_id,String s_vehicle, String s_user_id, String s_role, String currentDate, boolean verified_status, String s_application_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("School_FirmId",s_school_id);
        jsonObject.addProperty("TripId",s_trip_id);
        jsonObject.addProperty("Vehicle_Id",s_vehicle);
        jsonObject.addProperty("VerifiedBy",s_user_id);
        jsonObject.addProperty("Role_Id",s_role);
        jsonObject.addProperty("VerifiedOn",currentDate);
        jsonObject.addProperty("VerifiedStatus",verified_status);
        jsonObject.addProperty("Application",s_application_id);

        Log.e("Post Trip Verif",jsonObject.toString());

        disposables.add(ApiClient.getClient(VerifyStudents.this).create(ApiInterface.class)
                .PostTripVerification(jsonObject).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.e("Post Trip Verif Resp",response.getMessage());
               // A non-true status shows the server's own message instead of the success text.
               if (response.getStatus().equals("true")) {
                   Toast.makeText(VerifyStudents.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
               }
               else {
                   Toast.makeText(VerifyStudents.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
               }
                // finish runs for both status outcomes, so a rejected submission also closes the
                // screen.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Only this path keeps the activity open, letting the user press submit again.
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                Log.e("Post Trip Verif Error",e.getMessage()+" Failure");
            }
        }));
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }


}
