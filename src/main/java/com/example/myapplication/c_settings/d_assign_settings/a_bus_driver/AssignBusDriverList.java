/*
 * Shows a school's current bus-to-driver assignments in a list and lets the user assign a driver
 * to a bus through a dialog. onCreate reads the school and application ids from shared
 * preferences, then starts the assignment request and the bus request at once; the driver request
 * is chained from a successful bus response. The bus and driver lists each have a parallel name
 * list whose index i matches index i of the object list, and the dialog's spinners depend on that
 * to map a position back to an id. Saving posts a JSON body and, on success, reloads the
 * assignment list from the server. Every request subscription goes into one CompositeDisposable
 * that is disposed in onDestroy.
 */
package com.example.myapplication.c_settings.d_assign_settings.a_bus_driver;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AssignBusDriverAdapter;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusDriverApiResponse;
import com.example.myapplication.mvvm.model.Driver;
import com.example.myapplication.mvvm.model.DriverApiResponse;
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

public class AssignBusDriverList extends AppCompatActivity {

    RecyclerView recyclerviews;
    AssignBusDriverAdapter adapter;
    SharedPreferences sharedpreferences;
    ImageView img_back, img_add;
    TextView tv_title, empty;
    AlertDialog alertDialog;
    /**
     * Both ids come from shared preferences with a null default and are passed unchanged to every
     * request.
     */
    String s_school_id, s_application_id;

    /**
     * Parallel lists: ar_bus_names[i] is the bus number of ar_bus_list[i]. The names list is only
     * ever appended to, while ar_bus_list is replaced by the server's list.
     */
    List<Bus> ar_bus_list = new ArrayList<>();
    List<String> ar_bus_names = new ArrayList<>();

    /**
     * Same pairing for drivers, with ar_driver_names[i] holding the name of ar_driver_list[i].
     */
    List<Driver> ar_driver_list = new ArrayList<>();
    List<String> ar_driver_names = new ArrayList<>();

