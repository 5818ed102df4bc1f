/*
 * Shows which students were absent on a bus trip for a given date. The institution, user and
 * application ids come from shared preferences. The bus list is loaded into the vehicle spinner.
 * Picking a vehicle loads that vehicle's trips into the trip spinner, and picking a trip requests
 * today's absences. The date picker then requests the same trip and vehicle again for a chosen
 * day. Each request runs on the io scheduler and delivers on the main thread, behind a progress
 * dialog that cannot be cancelled and is dismissed on every outcome. Each request is added to one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package com.example.myapplication.e_absent_details;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.absent_details.ExpandableRecyclerViewAdapter;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusTrip;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.mvvm.model.StudentAbsentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AbsentDetails extends AppCompatActivity {
    TextView main_title_txt;
    ImageView img_back,img_datepicker;

    RecyclerView expanderRecyclerView;

    //for Bus spinner
    List<Bus> ar_bus=new ArrayList<>();
    /**
     * ar_bus and ar_bus_names are filled in the same order, so the spinner position maps straight
     * to a bus in ar_bus.
     */
    Spinner sp_choose_vehicle;
    /**
     * Bus id of the current vehicle selection, used by the trip query, the absence query and the
     * date picker.
     */
    String s_choosen_vehicle;

    //for Bus trip spinner
    List<BusTrip> ar_trip=new ArrayList<>();
    Spinner sp_choose_trip;
    /**
     * Trip id of the current trip selection; it is reset to null whenever a new vehicle's trips
     * are requested.
     */
    String s_choosen_trip;

    /**
     * The spinner adapters wrap these two lists. Position i in a spinner matches index i in ar_bus
     * or ar_trip.
     */
    List<String> ar_bus_names=new ArrayList<>();
    List<String> ar_trip_names=new ArrayList<>();

    /**
     * Starts at today and later holds the last picked date, so the picker reopens on that day.
     */
    Calendar myCalendar = Calendar.getInstance();

    SharedPreferences sharedpreferences;
    String s_userid,s_institution_id,s_application_id;

    /**
     * Collects every request subscription so that all of them can be cancelled together when the
     * screen is destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absent_details_layout);

        img_datepicker=findViewById(R.id.img_datepicker);

        //Selecting a date from datepicker
        img_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd=new DatePickerDialog(AbsentDetails.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Missing keys give empty strings, and these are sent unchanged in the requests below.
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId,"");
        s_institution_id=sharedpreferences.getString(NeededClass.Login_SchoolFirmId,"");
        s_application_id=sharedpreferences.getString(NeededClass.Login_Application,"");

        //Code for Selection Vehicle Spinner Start
        sp_choose_vehicle=findViewById(R.id.sp_choose_vehicle);
        sp_choose_trip=findViewById(R.id.sp_choose_trip);

       //On select of vehicle get the assigned trips of the vehicle
        sp_choose_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,View view,int i,long l) {

                // Position i is valid for ar_bus because the names were added in the same order.
                // Setting a new adapter selects position 0, so loading buses also loads the first
                // bus's trips.
                s_choosen_vehicle =ar_bus.get(i).getBusId();
                getVehicleTrip(s_institution_id,s_choosen_vehicle);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //On select of trip get today's absent details of the trip
        sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,View view,int i,long l) {
                // The trip id is taken by the same position rule as buses, from ar_trip, which the
                // latest trip response replaced.
                s_choosen_trip=ar_trip.get(i).getTripId();
                // On trip selection the current date is sent as year-month-day (yyyy-MM-dd), as a
                // picked date is.
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                GetAbsentDetails(s_choosen_trip,s_choosen_vehicle,formattedDate);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView){

            }
        });

        main_title_txt=findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.absent_details));
        img_back=findViewById(R.id.img_back);

        //back button click
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached only once absence data arrives; until then the list is empty.
        expanderRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The bus request starts after both spinner listeners are registered, so the automatic
        // first selections reach them.
        getBusList();
    }
    private void initiateExpander(){
        ArrayList<String> rowsHeaderData = new ArrayList<>();
        ArrayList<ArrayList<String>> rowsChildData = new ArrayList<>();
        rowsHeaderData.add("Yesterday"); rowsHeaderData.add("Today");
        ArrayList<String> fruits = new ArrayList<>();
        fruits.add("Apple"); fruits.add("Mango"); fruits.add("Banana");
        rowsChildData.add(fruits);
        ArrayList<String> drinks = new ArrayList<>();
        drinks.add("Red bull"); drinks.add("Maa"); drinks.add("Horlicks");
        rowsChildData.add(drinks);
        ArrayList<String> utensils = new ArrayList<>();
        utensils.add("Knife"); utensils.add("Vessels"); utensils.add("Spoons");
        rowsChildData.add(utensils);
    }

    //API To get the list of the Buses
    public void getBusList() {
        // Both lists are cleared before the request so that a repeated call does not append names
        // to an old list.
        ar_bus.clear();
        ar_bus_names.clear();
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage(this.getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            disposables.add(apiService.GetBusListing(s_institution_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(BusApiResponse value) {
                            if (value != null) {
                                // Only the exact status string "true" counts as success; any other
                                // status shows the server's message instead.
                                if (value.getStatus().equals("true")) {

                                    Log.e("Bus List",new Gson().toJson(value.getData()));
                                    // ar_bus now refers to the response's own list. Names are
                                    // appended in the same order, which keeps the two lists
                                    // aligned by index.
                                    ar_bus=value.getData();
                                    for(int i=0;i<ar_bus.size();i++)
                                        ar_bus_names.add(value.getData().get(i).getBusNumber());

                                    //Setting the adapter to vehicle spinner
                                    ArrayAdapter vehicleAdapter = new ArrayAdapter(AbsentDetails.this, R.layout.spinner_text_black, ar_bus_names);
                                    vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // A fresh adapter replaces any earlier one, and its first item
                                    // becomes selected, which triggers getVehicleTrip.
                                    sp_choose_vehicle.setAdapter(vehicleAdapter);

                                } else {
                                    Toast.makeText(AbsentDetails.this, "" + value.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AbsentDetails.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The dismiss call sits on the success, message and null paths, and
                            // onError and the catch block dismiss too, so the dialog never stays
                            // up.
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(AbsentDetails.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            // The catch handles failures thrown while building the client or subscribing; request
            // failures arrive in onError instead.
            Log.e("Bus List Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    //API to get the trips assigned to a vehicle
    public void getVehicleTrip(String s_institution_id,String s_bus_id) {
        // Cleared so that trips from the previously selected bus do not remain in the lists, the
        // trip spinner or the chosen trip, even when this bus's trips fail to load.
        ar_trip.clear();
        ar_trip_names.clear();
        // The existing adapter wraps this same ar_trip_names object, so notifying it empties the
        // visible trip spinner right away.
        if(sp_choose_trip.getAdapter()!=null)
            ((ArrayAdapter) sp_choose_trip.getAdapter()).notifyDataSetChanged();
        s_choosen_trip=null;
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(this.getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            disposables.add(apiService.GetTripsByVehicle(s_institution_id,s_bus_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusTripApiResponse>() {
                        @Override
                        public void onSuccess(BusTripApiResponse response) {
                            if (response != null) {
                                if (response.getStatus().equals("true")) {

                                    Log.e("Trip List", new Gson().toJson(response.getData()));
                                    // The response list replaces ar_trip, and its trip names are
                                    // appended in the same order for index alignment.
                                    ar_trip=response.getData();
                                    Log.e("Trip List", new Gson().toJson(response.getData()));
                                    for(int i=0;i<ar_trip.size();i++)
                                        ar_trip_names.add(response.getData().get(i).getTripName());

                                    //Setting the adapter to trip spinner
                                    ArrayAdapter tripAdapter = new ArrayAdapter(AbsentDetails.this, R.layout.spinner_text_black, ar_trip_names);
                                    tripAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // The new adapter selects the first trip, which requests that
                                    // trip's absences for today without any further tap.
                                    sp_choose_trip.setAdapter(tripAdapter);

                                } else {
                                    Toast.makeText(AbsentDetails.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AbsentDetails.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(AbsentDetails.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Trip List Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    //API to get the absent students of a trip on a date
    public void GetAbsentDetails(String s_assigned_trip,String s_vehicle_id,String s_date) {

        // Each call shows its own dialog, so overlapping requests stack their dialogs, and each
        // callback dismisses only its own.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(this.getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            Log.e("Absent Details",s_institution_id+" "+s_assigned_trip+" "+s_vehicle_id+" "+s_date);
            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            // Institution and application ids come from fields, while trip, vehicle and date come
            // from arguments. A date picked before any trip is chosen sends the trip as null.
            disposables.add(apiService.GetStudentAbsentDetails(s_institution_id,s_assigned_trip,s_vehicle_id,s_date,s_application_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StudentAbsentApiResponse>() {
                        @Override
                        public void onSuccess(StudentAbsentApiResponse response) {
                            Log.e("Absent Details Resp", new Gson().toJson(response.getData()));
                            if (response != null) {
                                if (response.getStatus().equals("true")) {

                                    // The adapter receives the queried date along with the data.
                                    ExpandableRecyclerViewAdapter expandableRecyclerViewAdapter = new ExpandableRecyclerViewAdapter(getApplicationContext(), s_date,response.getData());
                                    // The layout manager is set again on each success, together
                                    // with the adapter.
                                    expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    expanderRecyclerView.setAdapter(expandableRecyclerViewAdapter);
                                } else {
                                    // The previous trip's or date's list is taken off the screen.
                                    expanderRecyclerView.setAdapter(null);
                                    Toast.makeText(AbsentDetails.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null response keeps the current list on screen and shows a
                                // generic error.
                                Toast.makeText(AbsentDetails.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing failures leave the previous list on screen and
                            // only show a toast.
                            Toast.makeText(AbsentDetails.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Attendance Report Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    //For Selecting a date in the date picker
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, like Calendar.MONTH, so the values are stored as given.
            // Keeping them in myCalendar makes the next picker open on this day.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Picked dates are sent as year-month-day (yyyy-MM-dd), as on trip selection.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formatted = sdf.format(myCalendar.getTime());
            // Re-queries with the current spinner selections, so picking a date only changes the
            // day, not the trip or vehicle.
            GetAbsentDetails(s_choosen_trip,s_choosen_vehicle,formatted);
        }
    };

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests, so that no callback touches the views of a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }
}
