/*
 * Lets an administrator send an alert message to the students of one trip by chaining network
 * loads across three spinners. onCreate reads the login ids from shared preferences and starts two
 * loads, vehicles and alert types. Filling the vehicle spinner selects its first vehicle, which
 * loads that vehicle's trips, and selecting a trip loads its students in turn. The s_choosen_* ids
 * and the ar_* lists are the shared state: each selection listener writes an id that the next load
 * and the final post read. Every request runs on the io scheduler and delivers on the main thread,
 * so callbacks touch views and fields directly.
 */
package com.example.myapplication.g_message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AlertList;
import com.example.myapplication.R;
import com.example.myapplication.adapter.registered_student_adapter;
import com.example.myapplication.mvvm.model.Alert;
import com.example.myapplication.mvvm.model.AlertApiResponse;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.BusTrip;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.mvvm.model.MessageTemplateApiResponse;
import com.example.myapplication.mvvm.model.TripStudents;
import com.example.myapplication.mvvm.model.TripStudentsApiResponse;
import com.example.myapplication.mvvm.model.Vehicle;
import com.example.myapplication.mvvm.model.VehicleApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.DividerItemDecorator;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

/**
 * Screen for sending an alert message to every student on one trip. Picking a vehicle loads its
 * trips, picking a trip loads its students, and picking an alert type fills the message from its
 * template. Submit posts the message for the chosen trip's students.
 */
