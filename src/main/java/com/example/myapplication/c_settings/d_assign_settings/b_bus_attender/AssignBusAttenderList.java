/*
 * Screen that lists the current bus-attender assignments for the school saved in shared
 * preferences and lets the user add one through a dialog with two spinners. onCreate starts two
 * separate request chains. AssignedBusListing fills the RecyclerView, while getBusList loads the
 * buses and, on success, GetAttenderUnderSchool loads the attenders, each into a pair of parallel
 * lists (objects and display names) that the dialog's spinners index by position. The chosen ids
 * are held in fields until save posts them through PostDriverBusAssign, and a successful post
 * reloads the listing. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.example.myapplication.c_settings.d_assign_settings.b_bus_attender;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AssignBusAttenderAdapter;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Attender;
import com.example.myapplication.mvvm.model.AttenderApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusAttenderApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AssignBusAttenderList extends AppCompatActivity {

    AssignBusAttenderAdapter adapter;
    AlertDialog alertDialog;

    ImageView img_back, img_add;
    TextView empty, tv_title;
    RecyclerView recyclerviews;

    SharedPreferences sharedpreferences;
    String s_school_id, s_application_id;

    /**
     * Parallel to ar_bus_names: index i in both refers to the same bus, so a spinner position
     * picks the bus id straight from this list. The list is replaced by the response list, while
     * the names list is only appended to.
     */
    List<Bus> ar_bus_list = new ArrayList<>();
    List<String> ar_bus_names = new ArrayList<>();

    /**
     * Parallel to ar_attender_names in the same way as the bus lists, so a spinner position maps
     * to the attender at that index.
     */
    List<Attender> ar_attender_list = new ArrayList<>();
    List<String> ar_attender_names = new ArrayList<>();

    /**
     * An empty string means nothing has been chosen yet; the save button refuses to post while
     * either of these is empty.
     */
    String s_choosen_bus = "";
    String s_choosen_attender = "";
    /**
     * Collects every request subscription so all of them can be cancelled together when the
     * activity is destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_bus_driver_list);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Both ids fall back to null when the key is missing, and are then passed unchanged to the
        // requests.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        empty = findViewById(R.id.empty);
        tv_title = findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.attender_list));

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });

        recyclerviews = findViewById(R.id.recyclerView);
        recyclerviews.setHasFixedSize(true);
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));
        recyclerviews.setItemAnimator(new DefaultItemAnimator());
        // This request and the bus/attender chain below run at the same time, each showing its own
        // non-cancelable progress dialog.
        AssignedBusListing(s_school_id);

        // For Dialog content
        getBusList(s_school_id);
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests, so no callback touches the views of a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Builds a fresh dialog on each call, over the same name lists and the same selection fields.
     * Because the name lists are filled in place, a dialog opened after loading shows every loaded
     * item. A dialog opened before loading shows only what has arrived so far.
     */
    public void ShowDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AssignBusAttenderList.this);
        View layout_view = getLayoutInflater().inflate(R.layout.alert_add_bus_driver, null);
        dialogBuilder.setView(layout_view);

        Spinner sp_bus = layout_view.findViewById(R.id.sp_bus);
        Spinner sp_driver = layout_view.findViewById(R.id.sp_driver);

        // The adapter wraps the field's list instance itself, so it holds exactly what the load
        // callbacks have appended by the time it is drawn.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, R.layout.spinner_text_center, ar_bus_names);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bus.setAdapter(dataAdapter1);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, R.layout.spinner_text_center, ar_attender_names);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_driver.setAdapter(dataAdapter2);

        sp_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The names were built in the same order as ar_bus_list. For example, with buses
                // [X, Y], picking position 1 ("Y"'s number) stores Y's bus id. Spinners report
                // position 0 once after the adapter is set, so the first item counts as chosen
                // without a touch.
                s_choosen_bus = ar_bus_list.get(position).getBusId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_driver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position mapping as the bus spinner, into ar_attender_list.
                s_choosen_attender = ar_attender_list.get(position).getAttenderId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btn_save = layout_view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be set. With empty lists no selection event fires, so the fields
                // keep their earlier values, and on a first opening that means the toast path.
                if(!s_choosen_attender.isEmpty() && !s_choosen_bus.isEmpty()) {
                    PostDriverBusAssign(s_school_id, s_choosen_bus, s_choosen_attender);
                } else {
                    Toast.makeText(AssignBusAttenderList.this, "Cannot Perform Operation", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not a request was sent.
                alertDialog.dismiss();
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Loads the assignment listing and swaps in a new adapter on success. A status other than
     * "true" switches to the empty view. A null response only shows an error toast and leaves
     * visibility as it was. The progress dialog is dismissed on each path, including an exception
     * thrown while building or subscribing.
     */
    public void AssignedBusListing(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(AssignBusAttenderList.this);
        pd.setMessage(getResources().getString(R.string.loading_bus_driver));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(AssignBusAttenderList.this).create(ApiInterface.class);
            // The request runs on the io scheduler and results arrive on the main thread, so the
            // callbacks can change views directly.
            disposables.add(apiService.AssignedBusListingAttender(s_school_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BusAttenderApiResponse>() {
                @Override
                public void onSuccess(BusAttenderApiResponse value) {
                    if (value != null) {
                        // Status is compared as the text "true", not as a boolean.
                        if (value.getStatus().equals("true")) {
                            Log.e("Bus-Driver List", new Gson().toJson(value.getData()));
                            adapter = new AssignBusAttenderAdapter(AssignBusAttenderList.this, value.getData());
                            recyclerviews.setAdapter(adapter);
                            recyclerviews.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        } else {
                            recyclerviews.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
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
            }));
        } catch (Exception e) {
            Log.e("Bus-Driver Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Fills the bus lists and only then requests the attenders, so the attender spinner stays
     * empty whenever this call fails or returns a status other than "true". That status case shows
     * no message.
     */
    public void getBusList(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(AssignBusAttenderList.this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(AssignBusAttenderList.this).create(ApiInterface.class);
            disposables.add(apiService.GetBusListing(s_school_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                @Override
                public void onSuccess(BusApiResponse value) {
                    if (value != null) {
                        if (value.getStatus().equals("true")) {
                            Log.e("Bus List", new Gson().toJson(value.getData()));
                            // The response list becomes the lookup list for spinner positions, and
                            // each bus number is appended to the names list in the same order.
                            ar_bus_list = value.getData();
                            for (int i=0; i<ar_bus_list.size(); i++) {
                                ar_bus_names.add(ar_bus_list.get(i).getBusNumber());
                            }
                            // Chained here rather than started in onCreate, so attenders are
                            // fetched only after the buses have loaded.
                            GetAttenderUnderSchool(s_school_id);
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
            }));
        } catch (Exception e) {
            Log.e("Bus List Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Fills the attender lists from the school's attenders, showing names in the spinner. A status
     * other than "true" or an error only dismisses the progress dialog, leaving the lists as they
     * were.
     */
    public void GetAttenderUnderSchool(String school_id) {
        final ProgressDialog pd = new ProgressDialog(AssignBusAttenderList.this);
        pd.setMessage(getResources().getString(R.string.loading_attenders));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(AssignBusAttenderList.this).create(ApiInterface.class);
            disposables.add(apiService.GetAttendersUnderSchool(school_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AttenderApiResponse>() {
                @Override
                public void onSuccess(AttenderApiResponse value) {
                    if (value.getStatus().equals("true")) {
                            Log.e("Attender List Resp", new Gson().toJson(value.getData()));

                            // Same replace-then-append pattern as the bus lists, which keeps index
                            // i of both lists on the same attender.
                            ar_attender_list = value.getData();
                            for (int i=0; i<ar_attender_list.size(); i++) {
                                ar_attender_names.add(ar_attender_list.get(i).getName());
                            }
                    }
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    pd.dismiss();
                }
            }));
        } catch (Exception e) {
            Log.e("Parents List Exception", e.getLocalizedMessage());
            pd.dismiss();
        }
    }


    /**
     * Sends one assignment as a JSON body. The attender id goes under the key "DriverId", and
     * RoleType is set to NeededClass.ATTENDER alongside the admin role and the stored application
     * id. No progress dialog is shown for this call.
     */
    public void PostDriverBusAssign(final String s_school_id, String s_vehicle_id, String s_attender_id) {
        JsonObject json_obj = new JsonObject();
        json_obj.addProperty("Vehicle_Id", s_vehicle_id);
        json_obj.addProperty("DriverId", s_attender_id);
        json_obj.addProperty("School_FirmId", s_school_id);

        json_obj.addProperty("Role", NeededClass.ADMIN);
        json_obj.addProperty("RoleType", NeededClass.ATTENDER);
        json_obj.addProperty("Application", s_application_id);

        Log.e("Bus Driver Assign Json", json_obj.toString());

        ApiInterface apiService = ApiClient.getClient(AssignBusAttenderList.this).create(ApiInterface.class);
        disposables.add(apiService.PostDriverBusAssign(json_obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse value) {
                Log.e("Bus Driver Assign Resp", value.getMessage());
                if (value.getStatus().equals("true")) {
                    // Reloading the listing replaces the adapter, so the new assignment appears
                    // without restarting the screen.
                    AssignedBusListing(s_school_id);
                    Toast.makeText(AssignBusAttenderList.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    // The server's message is shown as-is on a status other than "true"; prefixing
                    // "" keeps a null message printable.
                    Toast.makeText(AssignBusAttenderList.this, "" + value.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                Log.e("Bus Driver Assign Error", e.getMessage() + " Failure");
            }
        }));
    }
}
