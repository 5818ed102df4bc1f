/*
 * A logged-in driver or attender uses this screen to pick a vehicle, one of its trips and an alert
 * type, edit a message and post it to that trip's students along with the location passed in.
 * onCreate reads the login values from SharedPreferences and the "lat" and "lon" extras, then
 * starts two loads: vehicles and alerts. Choosing a vehicle loads its trips, choosing a trip loads
 * its students, and choosing an alert fills the message box from a template. Each stage writes a
 * selection field and a list that the next stage reads. The submit button builds the JSON body
 * from whatever those fields hold at that moment.
 */
package com.example.myapplication.g_message;

import android.app.ProgressDialog;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Registered_student_message extends AppCompatActivity {

     /**
      * img_add opens AlertList, while img_back closes this screen.
      */
     ImageView img_back,img_add;
     /**
      * Each spinner shows a list of names whose positions match a list of model objects, so a
      * selected position is used directly as an index into that model list.
      */
     Spinner sp_choose_vehicle,sp_choose_trip,sp_alert;
     /**
      * These are read once in onCreate and hold null when the key is missing from
      * SharedPreferences.
      */
     String s_driver_id,s_school_id,s_role,s_application;
     List<Vehicle> ar_vehicles = new ArrayList<>();
     ArrayList<String> ar_vehicle_names = new ArrayList<>();
     /**
      * s_choosen_trip is null until a trip is picked and is reset to null whenever another vehicle
      * is chosen.
      */
     String s_choosen_vehicle,s_choosen_trip;
     /**
      * ArrayAdapter keeps a reference to ar_trip_names rather than a copy, so clearing this list
      * and notifying the adapter empties the trip spinner without building a new adapter.
      */
     List<BusTrip> ar_trip = new ArrayList<>();
     ArrayList<String> ar_trip_names = new ArrayList<>();
     RecyclerView attendance_recy;
     registered_student_adapter adapter;
     LinearLayoutManager layoutManager;
     /**
      * s_choosen_alert starts as "", so a post made before any alert is selected sends an empty
      * AlertTypeID rather than JSON null.
      */
     String lat,lon,s_choosen_alert="";
     SharedPreferences sharedpreferences;
     TextView tv_route,main_title_txt;
     List<Alert> ar_alerts = new ArrayList<>();
     List<String> ar_alert_names = new ArrayList<>();
     Button submit_btn;
     EditText et_message;
     /**
      * ar_students feeds both the RecyclerView adapter and the Students array of the post; it is
      * replaced with a new list, never cleared in place.
      */
     List<TripStudents> ar_students = new ArrayList<>();
     List<String> ar_student_names = new ArrayList<>();
     /**
      * route_name keeps its value between trip loads and is overwritten only when a loaded student
      * list has entries.
      */
     String route_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_students);
        // The SharedPreferences keys come from NeededClass. They hold the login values, which are
        // used as request parameters and as body fields.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_driver_id = sharedpreferences.getString(NeededClass.Login_UserId,null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role,null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application,null);
        // If the "lat" or "lon" extra is missing, the field is null and the Location property
        // later becomes "null null" through string concatenation.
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
            public void onClick(View v) {
                finish();
            }
        });
        sp_choose_vehicle = findViewById(R.id.sp_choose_vehicle);
        sp_choose_trip = findViewById(R.id.sp_choose_trip);
        sp_alert = findViewById(R.id.spn_alert);
        // A Spinner reports its initial selection once it has an adapter and is laid out, so
        // filling the vehicle spinner also loads the first vehicle's trips without a tap.
        sp_choose_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // The position indexes ar_vehicles, which lines up with ar_vehicle_names because
               // both are filled in the same loop.
               s_choosen_vehicle =  ar_vehicles.get(position).getVehicleId();
               getVehicleTrip(s_school_id,s_choosen_vehicle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing an alert type overwrites whatever the user typed in et_message, if a template
        // comes back for it.
        sp_alert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                s_choosen_alert = ar_alerts.get(position).getAlertTypeId();
                GetTemplateByAlertType(s_choosen_alert);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        img_add = findViewById(R.id.img_add);
        // The alert list on this screen is loaded only in onCreate, and onResume is not
        // overridden, so returning from AlertList does not reload it.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), AlertList.class);
                startActivity(go);
            }
        });
        attendance_recy = findViewById(R.id.recyclerView);
        //adding a divider line in the recyclerview
        DividerItemDecorator itemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(this,R.drawable.divider));
        attendance_recy.addItemDecoration(itemDecorator);
        // A vertical, non-reversed list holds one row per student of the chosen trip.
        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        attendance_recy.setLayoutManager(layoutManager);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps the digits and the AM/PM marker in a fixed form. Splitting on
                // the first space takes only the yyyy-MM-dd part, so the hour, minute and marker
                // never reach SendTime.
                String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US)
                        .format(new Date());
                // The current values of the selection fields are sent. A trip that has not been
                // chosen yet is passed as null.
                PostMessageToAll(s_choosen_alert,s_school_id,s_choosen_trip,s_role,s_application,currentDateTimeString.split(" ")[0],et_message.getText().toString());
            }
        });
        // Both loads run at the same time and have no ordering between them. Only the vehicle load
        // shows a progress dialog.
        getDriverVehicle();
        GetAllAlerts();
    }
    /**
     * The progress dialog cannot be cancelled and is dismissed on the success path and on the
     * error path. It stays on screen until the request ends.
     */
    public void getDriverVehicle(){
        ProgressDialog pd = new ProgressDialog(Registered_student_message.this);
        pd.setMessage(getResources().getString(R.string.loading_vehicles));
        pd.setCancelable(false);
        pd.show();
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // the callbacks can touch views and fields directly.
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetVehiclesByDriver(s_school_id,s_driver_id,s_role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VehicleApiResponse>() {
                    @Override
                    public void onSuccess(VehicleApiResponse response) {
                        if(response != null){
                            // The status is a string and is compared to "true". Any other value
                            // shows the server's message instead.
                            if(response.getStatus().equals("true")){
                                String jsonInString = new Gson().toJson(response.getData());
                                Log.e("Vehicle List", jsonInString);
                                // The response list replaces ar_vehicles, but the names are
                                // appended to ar_vehicle_names. This keeps both lists aligned only
                                // while the method runs once, as it does from onCreate.
                                ar_vehicles = response.getData();
                                for(int i=0;i<ar_vehicles.size();i++){
                                    ar_vehicle_names.add(ar_vehicles.get(i).getVehicleName());
                                }
                                // Setting the adapter leads to the automatic first selection
                                // described above, which starts the trip load for vehicle 0.
                                ArrayAdapter aa = new ArrayAdapter(Registered_student_message.this,R.layout.spinner_text_black,ar_vehicle_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_choose_vehicle.setAdapter(aa);
                            } else {
                                Toast.makeText(Registered_student_message.this, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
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
    public void getVehicleTrip(String school_id,String vehicle_id){
        // The previous vehicle's trips, chosen trip and students go at once, so a vehicle whose
        // trips fail to load or has none leaves none of them to post.
        ar_trip_names.clear();
        // Notifying the old adapter after the clear makes the trip spinner show an empty list
        // while the new trips load.
        if(sp_choose_trip.getAdapter()!=null)
            ((ArrayAdapter) sp_choose_trip.getAdapter()).notifyDataSetChanged();
        s_choosen_trip = null;
        ar_students = new ArrayList<>();
        // Removing the adapter also clears the student rows on screen, so they match the emptied
        // ar_students.
        attendance_recy.setAdapter(null);
        ProgressDialog pd = new ProgressDialog(Registered_student_message.this);
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // The school and vehicle ids come in as arguments. The caller passes s_school_id and the
        // vehicle id it has just chosen.
        apiInterface.GetTripsByVehicle(school_id,vehicle_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BusTripApiResponse>() {
                    @Override
                    public void onSuccess(BusTripApiResponse response) {
                        if(response != null){
                            if(response.getStatus().equals("true")){
                                String jsonInString = new Gson().toJson(response.getData());
                                Log.e("Trip List", jsonInString);
                                ar_trip = response.getData();
                                // names must match the newly loaded trips, not those of a previous vehicle
                                ar_trip_names.clear();
                                for(int i=0;i<ar_trip.size();i++){
                                    ar_trip_names.add(ar_trip.get(i).getTripName());
                                }
                                ArrayAdapter  aa = new ArrayAdapter(Registered_student_message.this,R.layout.spinner_text_black,ar_trip_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_choose_trip.setAdapter(aa);
                                // The listener is set after the adapter and replaces any listener
                                // from an earlier vehicle. The first trip then selects itself and
                                // loads its students.
                                sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Each trip selection sets s_choosen_trip before starting
                                        // the student load, which captures that value to reject
                                        // late replies.
                                        s_choosen_trip = ar_trip.get(position).getTripId();
                                        GetStudentsCorrespondingToTrip();
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                Toast.makeText(Registered_student_message.this, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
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
    /**
     * The alert spinner is filled once. Its automatic first selection triggers a template fetch
     * for alert 0, and that fetch fills et_message.
     */
    public void GetAllAlerts(){
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetAllAlerts(s_school_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AlertApiResponse>() {
                    @Override
                    public void onSuccess(AlertApiResponse response) {
                        // The whole response, including a null one, is serialized for the log
                        // before the null check below.
                        String jsonInString = new Gson().toJson(response);
                        Log.e("Alerts Resp",jsonInString);
                        if(response != null){
                            if(response.getStatus().equals("true")){
                                ar_alerts = response.getData();
                                for(int i=0;i<ar_alerts.size();i++){
                                    ar_alert_names.add(ar_alerts.get(i).getAlertType());
                                }
                                ArrayAdapter aa = new ArrayAdapter(Registered_student_message.this,R.layout.spinner_text_black,ar_alert_names);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
    /**
     * Only the school and the alert type select the template. The chosen vehicle and trip play no
     * part.
     */
    public void GetTemplateByAlertType(String alert_type_id){
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetTemplateByAlertType(s_school_id,alert_type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MessageTemplateApiResponse>() {
                    @Override
                    public void onSuccess(MessageTemplateApiResponse response) {
                        String resp = new Gson().toJson(response);
                        Log.e("Template Resp", resp);
                        if(response != null){
                          if(response.getStatus().equals("true")){
                            // Only the first template in the list is used. An empty list leaves
                            // et_message as it was, with no message shown.
                            if(response.getData().size()>=1){
                                et_message.setText(response.getData().get(0).getMessage());
                            }
                          } else {
                              Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                          }
                        } else {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("Template Resp","Failure");
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * All values come from parameters or fields, so each post reflects the selections present at
     * tap time. Gson writes any null string given to addProperty as JSON null.
     */
    public void PostMessageToAll(String alert_type_id,String school_id,String trip_id,String role,
                                 String application,String send_time,String message){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("AlertTypeID",alert_type_id);
        jsonObject.addProperty("School_FirmId",school_id);
        jsonObject.addProperty("TripId",trip_id);
        jsonObject.addProperty("Role",role);
        jsonObject.addProperty("Application",application);
        jsonObject.addProperty("SendTime",send_time);
        jsonObject.addProperty("Message",message);
        // Latitude and longitude are joined with one space into a single string, for example "12.5
        // 77.6".
        jsonObject.addProperty("Location",lat+" "+lon);
        // The login user id is sent as the driver or attender id. Type repeats the role, which is
        // also sent as Role.
        jsonObject.addProperty("DriverId_AttenderId",s_driver_id);
        jsonObject.addProperty("Type",s_role);
        JsonArray arr = new JsonArray();
        // The Students array comes from ar_students, the chosen trip's students. Until they arrive
        // it is empty, and the post goes out with an empty array.
        for(int i=0;i<ar_students.size();i++){
            JsonObject student = new JsonObject();
            // Each entry carries only StudentId, taken in the same order as the rows shown in the
            // RecyclerView.
            student.addProperty("StudentId",ar_students.get(i).getStudentId());
            arr.add(student);
        }
        jsonObject.add("Students",arr);
        Log.e("Post Message",jsonObject.toString());
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // The post runs with no progress dialog, so a second tap before the reply arrives sends a
        // second request.
        apiInterface.PostMessageToAll(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse message) {
                        Log.e("Post Message",""+message.getMessage());
                        // On a "true" status the screen closes with finish(). Any other status
                        // keeps it open with the text typed so far.
                        if(message.getStatus().equals("true")){
                            Toast.makeText(Registered_student_message.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(Registered_student_message.this, "" + message.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Message", e.getMessage() + " Failure");
                    }
                });
    }
    public void GetStudentsCorrespondingToTrip(){
        // The previous trip's students go at once, so a failed or empty load leaves none of them
        // to post; a late reply for a trip no longer chosen is dropped.
        final String trip_id = s_choosen_trip;
        ar_students = new ArrayList<>();
        attendance_recy.setAdapter(null);
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetStudentsCorrespondingToTrip(s_school_id,s_choosen_trip,s_application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TripStudentsApiResponse>() {
                    @Override
                    public void onSuccess(TripStudentsApiResponse response) {
                        String resp = new Gson().toJson(response);
                        Log.e("Student Details", resp);
                        // Example: trip A is chosen, then trip B before A's reply arrives. trip_id
                        // is "A" while s_choosen_trip is "B", so A's students are neither stored
                        // nor shown.
                        if(!trip_id.equals(s_choosen_trip)) return;
                        if(response != null){
                            if(response.getStatus().equals("true")){
                                // The response list replaces the emptied ar_students, so posting
                                // now sends these students.
                                ar_students = response.getData();
                                for(int i=0;i<ar_students.size();i++){
                                    // ar_student_names is appended to on every load and is not
                                    // used elsewhere in this class.
                                    ar_student_names.add(ar_students.get(i).getStudentName());
                                    // The loop keeps overwriting route_name, so the label shows
                                    // the route of the last student in the list.
                                    route_name = ar_students.get(i).getRouteName();
                                }
                                tv_route.setText(route_name);
                                // A new adapter is built over the same list that the post reads,
                                // so the rows shown and the ids sent match.
                                adapter = new registered_student_adapter(Registered_student_message.this,ar_students);
                                attendance_recy.setAdapter(adapter);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
