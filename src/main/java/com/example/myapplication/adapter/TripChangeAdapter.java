/*
 * Lists vehicle assignments, one row each, showing the vehicle number and trip name, and lets the
 * user move a row's trip to another bus. Tapping a row's update button stores that row's vehicle
 * and trip ids and opens a dialog. ShowDialog starts two network loads that fill the dialog's
 * disabled trip spinner and its bus spinner, each preselecting the current id. Picking a bus
 * records its id, and the dialog's update button posts the trip, the old vehicle and the new bus,
 * together with the school details read from shared preferences in the constructor. All of this
 * state lives in fields shared by every row, so only the most recently opened dialog's values are
 * used.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.TripList;
import com.example.myapplication.mvvm.model.TripListApiResponse;
import com.example.myapplication.mvvm.model.Vehicle_Assign;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripChangeAdapter extends RecyclerView.Adapter<TripChangeAdapter.MyViewHolder> {

    Activity context;
    SharedPreferences sharedpreferences;
    /**
     * Rows shown by the adapter; the constructor replaces this initial empty list with the
     * caller's list, so the rows follow that list object.
     */
    List<Vehicle_Assign> ar_vehicle_assign = new ArrayList<>();
    /**
     * ar_trip and ar_trip_names are parallel: entry i of the names is the name of trip i. getTrip
     * rebuilds both together, and the spinner shows the names.
     */
    List<TripList> ar_trip = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();
    /**
     * ar_bus_list and ar_bus_names are parallel in the same way. The bus spinner's listener maps a
     * position back into ar_bus_list by index.
     */
    List<Bus> ar_bus_list = new ArrayList<>();
    List<String> ar_bus_names = new ArrayList<>();
    /**
     * Point at the spinners of the dialog opened last, because each ShowDialog call reassigns
     * them; the load callbacks fill whatever they point at when results arrive.
     */
    Spinner spn_trip, spn_bus;
    /**
     * Index to preselect in each spinner, reset to 0 at the start of every successful load.
     */
    int trip_pos = 0, bus_pos = 0;
    /**
     * The first two hold the row whose update button was tapped last; s_changed_bus holds the bus
     * picked in the dialog and is emptied each time a dialog opens.
     */
    String s_choosen_vehicle = "", s_choosen_trip = "", s_changed_bus = "";

    //school details
    String s_schoolid, s_application, s_role;

    /**
     * The dialog built last by ShowDialog; PostTripChange dismisses it after a successful save.
     */
    AlertDialog alertDialog;

    /**
     * The school id, application and role are read once here and are sent unchanged in every
     * trip-change post this adapter makes.
     */
    public TripChangeAdapter(Activity context, List<Vehicle_Assign> ar_vehicle_assign) {
        this.context = context;
        this.ar_vehicle_assign = ar_vehicle_assign;

        sharedpreferences = context.getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_schoolid = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role, null);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_bus_no, txt_trip_no;
        Button btn_update;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_bus_no = itemView.findViewById(R.id.txt_bus_no);
            txt_trip_no = itemView.findViewById(R.id.txt_trip_no);
            btn_update = itemView.findViewById(R.id.btn_update);
        }
    }

    @Override
    public TripChangeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_change_list_item, parent, false);
        return new TripChangeAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(TripChangeAdapter.MyViewHolder holder, final int listPosition) {

        holder.txt_bus_no.setText(ar_vehicle_assign.get(listPosition).getVehicleNumber());
        holder.txt_trip_no.setText(ar_vehicle_assign.get(listPosition).getTripName());

        // Each bind sets a new listener, replacing the one from the holder's previous row, so a
        // recycled holder acts for the item it now shows.
        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Changed " + ar_vehicle_assign.get(listPosition).getTripId() + "", Toast.LENGTH_SHORT).show();

                // Stored in fields because the dialog's update button reads these fields, not
                // ShowDialog's parameters, when it posts.
                s_choosen_vehicle = ar_vehicle_assign.get(listPosition).getVehicleId();
                s_choosen_trip = ar_vehicle_assign.get(listPosition).getTripId();

                ShowDialog(s_choosen_vehicle, s_choosen_trip);

            }
        });

    }

    @Override
    public int getItemCount() {
        return ar_vehicle_assign.size();
    }

    /**
     * Both lists are requested before the spinners below are assigned. Their results are delivered
     * on the main thread, which is busy running this method, so the callbacks run only after it
     * returns and the spinners exist. Both lists are the school's.
     */
    public void ShowDialog(String s_choosen_vehicle, String s_choosen_trip) {

        // Cleared so a bus picked in an earlier dialog cannot be posted before this dialog's bus
        // list has loaded and selected one.
        s_changed_bus = "";
        getTrip(s_schoolid, s_choosen_trip);
        getBusList(s_schoolid, s_choosen_vehicle);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.trip_change_alert, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();

        spn_bus = dialogView.findViewById(R.id.spn_bus);

        spn_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes ar_bus_list directly because the spinner is backed by
                // ar_bus_names, built in the same order.
                s_changed_bus = ar_bus_list.get(position).getBusId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_trip = dialogView.findViewById(R.id.sp_trip);
        // The trip spinner only shows which trip is being changed; the user cannot pick another
        // trip, and the post always uses the stored trip id.
        spn_trip.setEnabled(false);
        spn_trip.setClickable(false);

        Button btn_update = dialogView.findViewById(R.id.btn_update);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target bus is whatever this dialog's bus spinner last selected, as recorded
                // by its listener; none while the buses load or after they failed to load.
                if (s_changed_bus.isEmpty())
                    Toast.makeText(context, "Cannot Perform Operation", Toast.LENGTH_SHORT).show();
                else
                    PostTripChange(TripChangeAdapter.this.s_choosen_trip, TripChangeAdapter.this.s_choosen_vehicle, s_changed_bus);

            }
        });

        alertDialog.show();
    }

    /**
     * Loads trips, fills the trip spinner and preselects trip_id. If no trip matches, the first
     * trip is preselected.
     */
    public void getTrip(String s_school_id, String trip_id) {

        // Each load shows its own non-cancelable progress dialog and dismisses it on success, on
        // error, and when building the request throws.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();

        try {
            Single<TripListApiResponse> tripList = ApiClient.getClient(context).create(ApiInterface.class).GetTrips(s_school_id);
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // so the spinner is changed only from the UI thread.
            tripList.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TripListApiResponse>() {
                        @Override
                        public void onSuccess(TripListApiResponse response) {

                            if (response != null) {
                                // Status is compared as the string "true"; any other value shows
                                // the server's message and leaves the trip spinner empty.
                                if (response.getStatus().equals("true")) {

                                    Log.e("Trips", new Gson().toJson(response.getData()));

                                    ar_trip = response.getData();

                                    // names must stay aligned with the freshly loaded trip list
                                    ar_trip_names.clear();
                                    trip_pos = 0;
                                    for (int i = 0; i < ar_trip.size(); i++) {

                                        ar_trip_names.add(ar_trip.get(i).getTripName());

                                        // Remembers the matching index; for trips [A id "5", B id
                                        // "7"] and trip_id "7", the names become [A, B] and
                                        // trip_pos ends at 1.
                                        if (ar_trip.get(i).getTripId().equals(trip_id)) {
                                            trip_pos = i;
                                        }
                                    }

                                    // The spinner is backed by ar_trip_names, which each later
                                    // load clears and refills.
                                    ArrayAdapter rb_array = new ArrayAdapter<String>(context, R.layout.spinner_text_center, ar_trip_names);
                                    rb_array.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spn_trip.setAdapter(rb_array);
                                    spn_trip.setSelection(trip_pos);

                                } else {
                                    Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null response body gets the generic error message.
                                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            // Covers failures thrown while creating or subscribing to the request, before any
            // callback runs.
            Log.e("Trips List Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Loads buses, fills the bus spinner and preselects bus_id. If no bus matches, the first bus
     * is preselected.
     */
    public void getBusList(String s_school_id, String bus_id) {

        // Shown at the same time as the trip loader, since ShowDialog starts both loads back to
        // back.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();

        try {
            Single<BusApiResponse> busList = ApiClient.getClient(context).create(ApiInterface.class).GetBusListing(s_school_id);
            busList.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(BusApiResponse response) {

                            if (response != null) {
                                // A status other than "true" shows nothing; the bus spinner stays
                                // empty and s_changed_bus stays "", so the dialog's update button
                                // only warns.
                                if (response.getStatus().equals("true")) {

                                    Log.e("Bus List", new Gson().toJson(response.getData()));

                                    ar_bus_list = response.getData();

                                    // names must stay aligned with the freshly loaded bus list
                                    ar_bus_names.clear();
                                    bus_pos = 0;
                                    for (int i = 0; i < ar_bus_list.size(); i++) {

                                        ar_bus_names.add(ar_bus_list.get(i).getBusNumber());

                                        // For buses [X id "3", Y id "9"] and bus_id "9", bus_pos
                                        // becomes 1; with no match it stays 0.
                                        if (ar_bus_list.get(i).getBusId().equals(bus_id)) {
                                            bus_pos = i;
                                        }
                                    }

                                    ArrayAdapter rb_array = new ArrayAdapter<String>(context, R.layout.spinner_text_center_black, ar_bus_names);
                                    rb_array.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Setting the adapter and selection makes the spinner report a
                                    // selection to the listener set in ShowDialog, which records
                                    // the preselected bus's id. Update therefore works without the
                                    // user touching the spinner.
                                    spn_bus.setAdapter(rb_array);
                                    spn_bus.setSelection(bus_pos);

                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Bus List Excp", "" + e.toString());
            pd.dismiss();
        }

    }

    /**
     * Sends the change of one trip from one vehicle to another. On success the dialog closes; on
     * any failure it stays open so the user can tap update again.
     */
    public void PostTripChange(String trip_id, String oldbus_id, String changed_bus) {

        // Holds the day only, with no time of day, in Western digits whatever the device's locale.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        JsonObject object = new JsonObject();
        // Keys are the names the server reads. The old vehicle goes in FromVehicle_Id and the
        // picked bus in ToVehicle_Id.
        object.addProperty("ChangedTime", currentDate);
        object.addProperty("TripId", trip_id);
        object.addProperty("FromVehicle_Id", oldbus_id);
        object.addProperty("ToVehicle_Id", changed_bus);
        object.addProperty("School_FirmId", s_schoolid);
        object.addProperty("Application", s_application);
        object.addProperty("Role", s_role);

        Log.e("Post Trip Change", object.toString());

        // No progress dialog is shown for this request, so the update button stays usable while it
        // runs.
        ApiClient.getClient(context).create(ApiInterface.class).PostTripChange(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("Post Trip Change", "" + response.getMessage());

                        if (response.getStatus().equals("true")) {
                            Toast.makeText(context, "Saved Successfully", Toast.LENGTH_SHORT).show();

                            // Dismisses the dialog opened last, which is the one whose button
                            // started this post.
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is left open; the error is only shown and logged.
                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Trip Exception", e.getMessage() + " Exception");
                    }
                });

    }
}
