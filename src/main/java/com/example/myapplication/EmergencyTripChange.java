/*
 * Lists today's vehicle trip assignments for the logged-in school. onCreate reads the school id
 * and application value from shared preferences, sets up the list and back button, and then calls
 * GetAllVehicleTripAssign with the current date. That method runs the API call on an IO thread and
 * handles the result on the main thread. It fills the list with a TripChangeAdapter, or hides the
 * list and shows an empty-state view and a toast when the response is null or its status is not
 * "true".
 */
package com.example.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.TripChangeAdapter;
import com.example.myapplication.mvvm.model.Vehicle_Assign_ApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EmergencyTripChange extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Stays null until a successful response arrives, so the list has no adapter and shows nothing
     * before then.
     */
    private RecyclerView.Adapter adapter;
    String s_application, s_schoolid;
    TextView main_title_txt;
    ImageView img_back;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_trip_change_list );

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Both values are null when nothing was stored, and null is passed on to the API call
        // unchanged.
        s_schoolid = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviews);

        // The list's own size does not depend on how many items it holds, so RecyclerView can skip
        // re-measuring itself when the data changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(EmergencyTripChange.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.trip_change));
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Today's date in the device time zone, as a four-digit year, two-digit month and
        // two-digit day joined by hyphens. Locale.US keeps the digits ASCII whatever the device
        // language.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        GetAllVehicleTripAssign(s_schoolid, currentDate, s_application);

    }

    /**
     * The parameters shadow the fields of the same names, and onCreate passes exactly those
     * fields. Results are delivered on the main thread, so the observer may change views directly.
     */
    public void GetAllVehicleTripAssign(String s_schoolid, String currentDate, String s_application) {
        ApiInterface apiService =
                ApiClient.getClient(EmergencyTripChange.this).create(ApiInterface.class);

        apiService.GetAllVehicleTripAssign(s_schoolid, currentDate,s_application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Vehicle_Assign_ApiResponse>() {
                    @Override
                    public void onSuccess(Vehicle_Assign_ApiResponse _response) {
                        // Logs the whole response as JSON at error level, whatever its status.
                        Log.e("Vehicle Trip Assign", new Gson().toJson(_response));

                        if (_response != null) {
                            // Status is compared as a string, so only the exact text "true" counts
                            // as success; any other value takes the no-data branch.
                            if (_response.getStatus().equals("true")) {
                                adapter = new TripChangeAdapter(EmergencyTripChange.this, _response.getData());
                                recyclerView.setAdapter(adapter);
                            } else {
                                // The empty view is looked up by id each time because the activity
                                // keeps no field for it.
                                recyclerView.setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.empty)).setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null body shows the generic error message rather than the no-data
                            // message.
                            recyclerView.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.empty)).setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the call ends here. Only a toast is shown, and the list
                        // keeps its empty, adapter-less state.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
