/*
 * Shows an attendance report through three chained server calls: the bus list loads on create,
 * choosing a bus loads that bus's trips, and choosing a trip loads today's attendance rows into
 * the list and the totals panel. Spinner positions index straight into ar_bus and ar_trip, so each
 * of those lists must stay in the same order as the name list given to its spinner adapter. Login
 * values read from shared preferences in onCreate are reused by every request. Each subscription
 * goes into one CompositeDisposable that onDestroy disposes, and each call shows a non-cancelable
 * progress dialog that is dismissed on success, on error or when building the request throws.
 */
package com.example.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.adapter.AttendanceHistory_adapter;
import com.example.myapplication.adapter.ReportAdapter;
import com.example.myapplication.mvvm.model.AttendanceReport;
import com.example.myapplication.mvvm.model.AttendanceReportApiResponse;
import com.example.myapplication.mvvm.model.BusTrip;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.mvvm.model.Vehicle;
import com.example.myapplication.mvvm.model.VehicleApiResponse;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudentAttendanceHistory extends AppCompatActivity {
    /**
     * Vehicles from the last successful bus-list response; the entry at position i matches the
     * name at position i in ar_bus_names, which the bus spinner displays.
     */
    List<Vehicle> ar_bus = new ArrayList<>();
    /**
     * Trips from the last successful trip-list response, kept in the same order as ar_trip_names
     * so a trip spinner position maps back to a trip id.
     */
    List<BusTrip> ar_trip = new ArrayList<>();

    SharedPreferences sharedPreferences;
    ListView lv_report;
    LinearLayout ln_bg;

    AttendanceHistory_adapter adapter;

    /**
     * Login values are filled from shared preferences in onCreate; s_vehicle_id and s_trip_id are
     * set by the two spinner listeners and read by GetAttendanceReport; the three count strings
     * hold the server totals shown in the panel.
     */
    String s_institution_id,s_user_id,s_role,s_vehicle_id,s_trip_id,s_present,s_absent, s_total_student,s_application;

    TextView tv_tile, txt_total_student, txt_present, txt_absent;

    /**
     * Local tallies built from each row's attendance flag; they are only written to the log, never
     * to a label.
     */
    int present_counter = 0;
    int absent_counter = 0;

    ImageButton img_back;

    /**
     * Holds every request subscription so onDestroy can cancel calls still in flight, and their
     * callbacks then never run against this activity's views.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    Spinner sp_choose_bus, sp_choose_trip;

    /**
     * Display names handed to the spinner adapters; each list is cleared at the start of its
     * reload so a repeated load does not append the same names again.
     */
    List<String> ar_bus_names = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_student);

        img_back = (ImageButton)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_tile = (TextView)findViewById(R.id.main_title_txt);
        tv_tile.setText(getResources().getString(R.string.attendane_report));

        // Any key not stored yields null, and that null is what the requests below receive.
        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE,Context.MODE_PRIVATE);
        s_institution_id = sharedPreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_user_id = sharedPreferences.getString(NeededClass.Login_UserId,null);
        s_role = sharedPreferences.getString(NeededClass.Login_Role,null);
        s_application = sharedPreferences.getString(NeededClass.Login_Application,null);

        lv_report = (ListView)findViewById(R.id.lv_report);
        txt_total_student = (TextView)findViewById(R.id.txt_total_student);
        txt_present = (TextView)findViewById(R.id.txt_present);
        txt_absent = (TextView)findViewById(R.id.txt_absent);

        sp_choose_bus = (Spinner)findViewById(R.id.sp_choose_bus);
        sp_choose_trip = (Spinner)findViewById(R.id.sp_choose_trip);

        ln_bg = (LinearLayout)findViewById(R.id.ln_bg);

        // Position i maps to ar_bus.get(i), which holds because the bus adapter is built from
        // ar_bus_names filled in ar_bus order. Each selection reloads the trip list, which in turn
        // leads to a new report.
        sp_choose_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                s_vehicle_id = ar_bus.get(i).getVehicleId();
                getVehicleTrip(s_institution_id,s_vehicle_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Stores the chosen trip and then fetches its report; the vehicle id used there is
        // whichever bus was selected most recently.
        sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                s_trip_id = ar_trip.get(i).getTripId();
                GetAttendanceReport();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

       // Starts the chain; trips and the report load only after buses arrive and one of them is
       // selected.
       getBusList();

    }

    @Override
    protected void onDestroy() {
        // Disposing first drops any pending responses so no toast, dialog or list update runs
        // after the activity is torn down.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Requests the vehicles for this institution, user and role on an io thread and handles the
     * answer on the main thread. On status "true" it replaces ar_bus and rebuilds the bus spinner;
     * on any other status it toasts the server message, and a null response or a network error
     * toasts a generic message.
     */
    public void getBusList() {
        ar_bus_names.clear();

        final ProgressDialog pd = new ProgressDialog(StudentAttendanceHistory.this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();

        try {
            Log.e("Ins User",s_institution_id+" "+s_user_id);
            disposables.add(ApiClient.getClient(StudentAttendanceHistory.this).create(ApiInterface.class)
                    .GetVehiclesByDriver(s_institution_id, s_user_id,s_role).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<VehicleApiResponse>() {
                @Override
                public void onSuccess(VehicleApiResponse response) {
                    if (response != null) {
                        // Status is compared as the string "true"; any other value, "false"
                        // included, takes the message branch and leaves the previous ar_bus in
                        // place.
                        if (response.getStatus().equals("true")){
                            ar_bus = response.getData();
                            // Names are added in ar_bus order so a spinner position equals the
                            // list index. An empty list leaves the spinner empty, and then no trip
                            // load starts.
                            for (int i=0;i<ar_bus.size();i++){
                                ar_bus_names.add(response.getData().get(i).getVehicleName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(StudentAttendanceHistory.this,
                                    R.layout.spinner_text_black, ar_bus_names);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting a non-empty adapter makes the spinner select its first
                            // entry, which fires the bus listener and loads that bus's trips
                            // without a tap.
                            sp_choose_bus.setAdapter(dataAdapter);

                            Log.e("Bus List",new Gson().toJson(response.getData()));
                        } else {
                            Toast.makeText(StudentAttendanceHistory.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                    // Reached on both status branches and for a null response, so the dialog
                    // closes whatever the server answered.
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }));
        } catch (Exception e){
            // Catches failures thrown while the request is being built or subscribed; no callback
            // will run in that case, so the dialog has to be dismissed here.
            Log.e("Bus List Excp",""+e.toString());
            pd.dismiss();
        }
    }

    /**
     * The parameters have the same names as the fields and shadow them inside this method; the
     * caller passes the field values. Follows the same pattern as getBusList but fills ar_trip and
     * the trip spinner.
     */
    public void getVehicleTrip(String s_institution_id, String s_vehicle_id) {
        ar_trip_names.clear();

        final ProgressDialog pd = new ProgressDialog(StudentAttendanceHistory.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();

        try {
            Log.e("School Id Vehicle Id",s_institution_id + " " + s_vehicle_id);
            disposables.add(ApiClient.getClient(StudentAttendanceHistory.this).create(ApiInterface.class)
                    .GetTripsByVehicle(s_institution_id, s_vehicle_id).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BusTripApiResponse>() {
                @Override
                public void onSuccess(BusTripApiResponse response) {
                    if (response != null) {
                        if (response.getStatus().equals("true")){
                            ar_trip = response.getData();

                            Log.e("Trip List",new Gson().toJson(response.getData()));

                            for (int i=0;i<ar_trip.size();i++){
                                ar_trip_names.add(response.getData().get(i).getTripName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(StudentAttendanceHistory.this,
                                    R.layout.spinner_text_black, ar_trip_names);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Replacing the adapter selects the first trip, which fires the trip
                            // listener and requests its report; an empty trip list means no report
                            // request.
                            sp_choose_trip.setAdapter(dataAdapter);
                        } else {
                            Toast.makeText(StudentAttendanceHistory.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }));
        } catch (Exception e){
            Log.e("Trip List Excp",""+e.toString());
            pd.dismiss();
        }

    }

    /**
     * Fetches the report for the stored institution, the selected trip and vehicle, today's date
     * and the stored application value, then fills the list and the totals panel.
     */
    public void GetAttendanceReport() {

        final ProgressDialog pd = new ProgressDialog(StudentAttendanceHistory.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            // Only the date part (before the space) is sent to the API
            String timeStampStr = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US).format(new Date());
            // Splitting at the single space of a MM-dd-yyyy HH:mm:ss string gives two parts, and
            // index 0 is the MM-dd-yyyy date; the same split is repeated for the request below.
            Log.e("Text", s_institution_id+" "+s_trip_id+" "+s_vehicle_id+" "+timeStampStr.split(" ")[0]);
            disposables.add(ApiClient.getClient(StudentAttendanceHistory.this).create(ApiInterface.class)
                    .GetAttendanceReport(s_institution_id, s_trip_id,s_vehicle_id,timeStampStr.split(" ")[0],s_application).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AttendanceReportApiResponse>() {
                @Override
                public void onSuccess(AttendanceReportApiResponse response) {
                    Log.e("Attendance Report Resp",new Gson().toJson(response.getData()));
                    if (response != null) {
                        if (response.getStatus().equals("true")){

                            // A new ReportAdapter is set on each successful load, replacing the
                            // rows of any earlier trip.
                            ReportAdapter adapter = new ReportAdapter(StudentAttendanceHistory.this,response.getData());
                            lv_report.setAdapter(adapter);
                            // The three totals are overwritten on every pass, so the labels show
                            // the last row's values. An empty list shows zero.
                            s_total_student = s_absent = s_present = "0";
                            // Rows whose attendance is exactly the string "false" count as absent
                            // and anything else counts as present; for example rows false, true,
                            // false add 2 to absent_counter and 1 to present_counter.
                            for(int i=0;i<response.getData().size();i++){
                                if (response.getData().get(i).getAttendance().equals("false")){
                                    absent_counter+=1;
                                } else {
                                    present_counter+=1;
                                }

                                s_total_student = response.getData().get(i).getTotalStudents();
                                s_absent = response.getData().get(i).getTotalAbsent();
                                s_present = response.getData().get(i).getTotalPresent();

                            }

                            // The panel becomes visible only on status "true" and is hidden on any
                            // other status; a null response or a network error leaves it as it
                            // was.
                            ln_bg.setVisibility(View.VISIBLE);

                            // The labels use fixed English prefixes joined to the server strings,
                            // not string resources.
                            txt_absent.setText("Absent :"+s_absent);
                            txt_present.setText("Present :"+s_present);
                            txt_total_student.setText("Total Students :"+s_total_student);

                            Log.e("Absent Present",absent_counter+" "+present_counter);

                        } else {
                            // Hiding the panel keeps the totals of an earlier trip from staying on
                            // screen beside a failed lookup.
                            ln_bg.setVisibility(View.GONE);
                            Toast.makeText(StudentAttendanceHistory.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(StudentAttendanceHistory.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }));
        } catch (Exception e)
        {
            Log.e("Attendance Report Excp",""+e.toString());
            pd.dismiss();
        }
    }

}
