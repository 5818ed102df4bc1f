/*
 * Shows the school's routes as an expandable list, in which each route name opens to its stop
 * names, and starts AddRoute to add a route. getRoute fetches the routes from the server, rebuilds
 * the three parallel collections and hands them to a new ExpandableRouteListAdapter. Request code
 * 1 links the add button's startActivityForResult to onActivityResult, which calls getRoute again
 * when AddRoute finishes with RESULT_OK.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes.routes;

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
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteList extends AppCompatActivity {
    ImageView img_back, img_add;
    ExpandableListView expListView;
    ExpandableRouteListAdapter listAdapter;

    SharedPreferences sharedpreferences;
    TextView main_title_txt;
    /**
     * routeid gets one entry per route, in step with listDataHeader.
     */
    List<String> listDataHeader, routeid;
    /**
     * Maps a route name to its stop names. Because the key is the name, two routes with the same
     * name share one entry, and the later route's stops replace the earlier's.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Read from shared preferences in onCreate and reused for every reload.
     */
    String s_school_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_list);
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText("Routes");

        img_add = findViewById(R.id.img_add);

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),AddRoute.class);
                // Request code 1 must match the check in onActivityResult, or the list is not
                // reloaded after a save.
                startActivityForResult(i, 1);
            }
        });

        // get the listview
        expListView = findViewById(R.id.lvExp);

        // preparing list data
        getRoute(s_school_id);
    }

    /**
     * The lists are recreated on every call, so a reload replaces the data instead of appending to
     * it. Called from onCreate and again when AddRoute returns RESULT_OK.
     */
    public void getRoute(String school_id) {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        routeid = new ArrayList<String>();

        // Not cancellable, so every outcome below dismisses it.
        final ProgressDialog pd = new ProgressDialog(RouteList.this);
        pd.setMessage(getResources().getString(R.string.loading_route));
        pd.setCancelable(false);
        pd.show();

        try {
            Retrofit retrofit = ApiClient.getClient(RouteList.this);
            final ApiInterface apiService = retrofit.create(ApiInterface.class);
            Single<RouteApiResponse> call = apiService.GetRouteListing(school_id);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RouteApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull RouteApiResponse apiresponse) {
                            if (apiresponse != null) {
                                // If the status is not "true", the adapter is left alone, so the
                                // list keeps showing the previous data even though the fields were
                                // already reset above.
                                if(apiresponse.getStatus().equals("true")){
                                    Log.e("Routes List", new Gson().toJson(apiresponse.getData()));
                                    List<Routes> routes = apiresponse.getData();
                                    // Example: routes North with stops A and B, and South with
                                    // stop C, give headers [North, South], routeid holding their
                                    // two ids in that order, and children North to [A, B] and
                                    // South to [C].
                                    for (int i=0;i<routes.size();i++){
                                        listDataHeader.add(routes.get(i).getRouteName());
                                        List<String> stop_names = new ArrayList<String>();
                                        for(int j=0;j<routes.get(i).getStops().size();j++){
                                            stop_names.add(routes.get(i).getStops().get(j).getStop());
                                        }
                                        routeid.add(routes.get(i).getRouteId());
                                        listDataChild.put(routes.get(i).getRouteName(), stop_names);
                                    }
                                    // A new adapter is set on each successful load rather than
                                    // updating the old one, so the lists it holds are the freshly
                                    // built ones.
                                    listAdapter = new ExpandableRouteListAdapter(RouteList.this,routeid, listDataHeader, listDataChild);
                                    expListView.setAdapter(listAdapter);
                                }else{
                                    Toast.makeText(RouteList.this, ""+apiresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A network failure also leaves the previous adapter in place.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the client or the request lands here, outside the observer.
            Log.e("Routes Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with RESULT_OK reloads; AddRoute also returns RESULT_OK
        // from its back arrow, so leaving that way reloads too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getRoute(s_school_id);
        }
    }
}
