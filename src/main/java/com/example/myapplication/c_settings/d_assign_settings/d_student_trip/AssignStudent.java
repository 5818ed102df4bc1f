/*
 * Lets the user pick one of the logged-in school's trips and see the students assigned to it.
 * onCreate reads the school and application ids from shared preferences, binds the views, and
 * calls getTrip, which loads the trips into the spinner. Choosing a spinner entry records that
 * trip's id and calls getStudentTrip, which fills the bus and route header and an expandable list
 * from the trip's rows. Both requests run on the io scheduler and deliver to the main thread, each
 * behind its own non-cancelable progress dialog.
 */
package com.example.myapplication.c_settings.d_assign_settings.d_student_trip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ExpandableRecyclerViewStudentTripAdapter;
import com.example.myapplication.mvvm.model.StudentTrip;
import com.example.myapplication.mvvm.model.StudentTripApiResponse;
import com.example.myapplication.mvvm.model.TripList;
import com.example.myapplication.mvvm.model.TripListApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AssignStudent extends AppCompatActivity  {


    TextView main_title_txt;
    ImageView img_back;
    /**
     * s_busno and s_route are empty for each trip until it returns at least one row, so the header
     * then shows only the labels.
     */
    String s_school_id, s_application_id,s_selected_trip_id,s_busno="",s_route="";
    RecyclerView expanderRecyclerView;
    Spinner spn_trip;
    TextView txt_busno,txt_route;
    /**
     * ar_trip and ar_trip_names stay index-aligned: spinner position i shows ar_trip_names.get(i)
     * and stands for the trip ar_trip.get(i).
     */
    List<TripList> ar_trip = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();
    TextView empty;
    /**
     * Replaced by each successful student-trip response and handed to the list adapter.
     */
    List<StudentTrip> ar_student_trip = new ArrayList<>();
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_trip_stop);

        txt_busno = (TextView)findViewById(R.id.txt_busno);
        txt_route = (TextView)findViewById(R.id.txt_route);
        sharedpreferences =  getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // getString returns null when a key was never stored, and these values go to the requests
        // unchanged.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application,null);

        empty = (TextView) findViewById(R.id.empty);

        main_title_txt = (TextView)findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.assign_student));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignStudent.this.finish();
            }
        });


        spn_trip = (Spinner)findViewById(R.id.spn_trip);

        spn_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ar_trip because the spinner's adapter was built from
                // ar_trip_names in the same order; with trips A and B, position 1 gives B's id.
                s_selected_trip_id = ar_trip.get(position).getTripId();
                Log.e("School Id Trip Id",s_school_id + " " + s_selected_trip_id);
                // Each selection sends its own request and shows its own progress dialog.
                getStudentTrip(s_school_id,s_selected_trip_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        expanderRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Runs after every view is looked up, since the trip response fills spn_trip, whose first
        // selection then writes to the header, list and empty views.
        getTrip(s_school_id);
    }


    /**
     * Fetches the school's trips and turns them into spinner entries. A "true" status stores the
     * rows in ar_trip and appends their names to ar_trip_names; any other status shows the
     * server's message, and a null response or a failed request shows a generic or network toast.
     */
    public void getTrip(String schId){

        final ProgressDialog pd = new ProgressDialog(AssignStudent.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        // Not cancelable, so back and outside taps cannot close it; the callbacks and the catch
        // block dismiss it.
        pd.setCancelable(false);
        pd.show();

        try {
            ApiInterface apiService =
                    ApiClient.getClient(AssignStudent.this).create(ApiInterface.class);

            // The call runs on an io thread and the callbacks on the main thread, because they
            // touch views and show toasts.
            apiService.GetTrips(schId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TripListApiResponse>() {
                        @Override
                        public void onSuccess(TripListApiResponse response) {
                            if (response != null) {
                                // Status arrives as a string, so only the exact text "true" counts
                                // as success.
                                if(response.getStatus().equals("true")){
                                    Gson gson = new Gson();
                                    // The JSON is built only for the log line.
                                    String json = gson.toJson(response.getData());
                                    Log.e("Trips", json);

                                    ar_trip = response.getData();

                                    // Names are appended in ar_trip's order, which keeps the two
                                    // lists aligned for onItemSelected.
                                    for(int i=0;i<ar_trip.size();i++){
                                        ar_trip_names.add(ar_trip.get(i).getTripName());
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AssignStudent.this, R.layout.spinner_text_center_black, ar_trip_names);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Setting an adapter with at least one entry makes the spinner
                                    // select position 0, so the first trip's students load without
                                    // a tap.
                                    spn_trip.setAdapter(dataAdapter);


                                }else {
                                    // Concatenating with "" makes a null message show as the text
                                    // "null".
                                    Toast.makeText(AssignStudent.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception Ex) {
            // Catches failures while building the client or subscribing; failures of the request
            // itself reach onError instead.
            Log.e("Trips List Excp", Ex.toString() + "");
            pd.dismiss();

        }

    }

    /**
     * Loads the rows for one trip. On a "true" status it fills the header from the first row,
     * builds a new ExpandableRecyclerViewStudentTripAdapter over the rows and shows the list; on
     * any other status it hides the list and shows the empty view.
     */
    public void getStudentTrip(String SchoolId,String trip_id){

        final ProgressDialog pd = new ProgressDialog(AssignStudent.this);
        pd.setMessage(getResources().getString(R.string.loading_trip_details));
        pd.setCancelable(false);
        pd.show();

        try {
            // The header and its values are cleared before the request, so a failed load or a trip
            // without rows does not keep showing the previous trip's bus and route.
            txt_busno.setText("");
            txt_route.setText("");
            s_busno = "";
            s_route = "";
            ApiInterface apiService =
                    ApiClient.getClient(AssignStudent.this).create(ApiInterface.class);

            // The application id comes from the field read in onCreate, not from a parameter.
            apiService.GetStudentTripDetails(SchoolId,trip_id,s_application_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StudentTripApiResponse>() {
                        @Override
                        public void onSuccess(StudentTripApiResponse response) {
                            Log.e("respone","response from"+ response);

                            if (response != null) {
                                if(response.getStatus().equals("true")){
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.getData());
                                    Log.e("Student Trips List", json);

                                    // Replaces the previous trip's rows; the adapter built below
                                    // receives this same list.
                                    ar_student_trip = response.getData();
                                    // Only the first row supplies the bus number and route. An
                                    // empty list leaves them empty.
                                    if(ar_student_trip.size() > 0){
                                        s_busno = ar_student_trip.get(0).getBusNumber();
                                        s_route = ar_student_trip.get(0).getRoute();
                                    }

                                    // Each header line is the label, " : ", then the value; a
                                    // first row with bus number "12" gives the bus_number label
                                    // followed by " : 12", and with no rows only the label and " :
                                    // " remain.
                                    txt_busno.setText(getResources().getString(R.string.bus_number) + " : " + s_busno);
                                    txt_route.setText(getResources().getString(R.string.route) + " : " + s_route);

                                    // The adapter receives s_selected_trip_id, the field set in
                                    // onItemSelected, which equals trip_id for calls made from the
                                    // spinner.
                                    ExpandableRecyclerViewStudentTripAdapter expandableRecyclerViewStudentTrip = new ExpandableRecyclerViewStudentTripAdapter(AssignStudent.this,ar_student_trip,s_selected_trip_id);
                                    expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    expanderRecyclerView.setAdapter(expandableRecyclerViewStudentTrip);

                                    // The list and the empty view are switched together so only
                                    // one of them shows.
                                    expanderRecyclerView.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);

                                }
                                else{
                                    expanderRecyclerView.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                    Toast.makeText(AssignStudent.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A null response only toasts; the list and empty view keep
                                // whatever state the previous trip left.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request also leaves the list and empty view as they were,
                            // while the header stays cleared.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception Ex) {
            Log.e("Student Trips List Excp", Ex.toString() + "");
            pd.dismiss();

        }

    }
}