    /**
     * Hold ids rather than display names. Both start empty, so Save refuses until each spinner has
     * reported a selection; they live on the activity and are not reset when the dialog closes.
     */
    String s_choosen_bus = "", s_choosen_driver = "";
    /**
     * Disposing this in onDestroy cancels outstanding requests, so their callbacks do not touch
     * views or show dialogs after the activity is gone.
     */
    CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_bus_driver_list);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        empty = findViewById(R.id.empty);
        tv_title = findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.driver_list));

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });

        recyclerviews = findViewById(R.id.recyclerView);
        recyclerviews.setHasFixedSize(true);
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));
        recyclerviews.setItemAnimator(new DefaultItemAnimator());

        // Each call shows its own non-cancelable progress dialog. Drivers load only after buses
        // succeed, so the add dialog shows whatever names have arrived by the time it is opened.
        AssignedBusListing(s_school_id);
        getBusList(s_school_id);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so pending callbacks are dropped while the activity
        // still exists.
        disposables.dispose();
        super.onDestroy();
    }

    public void ShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null root is passed because the AlertDialog supplies the parent once the view is set
        // on the builder.
        View v = getLayoutInflater().inflate(R.layout.alert_add_bus_driver, null);
        builder.setView(v);
        Spinner sp_bus = v.findViewById(R.id.sp_bus);
        Spinner sp_driver = v.findViewById(R.id.sp_driver);

        // The adapters wrap the name lists themselves. Because those lists are only appended to,
        // names loaded earlier are the ones shown.
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_text_center, ar_bus_names);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bus.setAdapter(aa);

        ArrayAdapter aa1 = new ArrayAdapter(this, R.layout.spinner_text_center, ar_driver_names);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_driver.setAdapter(aa1);

        // Position i indexes ar_bus_list directly. For example, if names are ["B1","B2"] built
        // from buses [b0,b1], picking position 1 stores b1's id.
        sp_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remember the id of the selected bus
                s_choosen_bus = ar_bus_list.get(i).getBusId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_driver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remember the id of the selected driver
                s_choosen_driver = ar_driver_list.get(i).getDriverId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Button btn_save = v.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids must be non-empty, otherwise a toast is shown. The dialog is dismissed
                // either way, so another attempt means reopening it from img_add.
                if (!s_choosen_bus.isEmpty() && !s_choosen_driver.isEmpty()) {
                    PostDriverBusAssign(s_school_id, s_choosen_bus, s_choosen_driver);
                } else {
                    Toast.makeText(AssignBusDriverList.this, "Cannot Perform Operation", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });
        // Kept in a field because the save listener is created before the dialog exists and reads
        // this field only when clicked.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Loads the assignments. A status of exactly "true" shows the list, any other status shows the
     * empty view, and a null body shows an error toast; the progress dialog is dismissed on every
     * path.
     */
    public void AssignedBusListing(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_bus_driver));
        pd.setCancelable(false);
        pd.show();
        try {
            // Work runs on the io scheduler and results are delivered on the main thread, so the
            // callbacks can update views directly.
            disposables.add(ApiClient.getClient(this)
                    .create(ApiInterface.class)
                    .AssignedBusListing(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusDriverApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull BusDriverApiResponse busDriver) {
                            if (busDriver != null) {
                                if (busDriver.getStatus().equals("true")) {
                                    Log.e("Bus-Driver List", new Gson().toJson(busDriver.getData()));
                                    // A fresh adapter is built each time, so a reload after saving
                                    // replaces the whole list instead of merging.
                                    adapter = new AssignBusDriverAdapter(AssignBusDriverList.this, busDriver.getData());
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
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            // This catch only covers exceptions thrown while the request is being built or
            // subscribed; failures during the call arrive in onError.
            Log.e("Bus-Driver Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Fills the bus lists and, only when the status is "true", chains getDrivers. Any other status
     * just dismisses the dialog, leaving both spinners without entries.
     */
    public void getBusList(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        try {
            disposables.add(ApiClient.getClient(this)
                    .create(ApiInterface.class)
                    .GetBusListing(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull BusApiResponse bus) {
                            if (bus != null) {
                                if (bus.getStatus().equals("true")) {
                                    Log.e("Bus List", new Gson().toJson(bus.getData()));
                                    // The list is reassigned to the server's list, while the names
                                    // are appended in the same order so indexes stay aligned.
                                    ar_bus_list = bus.getData();
                                    for (int i = 0; i < ar_bus_list.size(); i++) {
                                        ar_bus_names.add(ar_bus_list.get(i).getBusNumber());
                                    }
                                    // getDrivers opens its own progress dialog, and this one is
                                    // dismissed just after.
                                    getDrivers(s_school_id);

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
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
     * Fills the driver lists in the same way as the bus lists, but this is the end of the chain
     * and triggers no further request.
     */
    public void getDrivers(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_drivers));
        pd.setCancelable(false);
        pd.show();
        try {
            disposables.add(ApiClient.getClient(this)
                    .create(ApiInterface.class)
                    .GetDriverUnderSchool(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<DriverApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull DriverApiResponse driver) {
                            if (driver != null) {
                                // Logged before the status check, so the data is logged even when
                                // the status is not "true".
                                Log.e("Driver List", new Gson().toJson(driver.getData()));
                                if (driver.getStatus().equals("true")) {
                                    ar_driver_list = driver.getData();
                                    for (int i = 0; i < ar_driver_list.size(); i++) {
                                        ar_driver_names.add(ar_driver_list.get(i).getName());
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Bus Driver Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Builds the request body from the chosen bus and driver ids, the school id, the fixed role
     * constants and the stored application id. Unlike the loaders, no progress dialog or try/catch
     * wraps this request.
     */
    public void PostDriverBusAssign(String s_school_id, String s_choosen_bus, String s_choosen_driver) {

        JsonObject requestData = new JsonObject();
        requestData.addProperty("Vehicle_Id", s_choosen_bus);
        requestData.addProperty("DriverId", s_choosen_driver); // driver id
        requestData.addProperty("School_FirmId", s_school_id);
        requestData.addProperty("Role", NeededClass.ADMIN);
        requestData.addProperty("RoleType", NeededClass.DRIVER);
        requestData.addProperty("Application", s_application_id);

        Log.e("Bus Driver Assign Json", requestData.toString());

        disposables.add(ApiClient.getClient(this)
                .create(ApiInterface.class)
                .PostDriverBusAssign(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response) {
                        // Logged before the status check, for both outcomes.
                        Log.e("Bus Driver Assign Resp", response.getMessage());
                        if (response.getStatus().equals("true")) {
                            // On success the list is fetched again rather than updated locally, so
                            // the screen reflects the server's state.
                            AssignedBusListing(s_school_id);
                            Toast.makeText(AssignBusDriverList.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // The empty-string concatenation turns a null message into the text
                            // "null" instead of throwing.
                            Toast.makeText(AssignBusDriverList.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failures here only show a toast and log the message; the chosen ids stay
                        // set for the next attempt.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Bus Driver Assign Error", "" + e.getMessage() + " Failure");
                    }
                }));
    }
}
