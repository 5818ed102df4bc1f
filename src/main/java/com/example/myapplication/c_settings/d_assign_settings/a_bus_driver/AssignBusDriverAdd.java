/*
 * Lets an admin pair buses with drivers in editable rows and send each pair to the server.
 * onCreate reads the school and application ids from shared preferences, seeds one empty BusDriver
 * row, and starts two independent loads: getBusList fills the bus list and bus names, and
 * getDrivers fills the driver list and names and creates the adapter over the rows and all four
 * lists. The floating button appends another empty row, and the assign button sends one
 * PostDriverBusAssign request per row. The two loads can finish in either order; because the
 * adapter shares the bus lists, both orders end with the buses visible.
 */
package com.example.myapplication.c_settings.d_assign_settings.a_bus_driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AssignBusDriverAddAdapter;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusDriver;
import com.example.myapplication.mvvm.model.Driver;
import com.example.myapplication.mvvm.model.DriverApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AssignBusDriverAdd extends AppCompatActivity {
    TextView tv_title;
    ImageView img_back;
    RecyclerView recyclerviews;
    FloatingActionButton fb_add;
    /**
     * One entry per row on screen; the adapter receives this same list, so rows added here appear
     * after notifyDataSetChanged.
     */
    List<BusDriver> ar_busdriver = new ArrayList<>();
    List<Bus> ar_bus_list = new ArrayList<>();
    /**
     * Holds bus numbers in the same order as ar_bus_list, so names position k matches bus k.
     */
    List<String> ar_bus_names=new ArrayList<>();
    List<Driver> ar_driver_list = new ArrayList<>();
    /**
     * Driver names are appended in the order of ar_driver_list, which getDrivers replaces with the
     * response data.
     */
    List<String> ar_driver_names=new ArrayList<>();
    SharedPreferences sharedpreferences;
    /**
     * Both are read once in onCreate and may be null when nothing is stored; the school id goes
     * into both list requests and both ids go into the assign payload.
     */
    String s_institution_id,s_application_id;
    AssignBusDriverAddAdapter adapter;
    Button btn_assign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.assign_bus_driver );
        sharedpreferences = getSharedPreferences( NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application,null);
        tv_title = findViewById(R.id.main_title_txt);
        tv_title.setText( "Assign Trip" );
        img_back = findViewById( R.id.img_back );
        img_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignBusDriverAdd.this.finish();
            }
        } );
        btn_assign = findViewById( R.id.btn_assign );
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's bus and driver ids are logged and sent as one assignment.
                for ( int i = 0; i < ar_busdriver.size();i++ )
                {
                    Log.e( "Bus", ar_busdriver.get( i ).getBusId() + " Driver " + ar_busdriver.get( i ).getDriverId() );
                    // Requests are fired back to back without waiting for replies; each reply
                    // shows its own toast, so three rows give three toasts in the order the
                    // replies arrive.
                    PostDriverBusAssign(ar_busdriver.get( i ).getBusId(), ar_busdriver.get( i ).getDriverId());
                }
            }
        } );
        fb_add = (FloatingActionButton) findViewById(R.id.fb_add);
        fb_add.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is added to the shared list before the adapter is told, so the new row
                // is already in the data when it redraws.
                ar_busdriver.add( new BusDriver() );
                // the adapter exists only once the driver list has loaded
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Log.e( "Size",""+ar_busdriver.size() );
            }
        } );
        recyclerviews = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again on updates.
        recyclerviews.setHasFixedSize(true);

        // use a linear layout manager
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));
        recyclerviews.setItemAnimator(new DefaultItemAnimator());
        // One blank row exists from the start, so a row is shown as soon as the driver list loads.
        ar_busdriver.add( new BusDriver() );
        // The two loads run concurrently, each with its own progress dialog that only its own
        // callbacks dismiss.
        getBusList();
        getDrivers();
    }

    public void getBusList()
    {
        // Not cancelable, so the user waits until the request succeeds, fails, or throws while
        // being set up.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService =
                    ApiClient.getClient( this ).create( ApiInterface.class );
            Single<BusApiResponse> responseSingle = apiService.GetBusListing( s_institution_id );
            responseSingle.subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribeWith( new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(BusApiResponse response) {
                            if (response != null) {
                                String s_status = response.getStatus();
                                // Status is compared to the text "true"; otherwise the server
                                // message is shown and both bus lists stay empty.
                                if (s_status.equals( "true" )) {
                                    Log.e( "Bus List", new Gson().toJson( response.getData() ) );
                                    // Buses are added to the list the adapter already holds when
                                    // the drivers arrived first, and their names appended in the
                                    // same order. Neither list is cleared: this method runs once,
                                    // from onCreate.
                                    ar_bus_list.addAll( response.getData() );
                                    for ( int i = 0; i < ar_bus_list.size(); i++ )
                                    {
                                        ar_bus_names.add( ar_bus_list.get( i ).getBusNumber() );
                                    }
                                    // Rows bound before the buses arrived get their bus spinners
                                    // filled.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // The "" + prefix turns a null message into the text "null"
                                    // instead of throwing.
                                    Toast.makeText( AssignBusDriverAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT ).show();
                                }
                            } else {
                                Toast.makeText( getApplicationContext(), getResources().getString( R.string.error ), Toast.LENGTH_SHORT ).show();
                            }
                            // Dismissed after every success branch, whichever status came back.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText( getApplicationContext(), getResources().getString( R.string.network_error ), Toast.LENGTH_SHORT ).show();
                            pd.dismiss();
                        }
                    } );
        } catch (Exception e) {
            // Reached only when building or subscribing to the request throws at once; failures of
            // the request itself go to onError.
            Log.e( "Bus List Excp", "" + e.toString() );
            pd.dismiss();
        }
    }

    public void getDrivers()
    {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_drivers));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService =
                    ApiClient.getClient( this ).create( ApiInterface.class );
            Single<DriverApiResponse> responseSingle = apiService.GetDriverUnderSchool( s_institution_id );
            responseSingle.subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribeWith( new DisposableSingleObserver<DriverApiResponse>() {
                        @Override
                        public void onSuccess(DriverApiResponse response) {
                            if (response != null) {
                                String s_status = response.getStatus();
                                if (s_status.equals( "true" )) {
                                    // The field is reassigned to the response list rather than
                                    // filled in, while names are appended to the existing list;
                                    // the names start empty because this method runs once, from
                                    // onCreate.
                                    ar_driver_list = response.getData();
                                    for ( int i = 0; i < ar_driver_list.size(); i++ )
                                    {
                                        ar_driver_names.add( ar_driver_list.get( i ).getName() );
                                    }
                                    Log.e( "Bus Driver List", new Gson().toJson( response.getData() ) );
                                    // The adapter holds the bus lists themselves, so buses that
                                    // arrive later still reach it.
                                    adapter = new AssignBusDriverAddAdapter( AssignBusDriverAdd.this, ar_busdriver,ar_bus_list,ar_bus_names,ar_driver_list,ar_driver_names );
                                    // No rows are shown until this point, so if the driver load
                                    // fails or returns a non-true status, no adapter is set and
                                    // the add button only grows ar_busdriver.
                                    recyclerviews.setAdapter( adapter );

                                } else {
                                    Toast.makeText( AssignBusDriverAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT ).show();
                                }
                            } else {
                                Toast.makeText( getApplicationContext(), getResources().getString( R.string.error ), Toast.LENGTH_SHORT ).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText( getApplicationContext(), getResources().getString( R.string.network_error ), Toast.LENGTH_SHORT ).show();
                            pd.dismiss();
                        }
                    } );
        } catch (Exception e) {
            Log.e( "Bus Driver Excp", "" + e.toString() );
            pd.dismiss();
        }
    }

    /**
     * Builds one assignment body from a row's vehicle and driver ids, the school id, the admin
     * role and the application id, with the ids read when the call is made.
     */
    public void PostDriverBusAssign(String s_vehicle_id,String s_driver_id)
    {
        JsonObject object= new JsonObject();
        object.addProperty("Vehicle_Id", s_vehicle_id);
        object.addProperty( "DriverId",s_driver_id );
        object.addProperty( "School_FirmId", s_institution_id);
        object.addProperty( "Role",NeededClass.ADMIN );
        object.addProperty( "Application",s_application_id );
        Log.e("Bus Driver Assign Json", object.toString());
        ApiInterface apiInterface=ApiClient.getClient( this ).create( ApiInterface.class );
        Single<ApiResponse> getResults = apiInterface.PostDriverBusAssign( object);
        // Sent on the IO scheduler; the reply is handled on the main thread so the toast can be
        // shown.
        getResults.subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribeWith( new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e( "Bus Driver Assign Resp", response.getMessage() );
                        // Success is the text "true"; any other status shows the server's message
                        // for that row.
                        if (response.getStatus().equals( "true" )) {
                            Toast.makeText( AssignBusDriverAdd.this, "Saved Successfully", Toast.LENGTH_SHORT ).show();
                        } else {
                            Toast.makeText( AssignBusDriverAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT ).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText( getApplicationContext(), getResources().getString( R.string.network_error ), Toast.LENGTH_SHORT ).show();
                        // e.getMessage() may be null, and the concatenation then logs "null
                        // Failure".
                        Log.e( "Bus Driver Assign Error", e.getMessage() + " Failure" );
                    }
                } );
    }
}
