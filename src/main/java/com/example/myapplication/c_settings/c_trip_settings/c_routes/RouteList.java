/*
 * Shows the current school's routes in an expandable list, with each route name as a group and its
 * stop names as children. getRoute fetches the routes and rebuilds three structures together:
 * route names, route ids in the same order, and a map from route name to stop names, all handed to
 * a new adapter. The add button opens AddRoute with request code 1, and the list reloads when it
 * returns RESULT_OK. A shared static flag, NeededClass.reload_routes, also triggers a reload on
 * resume or on any returning result while it is 1, and getRoute resets it to 0.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes;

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

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ExpandableRouteListAdapter;
import com.example.myapplication.mvvm.model.RouteApiResponse;
import com.example.myapplication.mvvm.model.Routes;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteList extends AppCompatActivity {
    ImageView img_add,img_back;
    ExpandableRouteListAdapter listAdapter;
    SharedPreferences sharedpreferences;
    ExpandableListView expListView;
    /**
     * routeid runs parallel to listDataHeader, so index i of both describes the same route.
     */
    List<String> listDataHeader,routeid;
    /**
     * Maps each route name to its stop names in server order; rebuilt from empty on every getRoute
     * call.
     */
    HashMap<String, List<String>> listDataChild;
    String s_school_id;
    TextView empty;

    TextView main_title_txt;
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloads only when NeededClass.reload_routes is 1. getRoute sets it back to 0, so later resumes don't
        // reload again.
        if(NeededClass.reload_routes==1){
            getRoute(s_school_id);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_list);
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // getString returns null when the login key was never stored, and that value is sent
        // unchanged to the route request.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        empty = findViewById(R.id.empty);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.routes));
        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AddRoute.class);
                // Request code 1 is the value onActivityResult checks before reloading after a
                // result.
                startActivityForResult(i, 1);
            }
        });
        expListView = findViewById(R.id.lvExp);
        getRoute(s_school_id);
    }

    //get a list of routes of specific school
    public void getRoute(String s_school_id) {
        // Clearing the flag first means a resume or result that arrives while this load is in
        // flight does not start another one.
        NeededClass.reload_routes=0;
        // New instances on each call, so a reload never appends to the previous result, and the
        // adapter built below receives only these.
        listDataHeader = new ArrayList<>();
        routeid = new ArrayList<>();
        listDataChild = new HashMap<>();
        final ProgressDialog pd = new ProgressDialog(RouteList.this);
        pd.setMessage(getResources().getString(R.string.loading_route));
        pd.setCancelable(false);
        pd.show();

        try {

            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            Single<RouteApiResponse> call = apiService.GetRouteListing(s_school_id);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RouteApiResponse>() {
                        @Override
                        public void onSuccess(RouteApiResponse value) {
                            if (value != null) {

                                // Any status other than "true" is treated as an empty list: the
                                // list is hidden and the empty view shown, with no toast.
                                if (value.getStatus().equals("true")) {


                                    Log.e("Routes List", new Gson().toJson(value.getData()));
                                    List<Routes> routes = value.getData();
                                    for (int i = 0; i < routes.size(); i++) {
                                        listDataHeader.add(routes.get(i).getRouteName());
                                        Log.e("", routes.size() + "");
                                        routeid.add(routes.get(i).getRouteId());
                                        List<String> stop_names = new ArrayList<>();
                                        for (int j= 0; j < routes.get(i).getStops().size(); j++) {
                                            stop_names.add(routes.get(i).getStops().get(j).getStop());
                                        }

                                        // The map is keyed by route name, so two routes with the
                                        // same name share one entry holding the later route's
                                        // stops, while both headers stay listed.
                                        listDataChild.put(routes.get(i).getRouteName(), stop_names);

                                    }

                                    // The adapter takes ids, names and the map, which the loop
                                    // above filled in step, one entry per route.
                                    listAdapter = new ExpandableRouteListAdapter(RouteList.this, routeid,listDataHeader, listDataChild);
                                    expListView.setAdapter(listAdapter);
                                    expListView.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);



                                } else {
                                    expListView.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);

                                }


                            } else {
                                // A null body shows an error toast but leaves the list and the
                                // empty view as they were.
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
        } catch (Exception e) {
            Log.e("Routes Excp", e.toString() + "");
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // AddRoute returns RESULT_OK both after a successful save and from its back button, so
            // returning from it reloads the list either way.
            if (resultCode == RESULT_OK) {
                // onActivityResult runs before the activity resumes, so clearing reload_routes here stops
                // onPostResume from loading a second time.
                getRoute(s_school_id);
                NeededClass.reload_routes=0;

            }
        }
        // Reloads when reload_routes is still 1. After the RESULT_OK branch it is already 0, so the list does
        // not load twice.
        if(NeededClass.reload_routes==1){
            getRoute(s_school_id);
        }
    }
}
