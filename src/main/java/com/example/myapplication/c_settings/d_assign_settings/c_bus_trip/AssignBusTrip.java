/*
 * Lets a user link a bus to a trip for the school stored in shared preferences, and lists the
 * current bus-trip links. On creation the activity starts three independent network loads. Buses
 * and trips fill parallel lists that back the two spinners of the add dialog, and vehicle trips
 * fill the recycler view. Picking a spinner item stores the matching bus or trip id, and the
 * dialog's save button posts both ids with the school and application ids; a successful post
 * reloads the vehicle trip list. Every request is added to one CompositeDisposable that is
 * disposed when the activity is destroyed.
 */
package com.example.myapplication.c_settings.d_assign_settings.c_bus_trip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AssignBusTripAddAdapter;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.TripList;
import com.example.myapplication.mvvm.model.TripListApiResponse;
import com.example.myapplication.mvvm.model.VehicleTrip;
import com.example.myapplication.mvvm.model.VehicleTripApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded lists in fields so that the dialog built in ShowDialog and its spinner
 * listeners can read what the network callbacks wrote.
 */
public class AssignBusTrip extends AppCompatActivity {

    RecyclerView recyclerviews;
    AssignBusTripAddAdapter adapter;
    ImageView img_back, img_add;
    TextView tv_title, empty;

    /**
     * School and application ids come from shared preferences in onCreate and are null if those
     * keys were never stored. The selected ids are written by the spinner listeners and stay set
     * between dialog openings.
     */
    String s_school_id, s_application_id, s_selected_bus, s_selected_trip;
    AlertDialog alertDialog;
    SharedPreferences sharedpreferences;
    
