/*
 * Edits one existing trip, and also carries a row-based flow for building new trips. On start it
 * reads the trip id from the intent and the school and application ids from shared preferences,
 * then fetches routes and trip types at once. Only after the trip types reply does it fetch the
 * trip, fill in its name, stop list and type spinner, and let list taps change a stop's expected
 * arrival through a time picker; onEditData then posts the loaded stops with the chosen type. In
 * the row flow, a route pick opens a dialog of stop time fields whose saved list becomes the row's
 * tag, and getData turns every row into a Trip, posts them and writes each trip's stops to a
 * Firestore collection named by the returned id. The fields row_shown, ar_stops and selected_route
 * carry the current row and route from the pick to the dialog, while Stopdetails is shared by the
 * list taps and onEditData.
 */
package com.example.myapplication.c_settings.c_trip_settings.d_trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.adapter.trip_edit_adapter;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.RouteApiResponse;
import com.example.myapplication.mvvm.model.RouteStops;
import com.example.myapplication.mvvm.model.Routes;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.mvvm.model.StopETAs;
import com.example.myapplication.mvvm.model.Trip;
import com.example.myapplication.mvvm.model.TripType;
import com.example.myapplication.mvvm.model.TripTypeApiResponse;
import com.example.myapplication.mvvm.model.Trip_edit_model;
import com.example.myapplication.mvvm.model.trip_single_get;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that every stop time field created in showDialog can pass
 * this activity as its click listener; see onClick.
 */
