/*
 * Runs a driver's trip screen. After reading the login from shared preferences it loads the user's
 * vehicles and opens a vehicle and trip picker; starting a trip asks the server whether it may
 * start today, posts punch-in and trip start, and loads the dashboard. The dashboard step copies
 * stop details from the server into a Firestore collection named by the trip id, then reads it
 * back to draw the stop timeline with one attendance row per stop. A listener on that collection's
 * last_stop document repeats the sync after the first load. Completing posts the completion and
 * resets each stop's Firestore status.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.myapplication.a_login.LoginActivity;
import com.example.myapplication.c_settings.SettingsSuperAdmin;
import com.example.myapplication.fpdemo.AttendanceActivityFingerPrint;
import com.example.myapplication.g_message.Registered_student_message;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.AttendanceOptionsApiResonse;
import com.example.myapplication.mvvm.model.BusTrip;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.mvvm.model.DashboardApiResponse;
import com.example.myapplication.mvvm.model.DashboardTrip;
import com.example.myapplication.mvvm.model.LoginUser;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.mvvm.model.StopETAs;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentAbsent;
import com.example.myapplication.mvvm.model.StudentAbsentApiResponse;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.mvvm.model.Trackingfirestoreupdate;
import com.example.myapplication.mvvm.model.TripCompletedApiResponse;
import com.example.myapplication.mvvm.model.Trip_edit_model;
import com.example.myapplication.mvvm.model.Vehicle;
import com.example.myapplication.mvvm.model.VehicleApiResponse;
import com.example.myapplication.mvvm.model.trip_single_get;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.transferwise.sequencelayout.SequenceLayout;
import com.transferwise.sequencelayout.SequenceStep;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the per-stop attendance rows built in GetFromFireStore, and as
 * the LocationListener for the updates requested in getLocation.
 */
public class DriverTimelineFirestore extends AppCompatActivity implements View.OnClickListener, LocationListener {