    /**
     * ar_buses and ar_buses_names are filled in the same order, so one spinner position indexes
     * both lists; the same holds for ar_trip and ar_trip_names.
     */
    List<Bus> ar_buses = new ArrayList<>();
    List<String> ar_buses_names = new ArrayList<>();
    List<TripList> ar_trip = new ArrayList<>();
    List<VehicleTrip> ar_vehicle_trip = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();
    /**
     * Collects every subscription so that onDestroy can stop all pending callbacks at once.
     */
    CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_trip_list);

        // The school id read here is passed to all three loads below and to the assignment post.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        empty = findViewById(R.id.empty);
        tv_title = findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.assign_trip));

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        recyclerviews = findViewById(R.id.recyclerviews);
        recyclerviews.setHasFixedSize(true);
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));
        recyclerviews.setItemAnimator(new DefaultItemAnimator());
        
        // The three requests run concurrently and each shows its own non-cancelable progress
        // dialog. Their completion order is not fixed, and none of them waits for another to
        // finish.
        getBusList(s_school_id);
        getTrip(s_school_id);
        getVehicleTrip(s_school_id);
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps late results from reaching callbacks that touch the views and dialogs of
        // a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }
    
    /**
     * Loads the school's buses and appends each bus number to ar_buses_names in list order; these
     * names are what the bus spinner shows.
     */
    public void getBusList(String s_school_id){
        final ProgressDialog pd = new ProgressDialog(AssignBusTrip.this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        // The try covers only building the client and subscribing. Failures of the request itself
        // arrive in onError, and both paths dismiss the progress dialog.
        try {
            final ApiInterface apiService =
                    ApiClient.getClient(AssignBusTrip.this).create(ApiInterface.class);
            disposables.add(apiService.GetBusListing(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull BusApiResponse bus_api_response) {
                            if (bus_api_response!=null) {
                                // Status is compared as the text "true"; any other value shows the
                                // server's message and leaves both bus lists unchanged.
                                if (bus_api_response.getStatus().equals("true")) {
                                    Log.e("Bus List", new Gson().toJson(bus_api_response.getData()));
                                    // ar_buses is replaced by the response while names are
                                    // appended. With the single call from onCreate, three buses
                                    // give three names at positions 0 to 2, each matching the same
                                    // index in ar_buses.
                                    ar_buses = bus_api_response.getData();
                                    for (int i=0;i<ar_buses.size();i++){
                                        ar_buses_names.add(ar_buses.get(i).getBusNumber());
                                    }
                                } else {
                                    Toast.makeText(AssignBusTrip.this, "" + bus_api_response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed on every success branch, including a null body or a status
                            // other than "true".
                            pd.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Request failures land here, so the bus lists keep whatever they held
                            // and the bus spinner shows only those names.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Bus List Excp", ""+e.toString());
            pd.dismiss();
        }
    }
    /**
     * Follows the same flow as getBusList for trips: it replaces ar_trip and appends each trip
     * name to ar_trip_names in order, for the trip spinner.
     */
    public void getTrip(String s_school_id){
        final ProgressDialog pd = new ProgressDialog(AssignBusTrip.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        try {
            final ApiInterface apiService =
                    ApiClient.getClient(AssignBusTrip.this).create(ApiInterface.class);
            disposables.add(apiService.GetTrips(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TripListApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull TripListApiResponse trip_list_api_response) {
                            if (trip_list_api_response!=null) {
                                if (trip_list_api_response.getStatus().equals("true")) {
                                    Log.e("Trips", new Gson().toJson(trip_list_api_response.getData()));
                                    ar_trip = trip_list_api_response.getData();
                                    for (int i=0;i<ar_trip.size();i++){
                                        ar_trip_names.add(ar_trip.get(i).getTripName());
                                    }
                                } else {
                                    Toast.makeText(AssignBusTrip.this, "" + trip_list_api_response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Trips List Excp", ""+e.toString());
            pd.dismiss();
        }
    }
    
    /**
     * Loads the current bus-trip links into the recycler view, or shows the empty text when the
     * status is not "true". It is called from onCreate and again after each successful assignment.
     */
    public void getVehicleTrip(String s_school_id){
        // Clearing first drops the old entries before the reload; on success the field is then
        // replaced by the response list.
        ar_vehicle_trip.clear();
        final ProgressDialog pd = new ProgressDialog(AssignBusTrip.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        try {
            final ApiInterface apiService =
                    ApiClient.getClient(AssignBusTrip.this).create(ApiInterface.class);
            disposables.add(apiService.GetVehicleTripList(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<VehicleTripApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull VehicleTripApiResponse vehicle_trip_api_response) {
                            if (vehicle_trip_api_response!=null) {
                                if (vehicle_trip_api_response.getStatus().equals("true")) {
                                    Log.e("Trips List", new Gson().toJson(vehicle_trip_api_response.getData()));
                                    ar_vehicle_trip = vehicle_trip_api_response.getData();
                                    // A new adapter is built on each successful load rather than
                                    // updating the old one, so the view shows exactly the latest
                                    // response.
                                    adapter = new AssignBusTripAddAdapter(AssignBusTrip.this, ar_vehicle_trip);
                                    recyclerviews.setAdapter(adapter);
                                    recyclerviews.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);
                                } else {
                                    // A status other than "true" is treated as having no
                                    // assignments: the list is hidden and the empty text shown,
                                    // with no toast.
                                    recyclerviews.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Trips List Excp", ""+e.toString());
            pd.dismiss();
        }
    }



    /**
     * Builds the add dialog from whatever bus and trip names have loaded so far; the spinners read
     * the name lists directly.
     */
    public void ShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_assign_bus_trip, null);
        builder.setView(view);
        Spinner spn_bus = view.findViewById(R.id.spn_bus);
        Spinner spn_trip = view.findViewById(R.id.spn_trip);

        // The adapter shows ar_buses_names, so spinner positions line up with ar_buses indexes,
        // which the listener below relies on.
        ArrayAdapter busAdapter = new ArrayAdapter(AssignBusTrip.this, R.layout.spinner_text_center, ar_buses_names);
        busAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_bus.setAdapter(busAdapter);

        ArrayAdapter tripAdapter = new ArrayAdapter(AssignBusTrip.this, R.layout.spinner_text_center, ar_trip_names);
        tripAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_trip.setAdapter(tripAdapter);

        spn_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the initial selection when the spinner is laid out. With a
                // non-empty list the first bus id is therefore stored as soon as the dialog shows;
                // for example, position 0 gives ar_buses.get(0).getBusId().
                s_selected_bus = ar_buses.get(position).getBusId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into ar_trip through the same ordering that built
                // ar_trip_names.
                s_selected_trip = ar_trip.get(position).getTripId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        Button btn_save = view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // both a bus and a trip must be selected before saving
                if (s_selected_bus == null || s_selected_bus.isEmpty() || s_selected_trip == null || s_selected_trip.isEmpty())
                    Toast.makeText(AssignBusTrip.this, "Cannot Perform Operation", Toast.LENGTH_SHORT).show();
                else {
                    PostBusTripAssign(s_school_id, s_selected_trip, s_selected_bus);
                }
                // The dialog closes whether or not the post was sent. alertDialog is assigned
                // below, before any click can happen.
                alertDialog.dismiss();
            }
        });
        // Stored in the field so that the save listener, which is created earlier, can dismiss
        // this dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends one bus-trip assignment as a JSON body and, on a "true" status, reloads the list so
     * that the new link appears.
     */
    public void PostBusTripAssign(String s_school_id, String s_trip_id, String s_vehicle_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TripId", s_trip_id);
        jsonObject.addProperty("Vehicle_Id", s_vehicle_id);
        jsonObject.addProperty("School_FirmId", s_school_id);
        jsonObject.addProperty("Application", s_application_id);
        // Role is always sent as the admin constant, next to the application id read in onCreate.
        jsonObject.addProperty("Role", NeededClass.ADMIN);

        Log.e("Bus Driver Assign Json", jsonObject.toString());
        final ApiInterface apiService =
                ApiClient.getClient(AssignBusTrip.this).create(ApiInterface.class);
        disposables.add(apiService.PostVehicleTripAssign(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {

                    @Override
                    public void onSuccess(@NonNull ApiResponse response) {
                        Log.e("Bus Trip Assign Resp", response.getMessage());
                        if (response.getStatus().equals("true")){
                            // getVehicleTrip opens its own progress dialog, clears the old entries
                            // and rebuilds the adapter from the new response.
                            getVehicleTrip(s_school_id);
                            Toast.makeText(AssignBusTrip.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        }else {
                            // A status other than "true" leaves the list as it is and only shows
                            // the server's message.
                            Toast.makeText(AssignBusTrip.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // No progress dialog is shown for the post, so a failure only shows a toast
                    // and logs the error message.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Bus Trip Assign Error", e.getMessage() + " Failure");
                    }
                }));
    }

}