public class Trip_Edit extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds one child view per trip row; getData reads each direct child's tag as that row's stop
     * time list, and onDelete never removes the last child.
     */
    LinearLayout parentLinearLayout;
    ImageButton add_button;
    ListView trip_list;
    String s_school_id, s_application_id, s_selected_trip_type;
    Spinner sp_trip_type;
    /**
     * Filled by getRoute in server order, and ar_route_name is built in the same order, so the
     * index picked in the route list of addRoute or addStop also indexes this list.
     */
    List<Routes> ar_routes = new ArrayList<>();
    List<String> ar_route_name = new ArrayList<>();
    List<RouteStops> ar_stops = new ArrayList<>();
    Routes selected_route;
    /**
     * Time fields of the dialog now open; showDialog clears this list before adding fields, so
     * index i always matches stop i of the route shown.
     */
    ArrayList<EditText> et_etas = new ArrayList<>();
    /**
     * Same parallel-order rule as the routes: spinner position p maps to ar_trip_types.get(p),
     * which is how getData and onEditData turn a selection into a type id.
     */
    List<TripType> ar_trip_types = new ArrayList<>();
    List<String> ar_trip_type_name = new ArrayList<>();
    SharedPreferences sharedpreferences;
    List<String> ar_Stop=new ArrayList<>();
    List<StopETA> ar_stops_eta = new ArrayList<>();
    List<StopETAs> ar_stops_eta_edt = new ArrayList<>();
    List<List<StopETAs>> ar_stops_etass = new ArrayList<>();
    // The trip row whose stop times the ETA dialog sets; each row keeps its last saved list as its tag.
    View row_shown;
    /**
     * Trips built by the last getData call; saveTrip reads them by index once the post succeeds,
     * so the order here must match the order of the ids the server returns.
     */
    List<Trip> ar_trips = new ArrayList<>();
    /**
     * Trip loaded by getassignedtrip; it is null until that reply succeeds, and only its first
     * element is read, by the list taps and by onEditData.
     */
    List<trip_single_get.Data> Stopdetails;
    List<Trip_edit_model> ar_trip_edt = new ArrayList<Trip_edit_model>();
    FirebaseFirestore firestoreDB;
    ImageView img_back;
    TextView tv_title;
    /**
     * Reused request body; each post calls add with the key "Trips", which replaces the earlier
     * array instead of adding a second one.
     */
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray;
    trip_edit_adapter adapter;
    TextView et_trip_name;




    // for edit trip details

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_list_new);

        // Id of the trip being edited; sent with the school id in getassignedtrip and as the first
        // field of the edited trip in onEditData.
        id=getIntent().getStringExtra("selectedid");
        firestoreDB = FirebaseFirestore.getInstance();
        // Both ids fall back to null when the login keys were never stored, and are then passed on
        // as null to every request below.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);
                tv_title=findViewById(R.id.main_title_txt);
                tv_title.setText(getResources().getString(R.string.trips));
        trip_list=(ListView) findViewById(R.id.trip_list);
        et_trip_name=(TextView)findViewById(R.id.et_trip_name);
        sp_trip_type=(Spinner)findViewById(R.id.sp_trip_type);
        sp_trip_type=(Spinner)findViewById(R.id.sp_trip_type);
        // A tap on a stop in the loaded list opens a time picker for that stop's position; the new
        // time stays in Stopdetails until onEditData sends it.
        trip_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {

                Edittime(position);
            }
        });

        img_back=(ImageView)findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        parentLinearLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
        add_button = (ImageButton) findViewById(R.id.add_field_button);


        // Both requests start at once and their replies may arrive in either order; the trip
        // itself is fetched later, from the trip type reply.
        getRoute(s_school_id);
        getTripType(s_school_id);

    }

    /**
     * Appends an empty trip row at the end of the row container; its route field, type spinner and
     * stop time tag start unset.
     */
    public void onAddField(View v) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.trip_list_item, null);
        Spinner spinner = (Spinner) view.findViewById(R.id.sp_trip_type);

        parentLinearLayout.addView(view, parentLinearLayout.getChildCount());
    }

    /**
     * Appends a stop row showing the text s, and gives its time field the view id passed in.
     */
    public void onAddFields(String s, int id, int time_id) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.route_add_list_item, null);
        TextView tv_sl = (TextView) view.findViewById(R.id.tv_sl);
        EditText et_time = (EditText) view.findViewById(R.id.stopname);
        // Labels count from one: with two rows already present, the new one is labelled with the
        // stops string followed by 3.
        tv_sl.setText(getResources().getString(R.string.stops)+(parentLinearLayout.getChildCount()+1));
        et_time.setText(s);
        et_time.setId(id);
        parentLinearLayout.addView(view, parentLinearLayout.getChildCount());
    }

    /**
     * Called from a button that sits directly inside a trip row, so its parent is the row whose
     * tag the dialog will set.
     */
    public void onShow(View v){
        row_shown = (View) v.getParent();
        // Reopens the times of the route picked in this row, not of the route picked last.
        Object route_id = row_shown.findViewById(R.id.et_route).getTag();
        // When no route id matches, for example when the row has no route yet and its tag is null,
        // ar_stops and selected_route keep the values from the last pick.
        for (Routes route : ar_routes) {
            if (route.getRouteId().equals(route_id)) {
                ar_stops = route.getStops();
                selected_route = route;
            }
        }
        showDialog(this,ar_stops,selected_route);
    }

    /**
     * Removes the row holding the pressed button, but refuses when it is the only row, so the
     * container never goes empty.
     */
    public void onDelete(View v) {
        if (parentLinearLayout.getChildCount() > 1)
            parentLinearLayout.removeView((View) v.getParent());
        else
            Toast.makeText(this, getResources().getString(R.string.operation_not_support), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one row per stop, with the stop name and a tappable time field. Save turns the fields
     * into one StopETA list and stores it as the tag of the trip row, replacing any earlier list.
     * The dialog cannot be cancelled, so it closes only through Save.
     */
    public void showDialog(Activity activity, List<RouteStops> stops,Routes routes) {
        // Clearing first keeps et_etas aligned with stops, since the save handler reads
        // et_etas.get(i) as the time for stop i.
        et_etas.clear();
        // The row is captured now, so a later pick that changes row_shown before Save cannot send
        // these times to a different row.
        final View row = row_shown;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_layout);

        LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.linear);
        EditText et_eta;
        for (int i = 0; i < stops.size(); i++) {
            LinearLayout linearHorizontal = new LinearLayout(this);
            linearHorizontal.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearHorizontal.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;

            TextView tv_stop = new TextView(this);
            tv_stop.setText(stops.get(i).getStop());
            tv_stop.setGravity(Gravity.CENTER);
            tv_stop.setLayoutParams(params);

            // Each field starts empty and is not focusable, so no keyboard opens and text comes
            // only from the time picker reached through onClick; reopening the dialog shows blank
            // times, not the saved ones.
            et_eta = new EditText(this);
            et_eta.setText("");
            et_eta.setFocusable(false);
            et_eta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            et_eta.setGravity(Gravity.CENTER);
            et_eta.setLayoutParams(params);
            et_eta.setOnClickListener(this);
            et_etas.add(et_eta);

            linearHorizontal.addView(tv_stop);
            linearHorizontal.addView(et_eta);
            linear.addView(linearHorizontal);
        }

        Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is made on each save, so lists already stored on other rows are
                // never changed by a later dialog.
                ar_stops_eta = new ArrayList<>();
                // Each StopETA takes the stop's position as a string plus its id, name, picked
                // time and coordinates; a stop left untouched gets an empty time.
                for (int i = 0; i < stops.size(); i++) {
                    ar_stops_eta.add(new StopETA("" + i,
                            stops.get(i).getStopId(),
                            stops.get(i).getStop(),
                            et_etas.get(i).getText().toString(),
                            "",
                            stops.get(i).getLatitude(),
                            stops.get(i).getLongitude(), "0"));
                    Log.e("Stops", et_etas.get(i).getText().toString() + " Lat " + stops.get(i).getLatitude() + " Lon " + stops.get(i).getLongitude());
                }
                // The list tagged here is what getData later reads from this row to build its
                // Trip.
                row.setTag(ar_stops_eta);

                dialog.dismiss();
            }
        });
        // The window is set to full width after the dialog is shown, so the dialog spans the
        // screen instead of keeping its default size.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Lets the user pick a route for the row's route field v from the loaded names, then opens the
     * stop time dialog for it; before routes load the list is empty.
     */
    public void addRoute(final View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(getResources().getString(R.string.select_route));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_route_name);
        builderSingle.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et = (EditText) v;
                et.setText(ar_routes.get(which).getRouteName());
                // The route id is kept as the field's tag; getData sends it and onShow uses it to
                // find the route again.
                et.setTag(ar_routes.get(which).getRouteId());
                ar_stops = ar_routes.get(which).getStops();
                selected_route = ar_routes.get(which);
                // The route field sits two levels below the trip row, so its grandparent is the
                // row that will receive the saved times.
                row_shown = (View) et.getParent().getParent();
                showDialog(Trip_Edit.this, ar_stops,selected_route);

            }
        });
        builderSingle.show();
    }

    /**
     * Same route pick as addRoute, but it only updates the field and the current route; no dialog
     * opens and row_shown is left as it was.
     */
    public void addStop(final View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Route");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_route_name);
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et = (EditText) v;
                et.setText(ar_routes.get(which).getRouteName());
                et.setTag(ar_routes.get(which).getRouteId());
                ar_stops = ar_routes.get(which).getStops();
                selected_route = ar_routes.get(which);
            }
        });
        builderSingle.show();
    }

    /**
     * Opens a 12-hour time picker that starts at the current time and writes the formatted result
     * into the EditText v.
     */
    public void addTimeField(final View v) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM;
                // Converts the 24-hour picker value to a 12-hour "hh:mm a" label. For example,
                // 14:05 becomes "02:05 PM", 12:30 stays "12:30 PM", and 0:15 becomes "12:15 AM".
                if (selectedHour > 11) {
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";
                }
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                }

                EditText et = (EditText) v;
                et.setText(String.format(Locale.US, "%02d:%02d %s", selectedHour == 0 ? 12 : selectedHour, selectedMinute, AM_PM));

            }
        }, hour, minute,false);
        mTimePicker.show();
    }



    /**
     * Opens a time picker for the stop at position pos of the loaded trip, writes the result as
     * its expected arrival and refreshes the list so the new time shows.
     */
    public void addTimelistview(Integer pos) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM;
                // Uses the same 12-hour conversion as addTimeField. For example, 13:07 becomes
                // "01:07 PM".
                if (selectedHour > 11) {
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";
                }
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                }
                // Only the first loaded trip's stops are changed, which is the same element
                // onEditData reads.
                Stopdetails.get(0).getDetails().get(pos).setExpectedArrival(String.format(Locale.US, "%02d:%02d %s", selectedHour == 0 ? 12 : selectedHour, selectedMinute, AM_PM));
                adapter.notifyDataSetChanged();

            }
        }, hour, minute,false);
        mTimePicker.show();
    }

    /**
     * Reached from the stop time fields of showDialog, which register this activity as their
     * listener.
     */
    @Override
    public void onClick(View v) {
        addTimeField(v);
    }

    /**
     * Loads the school's routes into ar_routes and their names into ar_route_name; the call runs
     * on an IO thread and the reply is handled on the main thread, where the blocking progress
     * dialog is dismissed on every outcome.
     */
    public void getRoute(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_route));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.GetRouteListing(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RouteApiResponse>() {
                        @Override
                        public void onSuccess(RouteApiResponse data) {
                            if (data != null) {
                                // Status is compared as the string "true"; any other value shows
                                // the server's message and leaves the route lists as they were.
                                if (data.getStatus().equals("true")) {
                                    Log.e("Routes List", new Gson().toJson(data.getData()));

                                    ar_routes = data.getData();
                                    for (int i = 0; i < ar_routes.size(); i++) {
                                        // Names are appended to the existing list rather than
                                        // replacing it; onCreate calls this method once.
                                        ar_route_name.add(ar_routes.get(i).getRouteName());
                                    }
                                } else {
                                    Toast.makeText(Trip_Edit.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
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
        } catch (Exception e) {
            // Catches failures while building the client or the request, and dismisses the dialog
            // so the screen is not left blocked.
            Log.e("Routes Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Loads the trip types, fills the type spinner with their names and then fetches the trip
     * being edited.
     */
    public void getTripType(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_trip_types));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.GetTripType(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TripTypeApiResponse>() {
                        @Override
                        public void onSuccess(TripTypeApiResponse data) {
                            if (data != null) {
                                if (data.getStatus().equals("true")) {

                                    Log.e("Triptypes List", new Gson().toJson(data.getData()));
                                    ar_trip_types = data.getData();
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        ar_trip_type_name.add(data.getData().get(i).getTypeName());
                                    }
                                    ArrayAdapter<String> adapter_trip = new ArrayAdapter<String>(Trip_Edit.this, R.layout.spinner_text_black, ar_trip_type_name);
                                    adapter_trip.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp_trip_type.setAdapter(adapter_trip);
                                } else {
                                    Toast.makeText(Trip_Edit.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The trip is fetched after any success reply, even one with a false
                            // status or a null body, but not after a network error, which leaves
                            // the screen without a trip.
                            pd.dismiss();
                            // Trip details are loaded once the trip types are known, so the spinner can be preselected
                            getassignedtrip(Trip_Edit.this.s_school_id,id);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Triptypes Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Builds one Trip per row of the row container and posts them all in one body; it stops with a
     * toast at the first row that lacks data, and then nothing is sent.
     */
    public void getData(View v) {
        String json = "";
        // Starts from no trips, so a save repeated after a failed post sends each row once.
        ar_trips.clear();
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) parentLinearLayout.getChildAt(i);

            EditText et_tripname = (EditText) child.findViewById(R.id.et_trip_name);
            EditText et_route = (EditText) child.findViewById(R.id.et_route);
            // This local spinner belongs to the row and hides the field of the same name, so each
            // row sends its own trip type.
            Spinner sp_trip_type = (Spinner) child.findViewById(R.id.sp_trip_type);
            // A row needs a route, the stop times saved for it and a trip type before anything is
            // sent.
            if (et_route.getTag() == null || child.getTag() == null || sp_trip_type.getSelectedItemPosition() < 0) {
                Toast.makeText(Trip_Edit.this, getResources().getString(R.string.field_missing), Toast.LENGTH_SHORT).show();
                return;
            }
            s_selected_trip_type = ar_trip_types.get(sp_trip_type.getSelectedItemPosition()).getTypeId();
            // The first and last stops of the row's list (its tag) give the trip's start and end
            // stop and time.
            List<StopETA> etas = (List<StopETA>) child.getTag();
            // For stops A, B and C timed 07:00 AM, 07:15 AM and 07:30 AM, the trip starts at A at
            // 07:00 AM and ends at C at 07:30 AM; a one-stop list gives the same stop for both.
            Trip trip = new Trip(et_tripname.getText().toString(),
                    et_route.getTag().toString(),
                    etas.get(0).getStopId(),
                    etas.get(0).getArrivalTime(),
                    etas.get(etas.size() - 1).getStopId(),
                    etas.get(etas.size() - 1).getArrivalTime(),
                    etas,
                    s_selected_trip_type,
                    s_school_id,
                    NeededClass.ADMIN + "",
                    s_application_id);
            ar_trips.add(trip);

            // Logs every trip gathered so far on each pass, so earlier rows are logged again for
            // each later row.
            for (int k = 0; k < ar_trips.size(); k++) {
                Log.e("Trip Details " + k, ar_trips.get(k).getTripName() + " " +
                        ar_trips.get(k).getRouteId() + " " +
                        ar_trips.get(k).getStops().get(0).getStopId() + " " +
                        ar_trips.get(k).getStops().get(0).getArrivalTime() + " " +
                        ar_trips.get(k).getStops().get(ar_trips.get(k).getStops().size() - 1).getStopId() + " " +
                        ar_trips.get(k).getStops().get(ar_trips.get(k).getStops().size() - 1).getArrivalTime() + " " +
                        s_selected_trip_type + "\n");
                for (int t = 0; t < ar_trips.get(k).getStops().size(); t++) {
                    Log.e("Stop Names", ar_trips.get(k).getStops().get(t).getStopId() + " " +
                            ar_trips.get(k).getStops().get(t).getArrivalTime() + "\n");
                }
            }

            // ar_trips grows on every pass and the whole list is serialised each time, so after
            // the last row json holds every trip of this save, not just the last one.
            String n_json = new Gson().toJson(ar_trips);
            Log.e("Json", n_json);
            json = n_json;
        }

        // The Gson text is parsed back into a JsonArray so it can be placed under the "Trips" key
        // of the shared request body.
        JsonParser parser = new JsonParser();
        jsonArray = (JsonArray) parser.parse(json);
        jsonObject.add("Trips", jsonArray);

        Log.e("Json Array passing", jsonObject.toString());
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // Posts all new trips at once; on success the reply's data is split on commas into the new
        // trip ids.
        apiService.PostTrip(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        Log.e("Post Trip", new Gson().toJson(data));
                        // finish only asks the activity to close, so the toasts and Firestore
                        // writes below still run; the result is OK even when the status is not
                        // "true".
                        setResult(RESULT_OK);
                        finish();
                        if (data.getStatus().equals("true")) {
                            Toast.makeText(Trip_Edit.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            // Ids are matched to trips by position, so "12,13" writes
                            // ar_trips.get(0) under 12 and ar_trips.get(1) under 13.
                            String[] arr_trip_ids = data.getData().split(",");
                            for (int l = 0; l < arr_trip_ids.length; l++) {
                                saveTrip(arr_trip_ids[l], l);
                            }
                        } else {
                            Toast.makeText(Trip_Edit.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows and their tags stay in place, so the same save can be pressed
                        // again.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Trip Error", e.getMessage() + " Failure");
                    }
                });
    }

    // Stores each stop of the trip as a document in a Firestore collection named after the trip id
    public void saveTrip(String trip_id, int m) {

        Map<String, StopETA> docData = new HashMap<>();
        // Each stop is written as its own document keyed by its stop id, so two stops with the
        // same id in one trip leave only the later one.
        for (int n = 0; n < ar_trips.get(m).getStops().size(); n++) {
            docData.put(ar_trips.get(m).getStops().get(n).getStopId(), ar_trips.get(m).getStops().get(n));
            Log.e("FB Stops " + m, ar_trips.get(m).getStops().get(n).getStopName() + " " + ar_trips.get(m).getStops().get(n).getArrivalTime());
            // Only success is handled; each successful write shows a toast, so a three-stop trip
            // can show four, counting the last_stop write.
            firestoreDB.collection(trip_id).document(ar_trips.get(m).getStops().get(n).getStopId()).set(ar_trips.get(m).getStops().get(n))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(Trip_Edit.this, "Trip added successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // After the stops, a "last_stop" document holding an empty value is written to the same
        // collection.
        Map<String, String> docData1 = new HashMap<>();
        docData1.put("last_stop", "");
        firestoreDB.collection(trip_id).document("last_stop").set(docData1)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(Trip_Edit.this, "Trip added successfully", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the trip with the given id for the school and, on a true status, shows its name and
     * stops and selects its type in the spinner.
     */
    public void getassignedtrip(String s_school_id,String id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            apiService.GetTripDetailsByTripId(s_school_id,id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableSingleObserver<trip_single_get>() {
                        @Override
                        public void onSuccess(trip_single_get data) {
                            // The dialog closes whatever the status; a false status leaves the
                            // list empty and Stopdetails null, which makes onEditData refuse to
                            // send.
                            pd.dismiss();
                            Log.e("Post value", new Gson().toJson(data));

                            if (data.getStatus()) {

                                Stopdetails=data.getData();
                                for(int k=0;k< data.getData().get(0).getDetails().size();k++) {

                                    ar_Stop.add(data.getData().get(0).getDetails().get(0).getExpectedArrival());
                                }
                               et_trip_name.setText(Stopdetails.get(0).getTripName());
                                // The adapter shows the same Stopdetails list that addTimelistview
                                // changes, so notifyDataSetChanged there redraws the edited time.
                                adapter = new trip_edit_adapter(getApplicationContext(), Stopdetails);
                                trip_list.setAdapter(adapter);
                                Log.e("stopdetails", "stopdetails "+ar_trip_types.indexOf(Stopdetails.get(0).getTripId()));
                                // Type names are compared with the trip's type name ignoring case;
                                // the loop does not stop at a match, so with repeated names the
                                // last one is selected. With names Pickup and Drop and a trip type
                                // of drop, position 1 is selected.
                                for(int z=0;z< ar_trip_type_name.size();z++) {
                                    Log.e("data_trip_type_name", " data "+ar_trip_type_name.get(z)+" "+Stopdetails.get(0).getTripType());
                                    if(ar_trip_type_name.get(z).equalsIgnoreCase(Stopdetails.get(0).getTripType())){
                                        Log.e("name", "name"+ar_trip_type_name.get(z));
                                        Toast.makeText(getApplicationContext(),"test got at"+z, Toast.LENGTH_LONG).show();

                                        sp_trip_type.setSelection(z);
                                    }

                                }
                            }

                        }
                        // A network error only closes the dialog; no message is shown and
                        // Stopdetails stays null.
                        @Override
                        public void onError(Throwable e) {
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Stops List Exception", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Receives the tapped list position and opens the picker for that stop.
     */
    public void Edittime(Integer pos){

        addTimelistview(pos);
    }

    /**
     * Sends the loaded trip back with its current name, the selected type and every stop's
     * expected arrival, including times changed through the list.
     */
    public void onEditData(View v){

        String json = "";
        // Nothing can be sent until the trip and the trip types have loaded.
        if (Stopdetails == null || sp_trip_type.getSelectedItemPosition() < 0) {
            Toast.makeText(Trip_Edit.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // Starts from no stops and no trip, so a save repeated after a failed post sends the trip once.
        ar_stops_eta_edt.clear();
        ar_trip_edt.clear();
            // The type id comes from the spinner position through the parallel ar_trip_types list,
            // so it follows any type the user picked after preselection.
            s_selected_trip_type = ar_trip_types.get(sp_trip_type.getSelectedItemPosition()).getTypeId();
            for(int j=0;j<Stopdetails.get(0).getDetails().size();j++){
               // Each stop is sent as its stop id, trip detail id and expected arrival, each
               // turned into a string by concatenation, so a null value becomes the text "null".
               ar_stops_eta_edt.add(new StopETAs(""+Stopdetails.get(0).getDetails().get(j).getStopId(), ""+Stopdetails.get(0).getDetails().get(j).getTripDetailsId(),""+Stopdetails.get(0).getDetails().get(j).getExpectedArrival()));
                }

            // The route, start and end stops and times are copied from the loaded trip's own
            // fields, not from its stop list.
            Trip_edit_model trip = new Trip_edit_model(id,et_trip_name.getText().toString(),
                    ""+Stopdetails.get(0).getRoute_Id(),
                    ""+Stopdetails.get(0).getSStopId(),
                    ""+Stopdetails.get(0).getSTime(),
                    ""+Stopdetails.get(0).getEStopId(),
                    Stopdetails.get(0).getETime(),
                    ar_stops_eta_edt,
                    s_selected_trip_type,
                    s_school_id,
                    NeededClass.ADMIN + "",
                    s_application_id);
            ar_trip_edt.add(trip);
            String n_json = new Gson().toJson(ar_trip_edt);
            Log.e("Json", n_json);
            json = n_json;

        // Same round trip as in getData: the Gson text is parsed into a JsonArray and placed under
        // "Trips" in the shared body.
        JsonParser parser = new JsonParser();
        jsonArray = (JsonArray) parser.parse(json);
        jsonObject.add("Trips", jsonArray);

        Log.e("Json Array", jsonObject.toString());
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        apiService.EditTrip(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        Log.e("Post Trip", new Gson().toJson(data));
                        // As in getData, the activity closes with RESULT_OK on any reply that
                        // arrives, and the status only decides which toast appears.
                        setResult(RESULT_OK);
                        finish();
                        if (data.getStatus().equals("true")) {
                            Toast.makeText(Trip_Edit.this, "Saved Successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(Trip_Edit.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the screen stays open with its data, so Save can be
                        // pressed again.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Trip Error", e.getMessage() + " Failure");
                    }
                });
    }
}