    /**
     * One Firestore instance serves every read, write and listener here; each trip's stops live in
     * a collection whose name is the trip id.
     */
    FirebaseFirestore firestoreDB;
    /**
     * Listener on the current trip's last_stop document; it is replaced on each trip selection and
     * removed in onDestroy.
     */
    ListenerRegistration lastStopListener;
    SharedPreferences sharedpreferences;
    /**
     * Login values are read once in onCreate; SharedPref_Roles overwrites the stored values, and
     * this screen only sees them after it is relaunched.
     */
    String s_driver_id;
    String s_school_id;
    String s_driver_name;
    String s_role;
    String s_application;
    /**
     * Cached result of the permission check: onCreate sets it, onRequestPermissionsResult raises
     * it to granted, and onClick asks again while it is not granted instead of opening attendance.
     */
    int permissionLocation;
    /**
     * Most recent fix, set by getLocation and onLocationChanged; it stays null until a provider
     * reports one, and grey stops send it when tapped.
     */
    Location location;
    Button btn_start_navigation,btn_report;
    Button action_button_complete;
    TextView  txt_user,txt_bus,txt_trip,txt_stops;
    TextView txt_emergency;
    /**
     * Holds whichever of the trip picker or the absent-students dialog was created last, so
     * dismiss calls made through this field act on that dialog.
     */
    AlertDialog alertDialog;
    /**
     * Reassigned each time ShowDialog builds a picker; getVehicleTrip sets its adapter when trips
     * arrive, so it must be assigned before the trip request returns, which ShowDialog does before
     * binding the bus spinner.
     */
    Spinner sp_choose_trip;
    /**
     * Picker selection: the trip id, which is also the Firestore collection name, its name and
     * type, and below them the vehicle id. Most later calls read these fields instead of taking
     * parameters.
     */
    String s_choosen_trip;
    String s_choosen_trip_name;
    String s_choose_trip_type;
    String s_choosen_vehicle;
    /**
     * Route id of the first stop of the first dashboard trip, parsed as an integer; a non-numeric
     * id makes parseInt throw.
     */
    Integer routeid;
    TextView txt_view_profile;
    ImageView img_exit;
    ImageView img_profile;
    ImageView img_settings;
    ImageButton img_back;
    ImageView img_fingerprint;
    /**
     * Last stop list returned by upddatefirebase; it is kept between calls and reused when a
     * response has a false status.
     */
    List<Trackingfirestoreupdate.Data> data = new ArrayList<>();
    protected LocationManager locationManager;
    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for whether a location can be obtained
    boolean canGetLocation = false;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    /**
     * Coordinates copied from the last known location in getLocation; onLocationChanged updates
     * only location, not these two.
     */
    double latitude;
    double longitude;
    /**
     * Trip type from the dashboard; GetFromFireStore sorts stops by id descending when it is "1"
     * and ascending for any other value. Before any dashboard arrives it is "1".
     */
    String direction = "1";
    /**
     * Stop coordinates as strings, appended in the same order as the timeline steps and passed to
     * the map screen; both are cleared at the start of each reload.
     */
    ArrayList<String> lat = new ArrayList<>();
    ArrayList<String> lon = new ArrayList<>();
    LinearLayout ln_attendance;
    SequenceLayout sequenceLayout ;
    /**
     * Static, so its contents are shared by every instance of this activity in the process until
     * the next dashboard response replaces the list. onClick reads the stops of element 0 by view
     * id.
     */
    public static List<DashboardTrip> ar_dashboard = new ArrayList<DashboardTrip>();
    /**
     * Vehicles and their names are kept at matching indexes, so a spinner position maps straight
     * to a vehicle; trips and trip names work the same way.
     */
    List<Vehicle> ar_vehicles = new ArrayList<Vehicle>();
    ArrayList<String> ar_vehicle_names = new ArrayList<String>();
    List<BusTrip> ar_trip = new ArrayList<BusTrip>();
    ArrayList<String> ar_trip_names = new ArrayList<String>();
    /**
     * Trip edit data read by saveTrip; the index passed there must be within this list.
     */
    List<Trip_edit_model> ar_trip_edt = new ArrayList<Trip_edit_model>();
    List<StopETAs> ar_stops_eta_edt = new ArrayList<StopETAs>();
    List<trip_single_get.Data> Stopdetails;
    /**
     * String flag taken from the first attendance option; exactly "false" chooses the plain
     * attendance screen, and any other value chooses the fingerprint one.
     */
    String fingeroption = "false";
    String s_attendance_type="";
    boolean btn_clicked =false;
    /**
     * Becomes true after the first non-empty Firestore load and is never set back. While it is
     * false the last_stop listener ignores events, including the one delivered on attach, so no
     * reload starts before a trip is loaded.
     */
    boolean initial_loaded=false;
    /**
     * Completion record id returned by PostTripStart and sent by PostTripCompletion; empty until
     * that response arrives.
     */
    String s_saved_trip="";
    String s_last_stop="";
    /**
     * Number of documents in the last non-empty Firestore load; an empty load leaves it unchanged.
     * The complete button treats index stops_count - 1 as the last stop.
     */
    int stops_count=0;
    /**
     * Tag of the last attendance row tapped, counted from 0 in document order.
     */
    int s_last_clicked_stop=0;
    /**
     * Indexes of the rows tapped; being a set, tapping the same row twice stores it once.
     */
    Set<Integer> ar_count = new HashSet<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline);

        firestoreDB = FirebaseFirestore.getInstance();
        img_back = findViewById(R.id.img_back);
        img_back.setVisibility(View.INVISIBLE);
        img_exit = findViewById(R.id.img_exit);
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every stored preference, including the login values and the cached login
                // response, and commits synchronously before LoginActivity starts; finish removes
                // this screen from the back stack.
                SharedPreferences.Editor editor = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(DriverTimelineFirestore.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        txt_view_profile = findViewById(R.id.txt_view_profile);
        txt_view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        img_fingerprint = findViewById(R.id.img_fingerprint);
        img_fingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent att_fb=new Intent(DriverTimelineFirestore.this, AttendanceActivityFingerPrint.class);
                // Passes the current trip id, which is null until a trip has been selected in the
                // picker.
                att_fb.putExtra("trip",s_choosen_trip);
                startActivity(att_fb);
            }
        });

        img_profile = findViewById(R.id.img_profile);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ar_Roles is filled later in onCreate from the cached login response; with a
                // single role the tap does nothing.
                if (ar_Roles.size() > 1)
                    AlertRole();
            }
        });
        img_settings = findViewById(R.id.img_settings);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
        // Each value defaults to null when missing, and none is checked here, so a missing id
        // travels into the requests below as null.
        s_driver_id = sharedpreferences.getString(NeededClass.Login_UserId,null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_driver_name = sharedpreferences.getString(NeededClass.Login_Name,null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role,null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application,null);

        permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 is matched in onRequestPermissionsResult, which calls getLocation once
        // access is granted; when permission is already held, getLocation runs now.
        if (permissionLocation != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        else
            location = getLocation();
        txt_user = (TextView)findViewById(R.id.txt_user);
        txt_bus = (TextView) findViewById(R.id.txt_bus);
        txt_trip = (TextView) findViewById(R.id.txt_trip);
        txt_stops = (TextView) findViewById(R.id.txt_stops);
        txt_user.setText(s_driver_name);
        sequenceLayout = findViewById(R.id.sequence_layout);
        ln_attendance = (LinearLayout)findViewById(R.id.ln_attendance);
        txt_emergency = (TextView)findViewById(R.id.txt_emergency);
        txt_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emergency = new Intent(getApplicationContext(), Registered_student_message.class);
                // Empty coordinates are sent here rather than the held fix.
                emergency.putExtra("lat", "");
                emergency.putExtra("lon", "");
                startActivity(emergency);
            }
        });

        btn_start_navigation = (Button)findViewById(R.id.btn_start_navigation);
        btn_start_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent att = new Intent(DriverTimelineFirestore.this, MapActivity_driver.class);

                Log.e("data send","data send"+lat.size());
                // Each list is wrapped in its own Bundle under the same key as the extra. Both
                // lists are empty until GetFromFireStore has loaded stops, so the map opens with
                // no stops before a trip starts.
                Bundle bundleObject1 = new Bundle();
                Bundle bundleObject2 = new Bundle();

                bundleObject1.putSerializable("lat", lat);
                bundleObject2.putSerializable("lon", lon);
                att.putExtra("lat", bundleObject1);
                att.putExtra("lon", bundleObject2);
                startActivity(att);
            }
        });
        btn_report = (Button)findViewById(R.id.btn_report);
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent att_report = new Intent(DriverTimelineFirestore.this, StudentAttendanceHistory.class);
                startActivity(att_report);
            }
        });

        action_button_complete = (Button)findViewById(R.id.action_button_complete);
        action_button_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Last Stop",s_last_clicked_stop+" Fb "+stops_count);
                // Completing right after tapping the last row goes straight to the absence check;
                // otherwise the user confirms first. Example: with 6 stops loaded, row 5 tapped
                // last means no prompt, while row 3 tapped last shows the confirmation. Before any
                // row is tapped the index is 0, so a one-stop trip also skips the prompt.
                if(s_last_clicked_stop == (stops_count-1))
                {
                    GetAbsentDetails(s_school_id,s_choosen_trip,s_choosen_vehicle);
                }
                else
                    new AlertDialog.Builder(DriverTimelineFirestore.this)
                            .setTitle(getResources().getString(R.string.confirmation))
                            .setMessage(getResources().getString(R.string.last_stop_confirmation))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    GetAbsentDetails(s_school_id,s_choosen_trip,s_choosen_vehicle);
                                }})
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }}).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Starts the chain: a successful vehicle list opens the trip picker, whose start button
        // leads to CheckIFTripCompleted and then the dashboard.
        getDriverVehicle(s_school_id,s_driver_id);


        try {
            // Rebuilds the role list from the login response cached under "response". Each entry
            // must carry every key; getString throws on a missing one, the catch logs it, and only
            // entries parsed before it are kept. A missing preference also ends in the catch,
            // leaving no roles.
            JSONObject obj = new JSONObject(sharedpreferences.getString("response", null));
            JSONArray resp = obj.getJSONArray("Data");
            Log.e("Roles",""+resp.length());
            for (int k = 0; k < resp.length(); k++) {
                JSONObject resp_obj = resp.getJSONObject(k);
                LoginUser model = new LoginUser(
                        resp_obj.getString(NeededClass.Login_UserId),
                        resp_obj.getString(NeededClass.Login_SchoolFirmId),
                        resp_obj.getString(NeededClass.Login_Name),
                        resp_obj.getString(NeededClass.Login_School),
                        resp_obj.getString(NeededClass.Login_Address),
                        resp_obj.getString(NeededClass.Login_Email),
                        resp_obj.getString(NeededClass.Login_PhoneNo),
                        resp_obj.getString(NeededClass.Login_RoleName),
                        resp_obj.getString(NeededClass.Login_Role),
                        resp_obj.getString(NeededClass.Login_IsActive),
                        resp_obj.getString(NeededClass.Login_UserImage),
                        resp_obj.getString(NeededClass.Login_LicenseTypeId),
                        resp_obj.getString(NeededClass.Login_Application)
                );
                ar_Roles.add(model);
            }
            if (ar_Roles.size() > 1)
                img_profile.setVisibility(View.VISIBLE);

        }
        catch(Exception e) {
            e.printStackTrace();
            Log.e("Role Exception", "Role Exception "+e.getMessage());
        }
        // Runs alongside the vehicle request, each with its own progress dialog. fingeroption
        // keeps "false" until this response arrives, so a row tapped before then opens the plain
        // attendance screen.
        GetAttendanceOptionsPerSchool();

    }
    @Override
    public void onClick(View v) {
        // Handles taps on the attendance rows from GetFromFireStore, whose id and tag both hold
        // the stop index. The tag gives the position extra and s_last_clicked_stop; the id picks
        // the stop from the first dashboard trip, so the Firestore order and the dashboard stop
        // order must match for the right stop's students to be sent.
        btn_clicked=true;
        Gson gson = new Gson();
        // Without permission the tap only asks again; the index is not recorded and no screen
        // opens.
        if (permissionLocation != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        else {
            s_last_clicked_stop=Integer.parseInt(v.getTag().toString());
            ar_count.add(s_last_clicked_stop);
            // Time of the tap in 12-hour form, for example "07:45 AM", sent as attendance_time.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            String currentDateandTime = sdf.format(new Date());
            // Both branches send the same extras with request code 101 and differ only in the
            // screen started; students go as the stop's list serialized by Gson.
            if (fingeroption.equals("false")) {
                Intent attendance = new Intent(this, Attendance_taking.class);
                attendance.putExtra("school_id", s_school_id);
                attendance.putExtra("stop_id", ar_dashboard.get(0).getStops().get(v.getId()).getStopId());
                attendance.putExtra("trip_id", s_choosen_trip);
                attendance.putExtra("vehicle_id", s_choosen_vehicle);
                attendance.putExtra("route_id", ar_dashboard.get(0).getStops().get(v.getId()).getRouteId());
                attendance.putExtra("arrival_time", ar_dashboard.get(0).getStops().get(v.getId()).getPickUpTime());
                attendance.putExtra("students", gson.toJson(ar_dashboard.get(0).getStops().get(v.getId()).getStudents()));
                attendance.putExtra("latitude", "");
                attendance.putExtra("longitude", "");
                attendance.putExtra("position", "" + v.getTag());
                attendance.putExtra("attendance_time", currentDateandTime);
                startActivityForResult(attendance, 101);
            } else {
                Intent attendance = new Intent(this, Attendance_taking_fingerprint.class);
                attendance.putExtra("school_id", s_school_id);
                attendance.putExtra("stop_id", ar_dashboard.get(0).getStops().get(v.getId()).getStopId());
                attendance.putExtra("trip_id", s_choosen_trip);
                attendance.putExtra("vehicle_id", s_choosen_vehicle);
                attendance.putExtra("route_id", ar_dashboard.get(0).getStops().get(v.getId()).getRouteId());
                attendance.putExtra("arrival_time", ar_dashboard.get(0).getStops().get(v.getId()).getPickUpTime());
                attendance.putExtra("students", gson.toJson(ar_dashboard.get(0).getStops().get(v.getId()).getStudents()));
                attendance.putExtra("latitude", "");
                attendance.putExtra("longitude", "");
                attendance.putExtra("position", "" + v.getTag());
                attendance.putExtra("attendance_time", currentDateandTime);
                startActivityForResult(attendance, 101);
            }
        }
    }

    /**
     * Fetches the school's attendance options and keeps only the first: its option id in
     * s_attendance_type and its enabled value in fingeroption. A non-true status shows the server
     * message, and a network error shows a toast and leaves both fields as they were. The
     * non-cancelable progress dialog is closed on every path, including an exception while
     * building the request.
     */
    public void GetAttendanceOptionsPerSchool()
    {
        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try{
                ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
                apiInterface.GetAttendenceOptionPerSchool(s_school_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith
                                (new DisposableSingleObserver<AttendanceOptionsApiResonse>() {
                                    @Override
                                    public void onSuccess(AttendanceOptionsApiResonse response)
                                    {
                                        // An empty list leaves both defaults, so attendance stays
                                        // on the plain screen.
                                        if (response.getData().size() > 0) {
                                            Log.e("Attendance Options Resp", new Gson().toJson(response.getData()));
                                            s_attendance_type = response.getData().get(0).getOptionId();
                                            fingeroption = response.getData().get(0).getEnabled();
                                        }
                                        if (response != null) {
                                            if (response.getStatus().equals("true")) {
                                                Log.e("Attendance Option", ""+s_attendance_type);
                                            }
                                            else {
                                                Toast.makeText(DriverTimelineFirestore.this,""+response.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else {
                                            Toast.makeText(DriverTimelineFirestore.this,getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                        pd.dismiss();
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(DriverTimelineFirestore.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        pd.dismiss();
                                    }
                                });
        }
        catch (Exception e)
        {
            Log.e("Attendance Options Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Builds the vehicle and trip picker. Selecting a vehicle loads its trips, selecting a trip
     * stores the selection and listens on that trip's last_stop document, and Start leads to
     * CheckIFTripCompleted. It opens after vehicles load and again from the settings icon, each
     * time with a new trip spinner.
     */
    public void ShowDialog(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.choose_trip, null);
        dialogBuilder.setView(dialogView);
        Spinner sp_choose_bus = (Spinner) dialogView.findViewById(R.id.sp_choose_bus);
        sp_choose_trip = (Spinner) dialogView.findViewById(R.id.sp_choose_trip);

        // Uses ar_vehicle_names as it stands; if vehicles have not loaded, the spinner is empty
        // and no trip can be picked.
        ArrayAdapter sp_buses_adapter = new ArrayAdapter(this, R.layout.spinner_text_black, ar_vehicle_names);
        sp_buses_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_choose_bus.setAdapter(sp_buses_adapter);

        // Android reports the initial selection at position 0 once the adapter is set, so the
        // first vehicle's trips load without a tap.
        sp_choose_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                s_choosen_vehicle = ar_vehicles.get(position).getVehicleId();
                getVehicleTrip(s_school_id, s_choosen_vehicle);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Setting a new trip adapter in getVehicleTrip also selects position 0, which
                // lands here and registers the listener for the first trip of the vehicle.
                s_choosen_trip = ar_trip.get(position).getTripId();
                s_choose_trip_type = ar_trip.get(position).getTripType();
                s_choosen_trip_name = ar_trip.get(position).getTripName();
                // Listens on the trip collection's "last_stop" document. Firestore delivers the
                // current state as soon as a listener is attached. Each trip selection replaces the
                // previous listener, which reloads using whatever s_choosen_trip is at event time.
                if (lastStopListener != null)
                    lastStopListener.remove();
                lastStopListener = firestoreDB.collection(s_choosen_trip).document("last_stop")
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                                @Nullable FirebaseFirestoreException e) {
                                // Neither the snapshot nor the error is inspected; any event, a
                                // failed one included, counts as a change once loading has
                                // finished.
                                if(initial_loaded)
                                    upddatefirebase(s_school_id,s_choosen_trip);
                            }
                        });
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        final Button btn_start = (Button) dialogView.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The picker stays open until the server allows the trip; CheckIFTripCompleted
                    // closes it only on a true status.
                    CheckIFTripCompleted();
            }
        });
        final Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the picker; the selection fields keep whatever the spinners last
                // reported.
                alertDialog.dismiss();
            }
        });

        alertDialog = dialogBuilder.create();
        // Non-cancelable, so back and outside taps cannot close it; only the two buttons do.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Loads the trips for one vehicle and rebinds the trip spinner. Both lists are cleared before
     * the request, so a failed request leaves no trips to choose from.
     */
    public void getVehicleTrip(String school_id, String vehicle_id) {
        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        try {
            ar_trip_names.clear();
            ar_trip.clear();
            ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            apiInterface.GetTripsByVehicle(school_id,vehicle_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith
                    (new DisposableSingleObserver<BusTripApiResponse>() {
                        @Override
                        public void onSuccess(BusTripApiResponse response)
                        {
                            if (response != null) {
                                if (response.getStatus().equals("true")) {
                                    Log.e("Trip List", new Gson().toJson(response.getData()));
                                    // The response list replaces ar_trip, and names are appended
                                    // to the cleared name list in the same order, keeping spinner
                                    // positions aligned with ar_trip.
                                    ar_trip = response.getData();
                                    for (int i = 0; i < ar_trip.size(); i++)
                                        ar_trip_names.add(ar_trip.get(i).getTripName());
                                    ArrayAdapter adapterProd = new ArrayAdapter(DriverTimelineFirestore.this, R.layout.spinner_text_black, ar_trip_names);
                                    adapterProd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp_choose_trip.setAdapter(adapterProd);

                                }
                                else {

                                    Toast.makeText(DriverTimelineFirestore.this,""+response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        }
        catch (Exception e) {

            Log.e("Trip List Excp", "" + e.toString());
            pd.dismiss();
        }
    }
    /**
     * Loads the vehicles for this user, sending the role as well, and on a true status opens the
     * picker. A false status or an error only shows a toast; the settings icon can still open a
     * picker with whatever vehicles are held.
     */
    public void getDriverVehicle(String school_id, String driver_id) {

        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_vehicles));
        pd.setCancelable(false);
        pd.show();
        ar_vehicle_names.clear();
        ar_vehicles.clear();
            try {
                ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
                apiInterface.GetVehiclesByDriver(school_id, driver_id, s_role)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith
                                (new DisposableSingleObserver<VehicleApiResponse>() {
                                    @Override
                                    public void onSuccess(VehicleApiResponse response) {
                                        if (response != null) {
                                            if (response.getStatus().equals("true")) {
                                                Log.e("Vehicle List", new Gson().toJson(response.getData()));
                                                ar_vehicles = response.getData();
                                                for (int i = 0; i < ar_vehicles.size(); i++) {
                                                    ar_vehicle_names.add(ar_vehicles.get(i).getVehicleName());
                                                }
                                                ShowDialog();
                                            }
                                            else {
                                                Toast.makeText(DriverTimelineFirestore.this,""+response.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else {
                                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                        pd.dismiss();
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        pd.dismiss();
                                    }
                                });
            }
            catch (Exception e) {
                Log.e("Vehicle List Excp", "" + e.toString());
                pd.dismiss();
            }
    }
    /**
     * Loads today's dashboard, with the date as yyyy-MM-dd, for the trip and vehicle, shows bus,
     * trip and stop count, and sets direction from the trip type before syncing Firestore through
     * upddatefirebase. It reads element 0 of both the trips and their stops, so it expects at
     * least one trip with at least one stop.
     */
    public void GetDriverDashBoard(String School_FirmId,String TripId,String VehicleId,String Type) {
        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String soucre_date = sdf.format(new Date());
            ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            apiInterface.GetDriverDashBoard(School_FirmId,TripId,VehicleId,soucre_date,s_application)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith
                            (new DisposableSingleObserver<DashboardApiResponse>() {
                                @Override
                                public void onSuccess(DashboardApiResponse response) {
                                    if (response != null) {
                                        if (response.getStatus().equals("true")) {
                                            Log.e("Driver Dashboard", new Gson().toJson(response.getData()));
                                            // Replaces the shared static list that onClick later
                                            // indexes by row id.
                                            ar_dashboard = response.getData();
                                            routeid = Integer.parseInt(ar_dashboard.get(0).getStops().get(0).getRouteId());
                                            txt_bus.setText(getResources().getString(R.string.timeline_bus_no) + " " + ar_dashboard.get(0).getBusNumber());
                                            txt_trip.setText(getResources().getString(R.string.timeline_trip)+" : "+ ar_dashboard.get(0).getTripName());
                                            txt_stops.setText(getResources().getString(R.string.timeline_stops) + " " + ar_dashboard.get(0).getNoofStops());
                                            routeid = Integer.parseInt(ar_dashboard.get(0).getStops().get(0).getRouteId());
                                            // direction must be set before upddatefirebase, whose
                                            // reload in GetFromFireStore reads it for the sort
                                            // order.
                                            direction = ar_dashboard.get(0).getTripType();
                                            upddatefirebase(s_school_id,TripId);
                                        }
                                        else {
                                            Toast.makeText(DriverTimelineFirestore.this,""+response.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                    pd.dismiss();
                                }
                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    pd.dismiss();
                                }
                            });
        }
        catch (Exception e) {
            Log.e("Driver Dashboard Excp", "" + e.toString());
            pd.dismiss();
        }
    }
    /**
     * Asks the server whether the chosen trip may start today. On a true status it closes the
     * picker, posts punch-in and trip start without waiting for either, opens VerifyStudents for
     * school-to-home trips, and loads the dashboard. Any other status is reported as attendance
     * already taken and the picker stays open.
     */
    public void CheckIFTripCompleted() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        // The date sent is the part before the first space of "yyyy-MM-dd hh:mm a", so only the
        // yyyy-MM-dd part goes to the server.
        Log.e("Attendance taken",s_school_id+" "+s_choosen_trip+" "+currentDateandTime.split(" ")[0]);
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.CheckIFTripCompleted(s_school_id, s_choosen_trip, currentDateandTime.split(" ")[0]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TripCompletedApiResponse>() {
                    @Override
                    public void onSuccess(TripCompletedApiResponse response) {
                        Log.e("Attendance Taken", new Gson().toJson(response));
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                alertDialog.dismiss();
                                PostDriverPunching();
                                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                                // Trip start time in 12-hour form with an upper-case marker, for
                                // example "03:20 PM".
                                String time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()).replace("am", "AM").replace("pm", "PM");
                                // PostTripStart fills s_saved_trip only when its response arrives;
                                // a completion sent before then carries the earlier value.
                                PostTripStart(s_school_id,s_choosen_trip,s_choosen_vehicle,s_driver_id,s_role,date,true,time);

                                // s_choose_trip_type is set when a trip is selected;
                                // VerifyStudents opens on top while the dashboard keeps loading
                                // behind it.
                                if ((s_choose_trip_type.equals(NeededClass.SCHOOL_HOME))) {
                                    Intent intent = new Intent(DriverTimelineFirestore.this, VerifyStudents.class);
                                    intent.putExtra("trip", s_choosen_trip);
                                    intent.putExtra("trip_name", s_choosen_trip_name);
                                    intent.putExtra("vehicle", s_choosen_vehicle);
                                    startActivity(intent);
                                }
                                 GetDriverDashBoard(s_school_id,s_choosen_trip,s_choosen_vehicle,s_application);
                            } else {
                                Toast.makeText(DriverTimelineFirestore.this, "Attendance Already Taken", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("Attendance Taken", "Failure");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested under code 1, so only the first result is read; on
        // denial permissionLocation stays denied and location stays null.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionLocation = PackageManager.PERMISSION_GRANTED;
                location = getLocation();
            }
        }
    }


    /**
     * Registers this activity for updates, at most every minute or 10 metres, with the network
     * provider when enabled and with GPS only while no fix is held, and returns the held fix.
     * Example: network off, GPS on, no fix yet: GPS updates are registered and its last known
     * location is read, which may itself be null until onLocationChanged delivers one. Any
     * exception, such as a permission failure, is swallowed and the field is returned as it was.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                Log.e("No Network", "Network");
            } else {
                // Set when any provider is enabled, even if no fix is found.
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.e("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // This reads the field, so a fix from the network provider or from an earlier
                    // call skips GPS entirely.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
        }

        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the held fix, so a grey-stop tap sends the latest reported position; the
        // latitude and longitude fields are not touched.
        this.location = location;
    }
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Posts the start-of-work record for the chosen trip and vehicle. The timestamp "yyyy-MM-dd
     * HH:mm:ss" is split at the space: the first part becomes Punching_Date and the second, a
     * 24-hour time such as "14:05:09", becomes Work_StartTime, while Work_EndTime goes empty. Role
     * is always the driver constant and Type carries the logged-in role. The outcome only produces
     * toasts.
     */
    public void PostDriverPunching() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        JsonObject postParams = new JsonObject();
        postParams.addProperty("Role", NeededClass.DRIVER);
        postParams.addProperty("Vehicle_Id", s_choosen_vehicle);
        postParams.addProperty("School_FirmId", s_school_id);
        postParams.addProperty("TripId", s_choosen_trip);
        postParams.addProperty("DriverId", s_driver_id);
        postParams.addProperty("Work_EndTime", "");
        postParams.addProperty("Work_StartTime", currentDateandTime.split(" ")[1]);
        postParams.addProperty("Punching_Date", currentDateandTime.split(" ")[0]);
        postParams.addProperty("Type", s_role);
        postParams.addProperty("Application", s_application);
        Log.e("Driver Punching Data",postParams.toString());
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.PostDriverPunching(postParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if(response.getStatus().equals("true"))
                        {
                            Toast.makeText(DriverTimelineFirestore.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Driver Punching Error", e.getMessage()+" Failure");
                    }
                });

    }

    /**
     * Posts the trip start record with the given values plus s_application; the response data
     * becomes s_saved_trip, which PostTripCompletion later sends as the completion id.
     */
    public void PostTripStart(String school_id,String trip_id,String vehicle_id,String driver_id,String role,final String date,final boolean status,final String time) {

        JsonObject postParams = new JsonObject();
        postParams.addProperty("School_FirmId", school_id);
        postParams.addProperty("TripId", trip_id);
        postParams.addProperty("Vehicle_Id", vehicle_id);
        postParams.addProperty("Driver_Attender_Id", driver_id);
        postParams.addProperty("Role_Id", role);
        postParams.addProperty("TripDate", date);
        postParams.addProperty("TripStartStatus", status);
        postParams.addProperty("StartTime", time);
        postParams.addProperty("Application", s_application);
        Log.e("Post Trip Start", postParams.toString());
        final ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.PostTripStart(postParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        Log.e("Post Trip Start Resp", response.getMessage());
                        if(response.getStatus().equals("true"))
                        {
                            Toast.makeText(DriverTimelineFirestore.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(DriverTimelineFirestore.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both branches, so a false status still overwrites
                        // s_saved_trip with whatever data came back.
                        s_saved_trip=response.getData();
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Absence Error", e.getMessage()+" Failure");
                    }
                });

    }
    /**
     * Reads every document of the trip collection ordered by id and rebuilds the timeline: one
     * SequenceStep per stop for status and timing, and one attendance TextView per stop in
     * ln_attendance. It also refills lat and lon for the map and sets stops_count, s_last_stop and
     * initial_loaded. It runs from upddatefirebase and after UpdateLocation writes a new position.
     */
    public void GetFromFireStore() {

        sequenceLayout.start();
        Query.Direction direction1;
        // Example: trip type "1" lists the highest id first; any other type lists the lowest
        // first.
        if(direction.equals("1"))
            direction1=Query.Direction.DESCENDING;
        else
            direction1=Query.Direction.ASCENDING;
        firestoreDB.collection(s_choosen_trip).orderBy("id", direction1)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // Views, steps and the map's stop positions are cleared when the stops
                        // arrive, so the repeated reloads triggered by the listener and by
                        // UpdateLocation, even overlapping ones, do not stack duplicate rows.
                        ln_attendance.removeAllViews();
                        sequenceLayout.removeAllSteps();
                        lat.clear();
                        lon.clear();
                        if(!queryDocumentSnapshots.isEmpty()){
                            Log.e("TAG", "onSuccess: Success");
                            try {
                                // d counts documents, not drawn stops; it rises even when a stop
                                // is skipped, so anchors, row ids and tags keep their document
                                // position.
                                int d=0;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                // Counts every document in the result, including any that the
                                // inner catch skips.
                                stops_count=queryDocumentSnapshots.getDocuments().size();
                                for(DocumentSnapshot ds_main : queryDocumentSnapshots.getDocuments()) {
                                    Log.e("Document Size", "" + queryDocumentSnapshots.size());
                                    // a failing stop is skipped, the remaining stops are still shown
                                    try {
                                        StopETA stopeta = ds_main.toObject(StopETA.class);

                                        lon.add(stopeta.getLongitude());
                                        lat.add(stopeta.getLatitude());
                                        // After the loop this holds the stop id of the last
                                        // document read in sort order.
                                        s_last_stop=stopeta.getStopId();
                                        Log.e("Stops",stopeta.getStopName()+" "+stopeta.getLatitude()+" "+stopeta.getLongitude());

                                        // Height 0 with weight 1.0 lets the rows share the
                                        // container's length equally.
                                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0f);
                                        params.gravity= Gravity.CENTER;
                                        SequenceStep stepView = new SequenceStep(DriverTimelineFirestore.this);
                                        stepView.setAnchor("Stop "+(d+1));
                                        stepView.setAnchorTextAppearance(R.style.TextviewStyle_Normal);
                                        stepView.setTitle(stopeta.getStopName());
                                        stepView.setActive(false);

                                        // Status "2" draws a red title and "1" an active step with
                                        // a green title; any other value, including the "0" that
                                        // TripCompletetion writes, draws an inactive green step. A
                                        // null status throws here and the inner catch skips the
                                        // stop.
                                        if(stopeta.getStatus().equals("2")){
                                            stepView.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Red);
                                        }else if(stopeta.getStatus().equals("1")){
                                            stepView.setActive(true);
                                            stepView.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Green);

                                        }else
                                            stepView.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Green);
                                        // A stop whose latitude or longitude is "0" has no
                                        // position yet: its title turns grey, overriding the
                                        // status colour, and tapping it records the phone's
                                        // position for that stop through UpdateLocation.
                                        if(stopeta.getLongitude().equals("0")||stopeta.getLatitude().equals("0"))
                                        {
                                            stepView.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Grey);
                                            stepView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Uses the location field, which getLocation and
                                                    // onLocationChanged fill. The last fix known at tap
                                                    // time is sent, not a new reading; with no fix yet
                                                    // nothing is sent.
                                                    if (location != null)
                                                        UpdateLocation(""+location.getLatitude(),""+location.getLongitude(),s_role,stopeta.getStopId());
                                                    else
                                                        Toast.makeText(DriverTimelineFirestore.this, "Location not available", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                        // An empty departure time means the bus has not reached
                                        // the stop, so the scheduled arrival time is shown;
                                        // otherwise the delay is worked out below.
                                        if(!stopeta.getDepartureTime().isEmpty())
                                        {
                                            // Both times use "hh:mm a", a 12-hour clock with a
                                            // marker, parsed in English (Locale.US). Arrival is the
                                            // scheduled time and departure is the actual one. A
                                            // value that does not parse throws, and the inner
                                            // catch then skips the whole stop.
                                            Date d1 = dateFormat.parse(stopeta.getArrivalTime());
                                            Date d2 = dateFormat.parse(stopeta.getDepartureTime());
                                            stepView.setSubtitle("Arrived At : "+stopeta.getDepartureTime());
                                            // On time or early keeps the "Arrived At" subtitle; a
                                            // later departure replaces it with the delay.
                                            if ((d1.after(d2) || d1.equals(d2))) {
                                                Log.e("Delayed","False");
                                            } else {
                                                // Both times parse onto the same day, so the
                                                // difference stays under 24 hours and day stays 0.
                                                // Example: arrival 08:00 AM and departure 09:15 AM
                                                // give 4,500,000 ms, so hr is 1 and min is 15, shown
                                                // as "Delayed By: 1 Hour 15 Min"; 08:00 AM to 08:47
                                                // AM gives hr 0 and "Delayed By: 47 Min".
                                                long diffInMillis = d2.getTime() - d1.getTime();
                                                long milliesRest = diffInMillis;
                                                long sec= milliesRest/1000%60;
                                                long min= milliesRest/(60 * 1000)%60;
                                                long hr= milliesRest/(60 * 60 * 1000)%24;
                                                long day= milliesRest/(24 * 60 * 60 * 1000);
                                                Log.e("Time", sec+" "+min+" "+hr+" "+day);
                                                if(hr>0)
                                                    stepView.setSubtitle("Arrival At :  "+stopeta.getDepartureTime()+" \nDelayed By: "+hr+" Hour "+min+" Min");
                                                else
                                                    stepView.setSubtitle("Arrival At :  "+stopeta.getDepartureTime()+" \nDelayed By: "+min+" Min");
                                                Log.e("Delayed","True");
                                            }
                                        }
                                        else {
                                            stepView.setSubtitle("Arrival Time : "+stopeta.getArrivalTime());

                                        }

                                        stepView.setSubtitleTextAppearance(R.style.TextviewStyle_Small);
                                        // Steps and rows are added in document order, so step n
                                        // and the row tagged n - 1 describe the same stop.
                                        sequenceLayout.addView(stepView);
                                        TextView tv1 = new TextView(DriverTimelineFirestore.this);
                                        // Id and tag both carry d; onClick uses the id to index
                                        // the dashboard stops and the tag as the position. Each
                                        // reload clears the old rows first, so ids start again
                                        // from 0 without clashing.
                                        tv1.setId(d);
                                        tv1.setTag(d);
                                        tv1.setText("Attendance > ");
                                        tv1.setTextColor(getResources().getColor(R.color.white));
                                        tv1.setGravity(Gravity.CENTER);
                                        tv1.setLayoutParams(params);
                                        // Every row routes to this activity's onClick.
                                        tv1.setOnClickListener(DriverTimelineFirestore.this);
                                        ln_attendance.addView(tv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    d++;
                                }
                                // Set even if every stop failed to draw, as long as the collection
                                // was not empty.
                                initial_loaded=true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exception", e.getMessage());
                            }
                        }else {
                            Log.e("TAG", "onSuccess: LIST EMPTY");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the attendance screens started with code 101 are not read; the timeline
        // changes only through Firestore reloads.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaching here means no later last_stop event calls upddatefirebase for a destroyed
        // screen.
        if (lastStopListener != null)
            lastStopListener.remove();
        super.onDestroy();
    }
    /**
     * Fetches today's leave list for the trip and vehicle before completion. A true status with
     * names opens ShowDialogAbsent for confirmation, while an empty list or a non-true status
     * completes the trip at once. A network error only shows a toast, leaving the trip open so the
     * button can be pressed again.
     */
    public void GetAbsentDetails(String school_id,String trip_id,String vehicle_id) {

        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try {
            Log.e("Absent Details",school_id +" "+trip_id+" "+vehicle_id);
            // This call sends the date as yyyy-MM-dd, as the admin's absence screen does for the
            // same endpoint.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date = sdf.format(new Date());
            ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            apiInterface.GetStudentAbsentDetails(school_id,trip_id,vehicle_id,date,s_application)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith
                            (new DisposableSingleObserver<StudentAbsentApiResponse>() {
                                @Override

                                public void onSuccess(StudentAbsentApiResponse response) {
                                    Log.e("Absent Details Resp", new Gson().toJson(response.getData()));
                                    if (response != null) {
                                        {try {
                                            if (response.getStatus().equals("true")) {
                                                if(response.getData().size()>0)
                                                    ShowDialogAbsent(response.getData());
                                                else {
                                                    TripCompletetion();
                                                }

                                            }
                                            else {
                                                TripCompletetion();
                                            }
                                        }catch (Exception e){e.printStackTrace();}

                                        }
                                    }
                                    else {
                                        Toast.makeText(DriverTimelineFirestore.this,getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                    pd.dismiss();
                                }
                                @Override
                                public void onError(Throwable e) {
                                   Toast.makeText(DriverTimelineFirestore.this,getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    pd.dismiss();
                                }
                            });
        }
        catch (Exception e) {
            Log.e("Attendance Report Excp", "" + e.toString());
            pd.dismiss();
        }
    }
    /**
     * Lists the absent students as numbered lines, the first starting "1 . " followed by the name,
     * and completes the trip only when confirm is pressed.
     */
    public void ShowDialogAbsent(List<StudentAbsent> ar_absent){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert, null);
        dialogBuilder.setView(dialogView);
        TextView tv_students = dialogView.findViewById(R.id.tv_students);
        StringBuilder sb_absent = new StringBuilder();
        sb_absent.append("The following students are on leave \n\n");
        for(int q=0;q<ar_absent.size();q++)
        {
            sb_absent.append((q+1) + " . " + ar_absent.get(q).getStudentName()+ "\n");
        }
        tv_students.setText(sb_absent);


        final Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripCompletetion();
                alertDialog.dismiss();
            }
        });
        // Stored in alertDialog so the confirm handler can close it; it keeps the builder's
        // default cancelable setting, so back dismisses it without completing the trip.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Sends the completion for the record saved by PostTripStart with the current 12-hour time. A
     * true status closes this screen; otherwise the server message is shown and the screen stays,
     * so completion can be tried again.
     */
    public void PostTripCompletion() {
        JsonObject postParams = new JsonObject();
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()).replace("am","AM").replace("pm","PM");

        postParams.addProperty("Trip_CompletionId", s_saved_trip);
        postParams.addProperty("CompletionTime", time);
        postParams.addProperty("TripCompletionStatus", true);
        postParams.addProperty("Driver_Attender_Id", s_driver_id);
        postParams.addProperty("Role_Id", s_role);
        Log.e("Post Absence", postParams.toString());
        final ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.PostTripCompletion(postParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        Log.e("Post Absence", response.getMessage());
                        if(response.getStatus().equals("true"))
                        {
                            Toast.makeText(DriverTimelineFirestore.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            DriverTimelineFirestore.this.finish();
                        }
                        else {
                            Toast.makeText(DriverTimelineFirestore.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Absence Error", e.getMessage()+" Failure");
                    }
                });

    }
    /**
     * Posts the completion and, without waiting for it, resets every stop document in the trip
     * collection to status "0" with an empty departure time, ready for the next run. Documents
     * without a stop id, such as last_stop, are left alone, so the reset does not fire the
     * last_stop listener. The reset runs whatever the server answers.
     */
    public void TripCompletetion()
    {
        PostTripCompletion();
        // Unordered read of the whole collection; order does not matter for a per-document reset.
        firestoreDB.collection(s_choosen_trip).get()
                .addOnSuccessListener(
                        new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                for(DocumentSnapshot ds_main : queryDocumentSnapshots.getDocuments()) {
                                    StopETA stopeta = ds_main.toObject(StopETA.class);

                                    if(stopeta.getStopId()!=null)
                                    {
                                        Log.e("Stop Id",stopeta.getStopId());
                                        final Map<String, Object> docData = new HashMap<>();
                                        docData.put("departureTime","");
                                        docData.put("status","0");
                                        // update changes only these two fields, keeping arrival
                                        // time, coordinates and name.
                                        firestoreDB.collection(s_choosen_trip).document(stopeta.getStopId())
                                                .update(docData)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        Log.e("Cleared Firestore","True");
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        Log.e("Cleared Firestore","False");
                                                    }
                                                });
                                    }

                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("Failure","Failure");
                    }
                });
    }

    /**
     * Saves a stop's coordinates on the server first; only on a true status are the same strings
     * written to that stop's Firestore document and the timeline reloaded, which turns the grey
     * stop into a coloured one. A false status or a network error leaves Firestore unchanged.
     */
    public void UpdateLocation(final String lat, final String lon, String role,final String stop_id) {
        JsonObject postParams = new JsonObject();
        postParams.addProperty("Latitude", lat);
        postParams.addProperty("Longitude", lon);
        postParams.addProperty("Role_Id", role);
        postParams.addProperty("Stop_Id", stop_id);

        Log.e("Update Location Json", postParams.toString());
        final ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.UpdateLatitudeLongitude(postParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        Log.e("Update Location", response.getMessage());
                        if(response.getStatus().equals("true"))
                        {
                            Toast.makeText(DriverTimelineFirestore.this, "Location Updated Successfully", Toast.LENGTH_SHORT).show();

                            final Map<String, Object> docData = new HashMap<>();
                            docData.put("latitude",lat);
                            docData.put("longitude",lon);
                            // Writes to the collection of the trip selected when the response
                            // arrives.
                            firestoreDB.collection(s_choosen_trip).document(stop_id)
                                    .update(docData)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.e("Updated Lat Lon","True");
                                            GetFromFireStore();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Log.e("Updated Lat Lon","False");
                                        }
                                    });
                        }
                        else {
                            Toast.makeText(DriverTimelineFirestore.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Update Location Error", e.getMessage()+" Failure");
                    }
                });

    }
    /**
     * SimpleAdapter for the role and student pickers that also loads each row's picture:
     * SimpleAdapter binds the text columns, then Picasso loads the image from the image base
     * address plus the row's "image" value.
     */
    public class ParentAdapter extends SimpleAdapter {
        public ParentAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final ProgressBar progress = view.findViewById(R.id.progress);
            final ImageView img = view.findViewById(R.id.alertDialogItemImageView);
            Map<String, Object> data = (Map<String, Object>) getItem(position);
            final String image = (String) data.get("image");
            // Both callbacks hide the spinner and show the image view; on failure Picasso places
            // the default user drawable, so a row does not stay in its loading state.
            Picasso.get().load(ApiClient.BASE_URL_IMG + image).error(R.drawable.user).into(img, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {

                    progress.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                }
            });
            return view;
        }
    }
    /**
     * Roles parsed in onCreate. Field initializers run when the object is constructed, so the list
     * exists before onCreate fills it even though it is declared this far down.
     */
    ArrayList<LoginUser> ar_Roles= new ArrayList<LoginUser>();
    /**
     * Shows every stored role with picture, role name and school, and hands the chosen index to
     * SharedPref_Roles. The dialog cannot be cancelled, so once opened a role must be picked.
     */
    public void AlertRole() {

        View customView = getLayoutInflater().inflate(R.layout.custom_role_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCustomTitle(customView);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < ar_Roles.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image",ar_Roles.get(i).getUserImage());
            item.put("text", ar_Roles.get(i).getRoleName());
            item.put("school", ar_Roles.get(i).getSchool());
            data.add(item);
        }
        SimpleAdapter adapter = new ParentAdapter(
                this, data,
                R.layout.alert_choose_role,
                new String[]{"image","text","school"},
                new int[]{R.id.alertDialogItemImageView,R.id.alertDialogItemTextView,R.id.alertDialogItemTextView2});
        // Row positions match ar_Roles because the rows were built in list order.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                SharedPref_Roles(item);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
    /**
     * Lets a parent with several children pick one. The chosen student's details replace the
     * stored student fields, then ParentDashboard opens in a new task that clears the old one,
     * removing this screen.
     */
    public void AlertStudents(final List<Student> students) {

        View customView = getLayoutInflater().inflate(R.layout.custom_child_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCustomTitle(customView);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < students.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image",students.get(i).getPhoto());
            item.put("text", students.get(i).getName());
            item.put("school", students.get(i).getSchool());
            data.add(item);
        }
        SimpleAdapter adapter = new ParentAdapter(
                this, data,
                R.layout.alert_choose_role,
                new String[]{"image","text","school"},
                new int[]{R.id.alertDialogItemImageView,R.id.alertDialogItemTextView,R.id.alertDialogItemTextView2});

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                Log.e("Student Id",students.get(item).getStudentId()+" "+students.get(item).getName());
                editor.putString(NeededClass.Login_StudentId, students.get(item).getStudentId());
                editor.putString(NeededClass.Login_StudentName, students.get(item).getName());
                editor.putString(NeededClass.Login_StudentPhoneNo, students.get(item).getPhoneNo());
                editor.putString(NeededClass.Login_StudentEmail, students.get(item).getEmail());
                editor.putString(NeededClass.Login_StudentAddress, students.get(item).getAddress());
                editor.putString(NeededClass.Login_StudentPhoto, students.get(item).getPhoto());
                editor.putString(NeededClass.Login_StudentClass, students.get(item).getSClass());
                editor.putString(NeededClass.Login_StudentParentName, students.get(item).getParentName());
                editor.putString(NeededClass.Login_StudentSchool, students.get(item).getSchool());
                editor.commit();
                Intent att = new Intent(DriverTimelineFirestore.this, ParentDashboard.class);
                att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(att);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Overwrites the stored login with the chosen role, marks first usage as done, then routes by
     * role code. Codes are compared as strings, so "" + constant turns each constant into text.
     * Driver and attender both relaunch this screen in a cleared task, so a fresh instance reads
     * the new login; a parent goes through GetStudentDetails first, and an unknown code opens
     * ParentDashboard.
     */
    public void SharedPref_Roles(int item) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(NeededClass.Login_UserId, ar_Roles.get(item).getUserId());
        editor.putString(NeededClass.Login_SchoolFirmId, ar_Roles.get(item).getSchoolFirmId());
        editor.putString(NeededClass.Login_Name, ar_Roles.get(item).getName());
        editor.putString(NeededClass.Login_School, ar_Roles.get(item).getSchool());
        editor.putString(NeededClass.Login_Address, ar_Roles.get(item).getAddress());
        editor.putString(NeededClass.Login_Email, ar_Roles.get(item).getEmail());
        editor.putString(NeededClass.Login_PhoneNo, ar_Roles.get(item).getPhoneNo());
        editor.putString(NeededClass.Login_RoleName, ar_Roles.get(item).getRoleName());
        editor.putString(NeededClass.Login_Role, ar_Roles.get(item).getRole());
        editor.putString(NeededClass.Login_IsActive, ar_Roles.get(item).getIsActive());
        editor.putString(NeededClass.Login_UserImage, ar_Roles.get(item).getUserImage());
        editor.putString(NeededClass.Login_LicenseTypeId, ar_Roles.get(item).getLicenseTypeId());
        editor.putString(NeededClass.Login_Application, ar_Roles.get(item).getApplication());
        editor.putBoolean(NeededClass.Login_First_Usage, false);
        editor.commit();
        if (ar_Roles.get(item).getRole().equals("" + NeededClass.PARENT)) {
            GetStudentDetails(ar_Roles.get(item).getUserId(), ar_Roles.get(item).getApplication(), ar_Roles.get(item).getSchoolFirmId());
        } else if (ar_Roles.get(item).getRole().equals("" + NeededClass.SUPER_ADMIN)) {
            Intent att = new Intent(this, SettingsSuperAdmin.class);
            att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(att);
        } else if (ar_Roles.get(item).getRole().equals("" + NeededClass.ADMIN)) {
            Intent att = new Intent(this, Dashboard.class);
            att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(att);
        } else if (ar_Roles.get(item).getRole().equals("" + NeededClass.DRIVER)) {
            Intent att = new Intent(this, DriverTimelineFirestore.class);
            att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(att);
        } else if (ar_Roles.get(item).getRole().equals("" + NeededClass.ATTENDER)) {
            Intent att = new Intent(this, DriverTimelineFirestore.class);
            att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(att);
        } else {
            Intent att = new Intent(this, ParentDashboard.class);
            att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(att);
        }
    }
    /**
     * Loads a parent's students: none gives a toast and no navigation, exactly one is stored and
     * opens ParentDashboard, and more than one opens AlertStudents to choose.
     */
    public void GetStudentDetails(String user_id, String application,String school_id){
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        (apiInterface.GetStudentUnderParent(user_id,application,school_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {
                    @Override
                    public void onSuccess(StudentApiResponse response) {
                        Log.e("Student Details Resp", new Gson().toJson(response));
                        if (response != null){
                            if (response.getStatus().equals("true")) {
                                List<Student> students = response.getData();
                                if(response.getData().size() == 0)
                                    Toast.makeText(DriverTimelineFirestore.this,getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                                else if(response.getData().size() == 1){
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(NeededClass.Login_StudentId, students.get(0).getStudentId());
                                    editor.putString(NeededClass.Login_StudentName, students.get(0).getName());
                                    editor.putString(NeededClass.Login_StudentPhoneNo, students.get(0).getPhoneNo());
                                    editor.putString(NeededClass.Login_StudentEmail, students.get(0).getEmail());
                                    editor.putString(NeededClass.Login_StudentAddress, students.get(0).getAddress());
                                    editor.putString(NeededClass.Login_StudentPhoto, students.get(0).getPhoto());
                                    editor.putString(NeededClass.Login_StudentClass, students.get(0).getSClass());
                                    editor.putString(NeededClass.Login_StudentParentName, students.get(0).getParentName());
                                    editor.putString(NeededClass.Login_StudentSchool,students.get(0).getSchool());
                                    editor.commit();
                                    Intent att = new Intent(DriverTimelineFirestore.this, ParentDashboard.class);
                                    att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(att);
                                }else {
                                    AlertStudents(students);
                                }
                            }else {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Writes each stop of trip edit entry index as a document named by its stop id in collection
     * cname, replacing any existing one, then writes a last_stop document whose only field is
     * empty. Each write is separate and each success shows its own toast, so a trip of 4 stops
     * shows up to 5 toasts.
     */
    public void saveTrip(String cname,int index)
    {
        Map<String, Object> docData = new HashMap<>();
        for(int j=0;j<ar_trip_edt.get(index).getStops().size();j++)
        {
            Log.e("string ","string name"+ar_trip_edt.get(index).getStops().get(j).getStopId());
            Log.e("Map","Map"+ ar_trip_edt.get(index).getStops().get(j));
            docData.put(ar_trip_edt.get(index).getStops().get(j).getStopId(), ar_trip_edt.get(index).getStops().get(j));

            Log.e("FB Stops "+index,
                    ar_trip_edt.get(index).getStops().get(j).getStopId()+" "+ ar_trip_edt.get(index).getStops().get(j).getArrivalTime());
            firestoreDB.collection(cname).document(ar_trip_edt.get(index).getStops().get(j).getStopId())
                    .set( ar_trip_edt.get(index).getStops().get(j))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(DriverTimelineFirestore.this,"Trip added successfully",Toast.LENGTH_SHORT).show();
                        }
                    });

        }
        Map<String, Object> docDataStops = new HashMap<>();
        docDataStops.put("last_stop","");
        // This is the document the trip picker listens on; setting it creates or replaces it,
        // which also fires that listener.
        firestoreDB.collection(cname).document("last_stop")
                .set( docDataStops)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(DriverTimelineFirestore.this,"Trip added successfully",Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Fetches the trip's stop details from the server, copies arrival time, coordinates and name
     * into each stop document in Firestore, then reloads the timeline. The request uses trip_id
     * while the writes and the reload use s_choosen_trip; each caller here passes the current
     * trip, so the two match.
     */
    public void upddatefirebase(String school_id,String trip_id) {

        final ProgressDialog pd = new ProgressDialog(DriverTimelineFirestore.this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            apiInterface.GetTripDetailsByTripIdForFireBase(school_id,trip_id+"").subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                    subscribeWith
                            (new DisposableSingleObserver<Trackingfirestoreupdate>() {

                                @Override
                                public void onSuccess(Trackingfirestoreupdate trackingfirestoreupdate) {
                                    // The dialog closes as soon as the response arrives, before
                                    // the Firestore writes are issued.
                                    pd.dismiss();
                                    Log.e("Post value",new Gson().toJson(trackingfirestoreupdate));
                                    if(trackingfirestoreupdate.getStatus()){
                                        // When status is false, data is not replaced and the loop
                                        // below works on the list from an earlier call, or on
                                        // none before the first.
                                        data=trackingfirestoreupdate.getData();
                                    }
                                    for(int i=0;i<data.size();i++){
                                        // update changes only these four fields, leaving status
                                        // and departure time as the trip's progress set them. Only
                                        // stop documents are written, not last_stop, so these
                                        // writes do not retrigger the listener that calls this
                                        // method.
                                        firestoreDB.collection(s_choosen_trip).document(data.get(i).getStopId()+"")
                                                .update(
                                                        "arrivalTime",data.get(i).getArrivalTime(),
                                                        "latitude",data.get(i).getLatitude(),
                                                        "longitude",data.get(i).getLongitude(),
                                                        "stopName",data.get(i).getStopName())
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                    }
                                                });
                                    }

                                    // Runs right after the writes are issued, without waiting for
                                    // them to finish.
                                    GetFromFireStore();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("issue","issue"+e.getMessage());
                                    pd.dismiss();
                                }
                            });
        }
        catch (Exception e) {
            Log.e("Stops List Exception", "" + e.toString());
            pd.dismiss();
        }
    }
}