public class Registered_student_message_Admin extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    TextView main_title_txt;
    ImageView img_back;
    ImageView img_add;
    Spinner sp_choose_vehicle;
    /**
     * ar_vehicles and ar_vehicle_names are parallel lists. Spinner position i shows name i, which
     * was taken from vehicle i, so a selection indexes ar_vehicles directly.
     */
    List<Vehicle> ar_vehicles = new ArrayList<>();
    ArrayList<String> ar_vehicle_names = new ArrayList<>();

    Spinner sp_choose_trip;
    /**
     * Trips use the same pairing. ar_trip_names is never reassigned, so every trip adapter wraps
     * this one list, and clearing it empties whatever the spinner shows.
     */
    List<BusTrip> ar_trip = new ArrayList<>();
    ArrayList<String> ar_trip_names = new ArrayList<>();

    Spinner sp_alert;
    /**
     * These hold the current selections. s_choosen_trip is null until a trip is picked and becomes
     * null again on each vehicle change. s_choosen_alert stays empty until an alert is picked.
     */
    String s_choosen_vehicle;
    String s_choosen_trip;
    String s_choosen_alert = "";
    registered_student_adapter adapter;

    RecyclerView attendance_recy;
    LinearLayoutManager layoutManager;
    /**
     * ar_alerts pairs with ar_alert_names in the same way as the vehicle lists. ar_students is the
     * list PostMessageToAll turns into the Students array.
     */
    List<Alert> ar_alerts = new ArrayList<>();
    List<String> ar_alert_names = new ArrayList<>();
    List<TripStudents> ar_students = new ArrayList<>();
    List<String> ar_student_names = new ArrayList<>();
    TextView tv_route;
    /**
     * Each loaded student overwrites this, so the route shown is the last student's.
     */
    String route_name = "";
    Button submit_btn;
    EditText et_message;

    String s_driver_id;
    String s_school_id;
    String s_role;
    String s_application;
    /**
     * These come from intent extras and are null when the screen is opened without them.
     */
    String lat;
    String lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_students);
        // Absent keys give null, and those nulls pass unchanged into request parameters and the
        // posted body.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_driver_id = sharedpreferences.getString(NeededClass.Login_UserId, null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        submit_btn = findViewById(R.id.submit_btn);
        et_message = findViewById(R.id.et_message);
        tv_route = findViewById(R.id.route_name);

        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.send_message));
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sp_choose_vehicle = findViewById(R.id.sp_choose_vehicle);
        sp_choose_trip = findViewById(R.id.sp_choose_trip);
        sp_alert = findViewById(R.id.spn_alert);

        // This fires once when the vehicle adapter is first set, because a spinner with items
        // selects position 0. It fires again on each user choice.
        sp_choose_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid in ar_vehicles because the names were added in the same
                // order from the same list.
                s_choosen_vehicle = ar_vehicles.get(i).getVehicleId();
                // Each call clears the previous vehicle's trips and students before its own reply
                // arrives.
                getVehicleTrip(s_school_id, s_choosen_vehicle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_alert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This uses the same index pairing as the vehicle spinner. The first alert is
                // selected automatically when its adapter is set, so a template loads without any
                // user action.
                s_choosen_alert = ar_alerts.get(i).getAlertTypeId();
                // The template reply overwrites whatever the user has typed in the message box.
                GetTemplateByAlertType(s_choosen_alert);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }
        });

        attendance_recy = findViewById(R.id.recyclerView);
        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.divider));
        attendance_recy.addItemDecoration(dividerItemDecoration);
        // A vertical, non-reversed list for the students of the chosen trip.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        attendance_recy.setLayoutManager(layoutManager);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.US keeps the digits and AM/PM marker in ASCII whatever the device
                // language is. split(" ")[0] keeps only the yyyy-MM-dd part, so SendTime carries
                // the day and drops the hh:mm a part.
                String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(new Date());
                // Every argument is read at click time. With no trip chosen, TripId is null and
                // the student list is empty. The message is whatever the box holds, whether
                // template text or edited text.
                PostMessageToAll(s_choosen_alert, s_school_id, s_choosen_trip, s_role, s_application, currentDateTimeString.split(" ")[0], et_message.getText().toString());
            }
        });

        // The two loads run in parallel with no ordering between them, and only the vehicle load
        // shows a progress dialog.
        getDriverVehicle();
        GetAllAlerts();
    }

    public void getDriverVehicle() {
        // The dialog cannot be cancelled, so it blocks the screen until the reply arrives. Both
        // the success and error paths dismiss it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_vehicles));
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);
        Single<VehicleApiResponse> call = apiService.GetAllVehiclesAdmin(s_school_id, s_application);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VehicleApiResponse>() {
                    @Override
                    public void onSuccess(VehicleApiResponse response) {
                        if (response != null) {
                            // Status arrives as a string, so only the exact text "true" counts as
                            // success. Any other text shows the server's message instead.
                            if (response.getStatus().equals("true")) {
                                Log.e("Vehicle List", new Gson().toJson(response.getData()));
                                ar_vehicles = response.getData();
                                for (int i = 0; i < ar_vehicles.size(); i++) {
                                    // Names are appended to ar_vehicle_names, which nothing here
                                    // clears.
                                    ar_vehicle_names.add(ar_vehicles.get(i).getVehicleName());
                                }

                                ArrayAdapter<String>  aa = new ArrayAdapter<String>(Registered_student_message_Admin.this, R.layout.spinner_text_black, ar_vehicle_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter triggers the vehicle listener for position
                                // 0, which loads the first vehicle's trips.
                                sp_choose_vehicle.setAdapter(aa);
                            } else {
                                Toast.makeText(Registered_student_message_Admin.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing failure the vehicle spinner stays empty, so no
                        // trip or student load follows.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                });
    }

    public void getVehicleTrip(String Id, String VehicleId) {
        // The previous vehicle's trips, chosen trip and students go at once, so a vehicle whose
        // trips fail to load or has none leaves none of them to post.
        ar_trip_names.clear();
        if (sp_choose_trip.getAdapter() != null)
            ((ArrayAdapter) sp_choose_trip.getAdapter()).notifyDataSetChanged();
        s_choosen_trip = null;
        ar_students = new ArrayList<>();
        attendance_recy.setAdapter(null);
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);
        // Id is the school id, passed in by the vehicle listener.
        Single<BusTripApiResponse> call = apiService.GetTripsByVehicle(Id, VehicleId);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BusTripApiResponse>() {
                    @Override
                    public void onSuccess(BusTripApiResponse response) {
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                Log.e("Trip List", new Gson().toJson(response.getData()));
                                // ar_trip is replaced before the new adapter and listener exist,
                                // so positions in the trip spinner map onto this list.
                                ar_trip = response.getData();
                                // Names must match the newly loaded trips, not those of a previous vehicle
                                ar_trip_names.clear();
                                for (int i = 0; i < ar_trip.size(); i++) {
                                    ar_trip_names.add(ar_trip.get(i).getTripName());
                                }

                                ArrayAdapter<String>  aa = new ArrayAdapter<String>(Registered_student_message_Admin.this, R.layout.spinner_text_black, ar_trip_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_choose_trip.setAdapter(aa);

                                // The listener is registered after each successful load and reads
                                // ar_trip at selection time, so it always indexes the current
                                // vehicle's trips. The first trip is selected once the spinner
                                // lays out its new items.
                                sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Each selection stores the trip id before the student
                                        // load reads it, and that load also captures it for its
                                        // stale-reply check.
                                        s_choosen_trip = ar_trip.get(i).getTripId();
                                        GetStudentsCorrespondingToTrip();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            } else {
                                // On a non-true status the trip spinner stays empty and
                                // s_choosen_trip stays null from the reset above.
                                Toast.makeText(Registered_student_message_Admin.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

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
    }

    public void GetAllAlerts() {
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // Alert types are requested per school only, with no vehicle or trip involved.
        Single<AlertApiResponse> call = apiService.GetAllAlerts(s_school_id);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AlertApiResponse>() {
                    @Override
                    public void onSuccess(AlertApiResponse response) {
                        Log.e("Alerts Resp", new Gson().toJson(response));
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                // ar_alerts is replaced before its names are read, so the alert
                                // spinner positions map onto this list.
                                ar_alerts = response.getData();
                                for (int i = 0; i < ar_alerts.size(); i++) {
                                    ar_alert_names.add(ar_alerts.get(i).getAlertType());
                                }

                                ArrayAdapter<String>  aa = new ArrayAdapter<String>(Registered_student_message_Admin.this, R.layout.spinner_text_black, ar_alert_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter selects the first alert, which starts a
                                // template load for it.
                                sp_alert.setAdapter(aa);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void GetTemplateByAlertType(String alert_id) {
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // The template is looked up by school and alert type id.
        Single<MessageTemplateApiResponse> call = apiService.GetTemplateByAlertType(s_school_id, alert_id);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MessageTemplateApiResponse>() {
                    @Override
                    public void onSuccess(MessageTemplateApiResponse response) {
                        Log.e("Template Resp", new Gson().toJson(response));
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                // Only the first template is used. When the list is empty, the
                                // message box is left as it is.
                                if (response.getData().size() >= 1) {
                                    et_message.setText(response.getData().get(0).getMessage());
                                }

                            } else {
                                // A non-true status leaves the message box unchanged.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Template Resp", "Failure");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends one StudentId entry for each student of the chosen trip; if none has loaded, Students
     * is an empty array. addProperty writes null arguments as JSON null.
     */
    public void PostMessageToAll(String AlertTypeID, String SchoolId, String TripId, String Role, String Application, String SendTime, String Message) {

        JsonObject param = new JsonObject();
        param.addProperty("AlertTypeID", AlertTypeID);
        param.addProperty("School_FirmId", SchoolId);
        param.addProperty("TripId", TripId);
        param.addProperty("Role", Role);
        param.addProperty("Application", Application);
        param.addProperty("SendTime", SendTime);
        param.addProperty("Message", Message);
        // Opened without the lat and lon extras (as from Dashboard), no location is sent.
        param.addProperty("Location", lat == null ? "" : lat + " " + lon);
        // DriverId_AttenderId carries the logged-in user id, and Type repeats the role already
        // sent as Role.
        param.addProperty("DriverId_AttenderId", s_driver_id);
        param.addProperty("Type", s_role);
        JsonArray array = new JsonArray();
        // Each loaded student becomes one entry. For example, three students produce a Students
        // array of three objects, each holding only a StudentId.
        for (int i = 0; i < ar_students.size(); i++) {
            JsonObject obj = new JsonObject();
            obj.addProperty("StudentId", ar_students.get(i).getStudentId());
            array.add(obj);
        }
        param.add("Students", array);

        Log.e("Post Message", param.toString());

        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // The whole body is posted as JSON in one call, with no per-student requests.
        Single<ApiResponse> call = apiService.PostMessageToAll(param);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("Post Message", "" + response.getMessage());
                        // On success the screen closes. On failure it stays open with every
                        // selection kept, so the user can submit again.
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(Registered_student_message_Admin.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(Registered_student_message_Admin.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also leaves the screen open and the selections intact.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Message", e.getMessage() + " Failure");
                    }
                });
    }

    public void GetStudentsCorrespondingToTrip() {
        // The previous trip's students go at once, so a failed or empty load leaves none of them
        // to post; a late reply for a trip no longer chosen is dropped.
        final String trip_id = s_choosen_trip;
        ar_students = new ArrayList<>();
        attendance_recy.setAdapter(null);
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // The call sends the current trip id, which equals trip_id at this moment.
        Single<TripStudentsApiResponse> call = apiService.GetStudentsCorrespondingToTrip(s_school_id, s_choosen_trip, s_application);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TripStudentsApiResponse>() {
                    @Override
                    public void onSuccess(TripStudentsApiResponse response) {
                        Log.e("Student Details", new Gson().toJson(response));
                        // For example, if trip A is chosen and then trip B before A replies, A's
                        // callback compares A with B and returns. After a vehicle change,
                        // s_choosen_trip is null, so equals is false and the reply is dropped as
                        // well.
                        if (!trip_id.equals(s_choosen_trip)) return;
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                // This replaces the list that PostMessageToAll reads, so a post
                                // sent after this sends exactly these students.
                                ar_students = response.getData();
                                for (int i = 0; i < ar_students.size(); i++) {
                                    ar_student_names.add(ar_students.get(i).getStudentName());
                                    route_name = ar_students.get(i).getRouteName();
                                }
                                // With an empty student list the loop never runs, and the label
                                // shows whatever route_name held before.
                                tv_route.setText(route_name);
                                // The adapter gets the same list instance that will be posted, so
                                // the rows on screen are the students sent.
                                adapter = new registered_student_adapter(Registered_student_message_Admin.this, ar_students);
                                attendance_recy.setAdapter(adapter);
                            } else {
                                // A non-true status leaves ar_students as the empty list set at
                                // the start, so a post would send no students.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also leaves the empty list in place and no rows shown.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
