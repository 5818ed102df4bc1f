/*
 * Shows the school's trips as an expandable list, where each trip name is a group and its children
 * are the trip's stops, each paired with an expected arrival time. onCreate reads the school id
 * from shared preferences, wires the back and add buttons, and loads the trips through getRoute.
 * The add button opens TripAdd with request code 1, and onActivityResult reloads the list when
 * that screen returns RESULT_OK. The trips request is held in one CompositeDisposable, which
 * onDestroy disposes so results stop arriving after the screen is gone.
 */
package com.example.myapplication.c_settings.c_trip_settings.d_trip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ExpandableRouteTimeListAdapter;
import com.example.myapplication.mvvm.model.TripRoute;
import com.example.myapplication.mvvm.model.TripRouteApiResponse;
import com.example.myapplication.mvvm.model.TripRouteStops;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripList extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    String s_school_id;
    ExpandableRouteTimeListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * listDataHeader and tripid are filled in the same loop step, so index n in both refers to the
     * same trip.
     */
    List<String> listDataHeader;
    /**
     * listDataChild holds stop names and listDataSiblingChild holds expected arrivals, both keyed
     * by trip name and in the same stop order, so position k of both lists describes one stop.
     */
    HashMap<String, List<String>> listDataChild,listDataSiblingChild;
    List<String> tripid;
    ImageView img_back,img_add;
    TextView empty,main_title_txt;
    CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.route_list );
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // May be null when no login value is stored; it is passed unchanged to the trips request.
        s_school_id = sharedpreferences.getString( NeededClass.Login_SchoolFirmId,null);
        empty = findViewById(R.id.empty);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripList.this.finish();
            }
        });

        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.trips));

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getApplicationContext(),TripAdd.class );
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult( intent,1 );
            }
        });
        expListView = findViewById(R.id.lvExp);
        getRoute(s_school_id);
    }

    public void getRoute( String s_school_id )
    {
        // Every call starts from fresh collections, so a reload after adding a trip rebuilds the
        // list instead of appending to the earlier one.
        listDataHeader=new ArrayList<>();
        listDataChild=new HashMap<>();
        listDataSiblingChild= new HashMap<>();
        tripid=new ArrayList<>();
        final ProgressDialog pd = new ProgressDialog(TripList.this);
        pd.setMessage(getResources().getString(R.string.loading_route));
        // Not cancelable, so the dialog stays until the success or error callback dismisses it.
        pd.setCancelable(false);
        pd.show();
        ApiInterface service = ApiClient.getClient( this ).create( ApiInterface.class );
        Single<TripRouteApiResponse> call = service.GetAllTrips(s_school_id);
        // The request runs on the IO scheduler and its callbacks run on the main thread, where the
        // views are touched; adding it to disposables lets onDestroy cancel it.
        disposables.add(call.subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribeWith( new DisposableSingleObserver<TripRouteApiResponse>() {
                    @Override
                    public void onSuccess(TripRouteApiResponse response) {
                        if (response != null) {
                            // Status is compared as the text "true"; any other value hides the
                            // list and shows the empty view.
                            if (response.getStatus().equals( "true" )) {
                                Log.e( "Routes List", new Gson().toJson( response.getData() ) );
                                List<TripRoute> ar_trip_list = response.getData();
                                for ( int i = 0; i<ar_trip_list.size(); i++ )
                                {
                                    listDataHeader.add( ar_trip_list.get( i ).getTripName() );
                                    tripid.add( ar_trip_list.get( i ).getTripId() );
                                    // Trip i's stops are copied into two lists in their received
                                    // order, e.g. stops S1 at 8:00 and S2 at 8:15 give [S1, S2]
                                    // and [8:00, 8:15].
                                    List<String> stop_list = new ArrayList<>();
                                    List<String> expected_time = new ArrayList<>();
                                    Log.e("Route",ar_trip_list.get( i ).getTripName());

                                    for ( int ii = 0;ii<ar_trip_list.get( i ).getStops().size();ii++ )
                                    {
                                        TripRouteStops stop = ar_trip_list.get( i ).getStops().get( ii );
                                        Log.e("Stop Expected Arrival", stop.getStop() + " " +  ""+stop.getExpectedArrival());
                                        stop_list.add( stop.getStop() );
                                        expected_time.add( stop.getExpectedArrival() );
                                    }
                                    // Both maps use the trip name as key, so a second trip with
                                    // the same name replaces the first one's stops and times,
                                    // while listDataHeader and tripid keep both entries.
                                    listDataChild.put( ar_trip_list.get( i ).getTripName(), stop_list ); // Header, Child data
                                    listDataSiblingChild.put( ar_trip_list.get( i ).getTripName(), expected_time ); // Header, Child data
                                }
                                // A new adapter is built on each load from the trip ids, names,
                                // stop lists and time lists.
                                listAdapter = new ExpandableRouteTimeListAdapter( TripList.this, tripid, listDataHeader, listDataChild, listDataSiblingChild );

                                // setting list adapter
                                expListView.setAdapter( listAdapter );
                                expListView.setVisibility( View.VISIBLE );
                                empty.setVisibility( View.GONE );
                            }
                            else
                            {
                                expListView.setVisibility( View.GONE );
                                empty.setVisibility( View.VISIBLE );
                            }
                        }
                        else
                        {
                            // A null response leaves the list and the empty view as they were.
                            Toast.makeText( getApplicationContext(), getResources().getString( R.string.error ),Toast.LENGTH_SHORT ).show();
                        }
                        // Dismissed after every branch, so the dialog closes whatever the response
                        // held.
                        pd.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText( getApplicationContext(), getResources().getString( R.string.network_error ), Toast.LENGTH_SHORT ).show();
                        pd.dismiss();
                    }
                } ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a TripAdd result of RESULT_OK triggers a reload; leaving that screen with back
        // returns RESULT_CANCELED and keeps the current list.
        if ( requestCode == 1 &&  resultCode == RESULT_OK )
        {
            getRoute( s_school_id );
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending callback from touching the views of the
        // finished activity.
        disposables.dispose();
        super.onDestroy();
    }
}
