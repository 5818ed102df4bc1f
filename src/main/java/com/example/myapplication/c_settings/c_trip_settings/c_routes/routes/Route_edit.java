/*
 * Edits an existing route's ordered list of stops and saves it back through the API. On start it
 * fetches the route's current stops and adds one row per stop to parentLinearLayout. It separately
 * fetches all of the school's stops to fill the picker dialog. Each row's EditText carries the
 * chosen stop's id as its view id, and that id is what PostRoute sends and what sentstop compares.
 * RouteDetailsId and ar_stopid hold the server record id and stop id of each loaded stop in load
 * order, so they line up with the first rows by position, and removing a loaded row deletes its
 * record at once and restarts the activity.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes.routes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Routes_details_edit;
import com.example.myapplication.mvvm.model.Stop;
import com.example.myapplication.mvvm.model.StopApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Route_edit extends AppCompatActivity {
    TextView main_title_txt;
    ImageButton img_back, img_add;
    SharedPreferences sharedpreferences;
    LinearLayout parentLinearLayout;
    String s_school_id, s_application;
    /**
     * Display names of the stops in ar_stops, appended in the same order, so index i of the picker
     * list maps to ar_stops.get(i).
     */
    ArrayList<String> ar_stop_names;
    /**
     * Server route detail id of each stop loaded in getassignedstop, at the same index as its stop
     * id in ar_stopid; PostRoute pairs these with rows by position.
     */
    ArrayList<Integer> RouteDetailsId;
    /**
     * Stop ids, as strings, of the stops the route had when loaded; sentstop compares them with
     * the rows to find a removed one.
     */
    ArrayList<String> ar_stopid;
    /**
     * Scratch list rebuilt by each sentstop call with the stop ids currently held by the rows, as
     * strings.
     */
    ArrayList<String>  ar_stopid_layout;
    Button btn_submit;
    EditText et_routename;
    List<Stop> ar_stops;
    List<Routes_details_edit.Data> details;
    List<Routes_details_edit.Stops> detailsstop;
    /**
     * Route id from the intent's selectedid extra; used to load the route's stops and sent as
     * Route_Id on save.
     */
    String id="";
    String headerlist;
    /**
     * Starts true so the first onAddField call adds no row; every later call adds one.
     */
    Boolean dele = true;
    public Route_edit() {
        super();
        this.ar_stops = new ArrayList<>();
        this.ar_stop_names = new ArrayList<>();
        this.RouteDetailsId = new ArrayList<>();
        this.ar_stopid = new ArrayList<>();
        ar_stopid_layout = new ArrayList<>();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setContentView(R.layout.route_edt);
        // Raised on entry as well as on back press, so the flag is already 1 whichever way this
        // screen closes.
        NeededClass.reload_routes = 1;
        Intent intent = getIntent();
        id = intent.getStringExtra("selectedid");
        headerlist = intent.getStringExtra("name");
        this.sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Either value can be null if it was never stored at login; both are passed on unchanged
        // to the requests.
        this.s_school_id = this.sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        this.s_application = this.sharedpreferences.getString(NeededClass.Login_Application, null);
        // Started before parentLinearLayout is looked up; this works because the reply is
        // delivered through the main thread's message queue, which runs only after this method
        // returns.
        getassignedstop(s_school_id,id);
        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.add_route));
        this.img_back = (ImageButton) findViewById(R.id.img_back);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Route_edit.this.setResult(RESULT_OK);
                Route_edit.this.finish();
            }
        });
        this.btn_submit = (Button) findViewById(R.id.btn_submit);
        this.btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A single row or none is rejected first, so a saved route always has at least two
                // stops; the name is checked only after that.
                if(parentLinearLayout.getChildCount()<=1){
                    Toast.makeText(Route_edit.this, getResources().getString(R.string.cannot_create_stop), Toast.LENGTH_SHORT).show();
                }else if(!et_routename.getText().toString().equals("")) {
                    PostRoute(s_school_id);
                }else{
                    Toast.makeText(getApplicationContext(),"Please enter route name ", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.parentLinearLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
        this.et_routename = (EditText) findViewById(R.id.et_routename);
        et_routename.setText(headerlist);
        this.img_add = (ImageButton) findViewById(R.id.add_field_button);
        // If the layout binds this button to onAddField, this click lands while dele is still
        // true, so it only clears the flag and adds no row.
        this.img_add.performClick();
        // Runs alongside getassignedstop; each request shows and dismisses its own progress
        // dialog.
        getStops(s_school_id);
    }
    /**
     * Appends an empty row whose EditText keeps the layout's stopname id until a stop is picked in
     * addSubjectField, which is how PostRoute spots an unpicked row. The label is the stops string
     * followed by the row count plus one at insertion, e.g. with 3 rows the new one is numbered 4,
     * and it is not renumbered when rows are removed.
     */
    public void onAddField(View v) {
        if (!dele) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.route_add_list_item, null);
            TextView tv_sl = rowView.findViewById(R.id.tv_sl);
            tv_sl.setText(getResources().getString(R.string.stops)+(parentLinearLayout.getChildCount() + 1));
            this.parentLinearLayout.addView(rowView, parentLinearLayout.getChildCount());
        }
        dele = false;
    }

    /**
     * Appends a row already filled with a loaded stop's name and id; getassignedstop calls it once
     * per stop.
     */
    public void onAddFields(String name, int id, int route_details_id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.route_add_list_item, null);
        TextView tv_sl = rowView.findViewById(R.id.tv_sl);
        tv_sl.setText(getResources().getString(R.string.stops)+(parentLinearLayout.getChildCount() + 1));
        EditText et_stop = rowView.findViewById(R.id.stopname);
        et_stop.setText(name);
        // The stop id is kept as the EditText's view id, and PostRoute and sentstop read it back
        // from there. The route_details_id argument is not used.
        et_stop.setId(id);
        this.parentLinearLayout.addView(rowView, parentLinearLayout.getChildCount());
    }

    /**
     * Takes the row as the clicked view's grandparent and removes it unless it is the only row,
     * then lets sentstop decide whether a loaded stop was removed and must be deleted on the
     * server.
     */
    public void onDelete(View v) {
        if (parentLinearLayout.getChildCount() > 1) {
            parentLinearLayout.removeView((View) v.getParent().getParent());
            sentstop();
        } else {
            Toast.makeText(this, getResources().getString(R.string.operation_not_support), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows every stop from getStops in a dialog and writes the chosen one into v, which must be
     * the row's EditText. The chosen position indexes both ar_stop_names and ar_stops, which line
     * up because getStops builds the names in list order; if getStops has not finished or has
     * failed, the list is empty.
     */
    public void addSubjectField(final View v) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_stop));
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ar_stop_names);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(stringArrayAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                EditText et_stop = (EditText) v;
                et_stop.setText(ar_stop_names.get(which));
                // Stop ids come back as strings and are parsed here, so a non-numeric id throws
                // NumberFormatException.
                et_stop.setId(Integer.parseInt(ar_stops.get(which).getStopId()));
            }
        });
        builder.show();
    }

    /**
     * Fetches the school's stops; on a "true" status it replaces ar_stops and appends their names,
     * otherwise it shows the server message. The progress dialog is dismissed on every path,
     * including an exception while building the request.
     */
    public void getStops(String s_firm_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.GetStopList(s_firm_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StopApiResponse>() {

                        @Override
                        public void onSuccess(StopApiResponse stopApiResponse) {
                            if (stopApiResponse != null) {
                                if (stopApiResponse.getStatus().equals("true")) {
                                    Log.e("Stops List", new Gson().toJson(stopApiResponse.getData()));
                                    Route_edit.this.ar_stops = stopApiResponse.getData();
                                    for (int i = 0; i < ar_stops.size(); i++) {
                                        // Names are appended without clearing the list first, so
                                        // this relies on getStops running once per activity
                                        // instance.
                                        ar_stop_names.add(ar_stops.get(i).getStop());
                                    }
                                } else {
                                    Toast.makeText(Route_edit.this, "" + stopApiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception exception) {
            Log.e("Stops List Exception", "" + exception.toString());
            pd.dismiss();
        }
    }


    /**
     * Loads the route's current stops and builds one row per stop, filling RouteDetailsId and
     * ar_stopid in the same order. An error only closes the dialog and leaves no rows, which the
     * submit check then reports.
     */
    public void getassignedstop(String s_school_id,String routid) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            // Of the two subscribeOn calls, only the first, nearest the source, decides the thread
            // the request runs on.
            apiService.GetRouteDetailsByRouteId(s_school_id,routid).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.io())

                  .subscribeWith(new DisposableSingleObserver<Routes_details_edit>() {

                        @Override
                        public void onSuccess(Routes_details_edit Routes_detailsApiResponse) {
                            pd.dismiss();


                            details = Routes_detailsApiResponse.getData();
                            // Only the first data entry's stops are used. Each becomes a row, and
                            // its stop id and route detail id are recorded at the same index. A
                            // reply with no data (a route without stops, or a failed status) adds
                            // no row.
                            detailsstop = details == null || details.isEmpty() ? new ArrayList<Routes_details_edit.Stops>() : details.get(0).getStops();
                            for (int i =0 ;i<detailsstop.size();i++) {
                                onAddFields(detailsstop.get(i).getStopName(),detailsstop.get(i).getStopId(),detailsstop.get(i).getRouteDetailsId());
                                RouteDetailsId.add(detailsstop.get(i).getRouteDetailsId());
                                ar_stopid.add(detailsstop.get(i).getStopId()+"");

                            }




                        }

                        @Override
                        public void onError(Throwable e) {
                            pd.dismiss();
                        }
                    });
        } catch (Exception exception) {
            Log.e("Stops List Exception", "" + exception.toString());
            pd.dismiss();
        }
    }
    /**
     * Validates the rows, then sends the whole route with every row's stop id and, where known,
     * its route detail id, and closes the screen with RESULT_OK when the status is "true".
     */
    public void PostRoute(String s_firm_id) {
        // Each row's EditText id holds its stop id; two equal ids mean the same stop was chosen twice
        int outerloop=0;
        boolean isduplicate = false;
        for (int j = 0; j < parentLinearLayout.getChildCount(); j++) {
            LinearLayout linearLayout = (LinearLayout) parentLinearLayout.getChildAt(j);
            // Each row is assumed to be a LinearLayout whose second child is the stop EditText;
            // sentstop relies on the same shape.
            EditText editText = (EditText) linearLayout.getChildAt(1);
            // A row whose stop was never picked still has the layout's view id, not a stop id.
            if (editText.getId() == R.id.stopname) {
                // Only the first unpicked row is marked, and the method returns before any later
                // row is checked or any request is sent.
                editText.setError(getResources().getString(R.string.choose_stop));
                return;
            }
            outerloop = j + 1;
            // Each row is compared only with the rows after it, so each pair is checked once; e.g.
            // ids [5, 7, 5] match at j=0, k=2.
            for (int k = outerloop; k < parentLinearLayout.getChildCount(); k++) {
                LinearLayout linearLayout1 = (LinearLayout) parentLinearLayout.getChildAt(k);
                EditText editText1 = (EditText) linearLayout1.getChildAt(1);
                if (editText.getId() == editText1.getId()) {
                    isduplicate = true;
                }

            }


        }
        if(isduplicate == false){

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.saving_route));
        pd.setCancelable(false);
        pd.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Route_Name", et_routename.getText().toString());
        jsonObject.addProperty("School/FirmId", s_firm_id);
        jsonObject.addProperty("Role", NeededClass.ADMIN);
        jsonObject.addProperty("Application", s_application);
        jsonObject.addProperty("Route_Id", id);

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {

            LinearLayout linearLayout = (LinearLayout) parentLinearLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout.getChildAt(1);
            JsonObject jsonObject1 = new JsonObject();
            // The stop id is read from the EditText's view id, as set by onAddFields or
            // addSubjectField.
            jsonObject1.addProperty("data", editText.getId());
            try{
                Log.e("root details","root details "+RouteDetailsId.get(i));
                // Row i is paired with the i-th loaded route detail, and rows past the loaded ones
                // make get throw and are sent with "0". E.g. with loaded ids [11, 12, 13] and four
                // rows, the fourth row gets "0", a string where the others are numbers.
                jsonObject1.addProperty("RouteDetailsId", RouteDetailsId.get(i));
            } catch (Exception e) {
                jsonObject1.addProperty("RouteDetailsId", "0");
            }

            jsonArray.add(jsonObject1);
        }
        jsonObject.add("Stops", jsonArray);
        Log.e("Stops List", jsonObject.toString());
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.EditRoute(jsonObject).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {

                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            if (apiResponse != null) {
                                // Status is compared as the string "true"; any other value keeps
                                // the screen open and shows the server message.
                                if (apiResponse.getStatus().equals("true")) {
                                    Log.e("Save Route", new Gson().toJson(apiResponse));
                                    Route_edit.this.setResult(RESULT_OK);
                                    Toast.makeText(Route_edit.this,"Saved Route Successfully",Toast.LENGTH_SHORT).show();
                                    Route_edit.this.finish();
                                } else {
                                    Toast.makeText(Route_edit.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception exception) {
            Log.e("Save Route Exception", "" + exception.toString());
            pd.dismiss();
        }
    }
        else {
        Toast.makeText(getApplicationContext(),"Please select different stops", Toast.LENGTH_LONG).show();
    }
    }

    /**
     * Leaves with RESULT_OK and reload_routes set to 1, the same result code that img_back and a
     * successful save give.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.setResult(RESULT_OK);
        NeededClass.reload_routes=1;
    }

    // Finds a loaded stop no longer in the layout, deletes its route detail on the server, then reloads the screen
    public void sentstop(){

        Log.e("ar_stopid","ar_stop"+ar_stopid.size());
        // Cleared and rebuilt on each call, so it reflects only the rows left after the removal.
        ar_stopid_layout.clear();
        boolean isexist = false;
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {

            LinearLayout linearLayout = (LinearLayout) parentLinearLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout.getChildAt(1);

            ar_stopid_layout.add(editText.getId()+"");

        }
        Log.e("ar_stopid","ar_stopid"+ar_stopid);
        Log.e("ar_stopid","ar_stopid"+ar_stopid);
        Log.e("ar_stopid_layout","ar_stopid_layout"+ar_stopid_layout);
        int k=0;
        // k ends as the last loaded index whose stop id is missing from the rows, e.g. ar_stopid
        // ["4","9","6"] with rows holding 4 and 6 gives k=1. A loaded row whose stop was changed
        // in the picker also counts as missing.
        for(int j = 0 ; j<  ar_stopid.size() ; j ++){

           if(!ar_stopid_layout.contains(ar_stopid.get(j))){
            k = j;
            isexist = true;
            }
        }
        Log.e("k data","k data"+k);
        Log.e(" RouteDetailsId.get(k)"," RouteDetailsId.get(k)"+ RouteDetailsId);

        // When no loaded stop is missing, e.g. after removing a row added in this session, nothing
        // is sent and the screen is not reloaded.
        if(isexist ){
        JsonObject object = new JsonObject();
            Log.e("ar stopids data","parentLinearLayout.getChildCount()"+parentLinearLayout.getChildCount());
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getResources().getString(R.string.saving_route));
            pd.setCancelable(false);
            pd.show();
        // indexOf returns the first position holding the same stop id, which is k itself unless
        // that id also appears earlier in ar_stopid.
        object.addProperty("RouteDetailsId", RouteDetailsId.get(ar_stopid.indexOf(ar_stopid.get(k))));
        object.addProperty("UserId", NeededClass.ADMIN);
        Log.e("Stops List", object.toString());

        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        apiService.DeleteRoute(object).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        pd.dismiss();
                        // Only the message text is checked here, not the status, and the screen
                        // reloads either way.
                        if(apiResponse.getMessage().equals("success"))
                        {
                            Toast.makeText(getApplicationContext(), "Edited successfully", Toast.LENGTH_LONG).show();
                        }

                        // Restarting with the same intent reloads the route from the server, so
                        // the rows, RouteDetailsId and ar_stopid line up again by position.
                        startActivity(getIntent());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();
                        // The reload runs on failure too, so the rows again show whatever the
                        // server returns for the route.
                        startActivity(getIntent());
                        finish();
                    }
                });
    }

}}
