/*
 * Shows a school's buses in a searchable list and lets the user add makes, models and buses
 * through a chain of dialogs, each backed by a network request. onCreate reads the school and
 * application ids from shared preferences, then loads the bus list and the make list. The add
 * button opens a chooser that leads to one of three input dialogs. Every request runs on the IO
 * scheduler, reports back on the main thread and is held in one CompositeDisposable that onDestroy
 * disposes. The loaded lists, the chosen make and model ids and the open dialogs live in fields
 * shared by the dialogs and the callbacks. A successful add reloads the matching list, and
 * spinners are rebuilt only while alertDialog is showing.
 */
package com.example.myapplication.c_settings.c_trip_settings.a_bus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.BusList_Adapter;
import com.example.myapplication.choosen_item_change;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.Make;
import com.example.myapplication.mvvm.model.MakeApiResponse;
import com.example.myapplication.mvvm.model.Model;
import com.example.myapplication.mvvm.model.ModelApiResponse;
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

/**
 * Keeps the loaded data and the views of the open dialogs in fields, so asynchronous callbacks can
 * update whichever dialog is on screen when a response arrives.
 */
public class BusList extends AppCompatActivity {
    ImageView img_back,img_add,img_settings,edt_img;
    /**
     * s_make and s_model are the ids the bus dialog sends, while s_make_id is set only by the
     * model dialog's make spinner; all three start null and keep their last value until
     * reassigned.
     */
    String s_school_id,s_application_id,s_make,s_model,s_make_id;
    SharedPreferences sharedpreferences;
    RecyclerView recycler_buses;
    BusList_Adapter adapter;
    TextView title,empty;
    /**
     * alertDialog holds either the chooser or the bus dialog, whichever was created last, and
     * alertDialog_inner holds the make or the model dialog; callbacks test alertDialog.isShowing()
     * to decide whether to rebuild spinners.
     */
    AlertDialog alertDialog,alertDialog_inner;
    /**
     * These point at the spinners of the most recent bus dialog, so getMake and getModel can give
     * them fresh adapters after a reload.
     */
    Spinner spn_bus_make,spn_bus_model;
    EditText et_bus_name;
    /**
     * ar_make and ar_make_names run in parallel: name i is the vendor of make i, so a spinner
     * position over the names indexes ar_make directly. ar_model and ar_model_names pair up the
     * same way.
     */
    List<Make> ar_make =new ArrayList<>();
    List<String> ar_make_names=new ArrayList<>();
    List<Model> ar_model =new ArrayList<>();
    List<String> ar_model_names=new ArrayList<>();
    List<String> cat = new ArrayList<>();
    ArrayAdapter<String> choosespinneradapter;
    /**
     * Holds the last list the server returned; the search box always filters this full list, not
     * the rows currently displayed.
     */
    List<Bus> ar_buses =new ArrayList<>();
    /**
     * Every request subscription is added here so that all of them can be cancelled together in
     * onDestroy.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bus_list);
        cat.add("Model");
        cat.add("Make");
        cat.add("Bus name");
        choosespinneradapter =  new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text_black, cat);
        choosespinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Both ids are read once and cached; either is null if login never stored it, and it is
        // then passed on to the requests as null.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        empty=findViewById(R.id.empty);
        edt_img=findViewById(R.id.edt_img);
        et_bus_name=findViewById(R.id.et_bus_name);
        // The edit icon opens the choosen_item_change screen without passing any extras.
        edt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(BusList.this,choosen_item_change.class);
               startActivity(intent);
            }
        });
        // Each keystroke rebuilds the shown list from ar_buses, so deleting characters widens the
        // result again instead of narrowing an already filtered list.
        et_bus_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter buses by number, model or vendor
                List<Bus> cList = new ArrayList<>();
                for (Bus bus : ar_buses)
                {
                    // Case-insensitive substring match: both sides are lowercased, so typing "ab"
                    // keeps a bus numbered "AB-12". An empty query is contained in every string
                    // and therefore shows every bus.
                    if(bus.getBusNumber().toLowerCase().contains(s.toString().toLowerCase()) || bus.getModel().toLowerCase().contains(s.toString().toLowerCase())
                            || bus.getVendor().toLowerCase().contains(s.toString().toLowerCase()))
                    {
                        cList.add(bus);
                    }
                }
                // A fresh adapter per keystroke replaces the old one, while ar_buses itself is
                // left untouched.
                adapter = new BusList_Adapter(BusList.this, cList);
                recycler_buses.setAdapter(adapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        title=findViewById(R.id.main_title_txt);
        title.setText(getResources().getString(R.string.bus_list));

        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_add=findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogSettings();
            }
        });

        recycler_buses=findViewById(R.id.recycler_view);
        // Fixed size lets RecyclerView skip resizing itself when only the adapter's contents
        // change.
        recycler_buses.setHasFixedSize(true);
        recycler_buses.setLayoutManager(new LinearLayoutManager(this));

        // Both loads start at once, each with its own non-cancelable progress dialog; makes are
        // fetched now so the add dialogs have spinner data before the user opens them.
        getBusList(s_school_id);
        getMake(s_school_id);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending callbacks from touching views or showing toasts and
        // dialogs after the activity is finished.
        disposables.dispose();
        super.onDestroy();
    }


    /**
     * Shows a chooser whose row order, make then model then bus, must match the switch cases
     * below, because the click handler routes by position.
     */
    public void ShowDialogSettings()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusList.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_bus_add_list, null);
        builder.setView(mView);

        ArrayList<String> ar =new ArrayList<>();
        ar.add(getResources().getString(R.string.add_make));
        ar.add(getResources().getString(R.string.add_model));
        ar.add(getResources().getString(R.string.add_bus));

        ListView listView=mView.findViewById(R.id.lv_make);
        listView.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1, android.R.id.text1, ar));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser is closed before the next dialog opens; ShowDialog later overwrites
                // the same alertDialog field with the bus dialog.
                alertDialog.dismiss();
                switch (position)
                {
                    case 0:
                        ShowDialogMake();
                        break;
                    case 1:
                        ShowDialogModel();
                        break;
                    case 2:
                        ShowDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        // Save in the chooser only closes it; nothing is stored.
        Button btn_save=mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Asks for a make name and hands it to AddMake.
     */
    public void ShowDialogMake()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusList.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_add_make, null);
        builder.setView(mView);

        EditText et_make_name=mView.findViewById(R.id.et_make_name);

        Button btn_save=mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made of spaces passes and is sent as
                // typed.
                if(et_make_name.getText().toString().isEmpty())
                {
                    et_make_name.setError(getResources().getString(R.string.field_missing));
                    et_make_name.requestFocus();
                }
                else
                {
                    // The dialog closes before the request runs, so a failed save is reported only
                    // by a toast and the typed text is gone.
                    alertDialog_inner.dismiss();
                    AddMake(s_school_id,et_make_name.getText().toString());
                }
            }
        });
        // alertDialog_inner is shared with the model dialog and is assigned before show, so the
        // save listener, which reads the field at click time, dismisses this dialog.
        alertDialog_inner = builder.create();

        alertDialog_inner.show();
    }

    /**
     * Asks for a model name under a chosen make and hands both to AddModel.
     */
    public void ShowDialogModel()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusList.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_add_model, null);
        builder.setView(mView);

        EditText et_model_name=mView.findViewById(R.id.et_model_name);

        // This local spinner hides the field of the same name, so the refresh in getMake, which
        // targets the field, never reaches this dialog.
        Spinner spn_bus_make=mView.findViewById(R.id.sp_make);
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_text_black, ar_make_names);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_bus_make.setAdapter(spinnerArrayAdapter2);
        spn_bus_make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // s_make_id follows this spinner; a spinner with items reports its first position
               // once shown, so an untouched spinner yields the first make's id. With no makes
               // loaded nothing is reported and s_make_id keeps its earlier value, possibly null.
               s_make_id=ar_make.get(position).getMakeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btn_save=mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_model_name.getText().toString().isEmpty())
                {
                    et_model_name.setError(getResources().getString(R.string.field_missing));
                    et_model_name.requestFocus();
                }
                else
                {
                    alertDialog_inner.dismiss();
                    // s_make_id is read at click time, so it is the make the spinner last
                    // reported.
                    AddModel(s_school_id,et_model_name.getText().toString(),s_make_id);
                }
            }
        });
        alertDialog_inner = builder.create();

        alertDialog_inner.show();
    }

    /**
     * Builds the add-bus dialog; its spinners are stored in fields so the make and model callbacks
     * can rebuild them while this dialog is showing.
     */
    public void ShowDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusList.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_new_bus, null);
        builder.setView(mView);

        EditText et_busnumber=mView.findViewById(R.id.et_busnumber);
        spn_bus_make=mView.findViewById(R.id.spn_bus_make);
        spn_bus_model=mView.findViewById(R.id.spn_bus_model);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_text_black, ar_make_names);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_bus_make.setAdapter(spinnerArrayAdapter2);
        spn_bus_make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each make choice, including the first automatic one, stores the make id and
                // starts getModel, which clears s_model until the new models arrive. Example:
                // switching from make A to make B drops A's model id, so saving before B's models
                // load sends no model.
                s_make=ar_make.get(position).getMakeId();
                getModel(s_school_id,s_make);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Save leaves the dialog open; PostVehicle closes it once the server answers.
        Button btn_save=mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other dialogs, only an empty bus number is rejected.
                if(et_busnumber.getText().toString().isEmpty())
                {
                    et_busnumber.setError(getResources().getString(R.string.field_missing));
                    et_busnumber.requestFocus();
                }
                else
                {
                    // s_make and s_model hold the last values the spinners reported. They stay
                    // null until a selection arrives (s_model again after each make change), and
                    // Gson writes a null property as JSON null.
                    PostVehicle(s_school_id,et_busnumber.getText().toString(),s_make,s_model);
                }

            }
        });

        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Fetches the school's buses and shows them, or shows the empty view when the status is
     * anything other than "true".
     */
    public void getBusList(String s_school_id)
    {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        // The catch only covers exceptions thrown while building and subscribing the request;
        // failures during the call itself arrive in onError instead.
        try {
            disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                    .GetBusListing(s_school_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull BusApiResponse response) {
                            if(response!=null) {
                                // Status is a string compared with "true"; any other value, such
                                // as "false", is treated as having no buses.
                                if (response.getStatus().equals("true")) {
                                   // ar_buses is replaced here, so later searches run over this
                                   // result.
                                   ar_buses=response.getData();
                                    Log.e("Bus List",new Gson().toJson(response.getData()));
                                    adapter=new BusList_Adapter(BusList.this,ar_buses);
                                    recycler_buses.setAdapter(adapter);
                                    recycler_buses.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);
                                } else {
                                    // On a non-true status ar_buses keeps its previous contents,
                                    // so typing in the search box filters those earlier buses.
                                    recycler_buses.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The progress dialog is closed on both branches and in onError, so it
                            // never stays up after a response.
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
     * Reloads all makes. Both lists are cleared before the request, so while it runs, and after a
     * failure or a non-true status, they stay empty.
     */
    public void getMake(String s_school_id)
    {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_make));
        pd.setCancelable(false);
        pd.show();
        ar_make.clear();
        ar_make_names.clear();
        disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                .GetMakeList(s_school_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MakeApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull MakeApiResponse response) {
                        if(response!=null) {
                            if (response.getStatus().equals("true")) {
                                Log.e("Make List",new Gson().toJson(response.getData()));
                                // The server list replaces ar_make while the names are appended to
                                // the cleared names list, keeping index i of both lists on the
                                // same make.
                                ar_make = response.getData();
                                for(int i=0;i<ar_make.size();i++)
                                {
                                    // The spinner shows the vendor text, while callers read
                                    // getMakeId from ar_make at the same position.
                                    ar_make_names.add(ar_make.get(i).getVendor());
                                }
                                // Only the spinner stored in the field gets the new list, and only
                                // while alertDialog is showing; otherwise the names are used when
                                // the next dialog builds its adapter.
                                if(alertDialog!=null&&alertDialog.isShowing())
                                {
                                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(BusList.this, R.layout.spinner_text_black, ar_make_names);
                                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spn_bus_make.setAdapter(spinnerArrayAdapter2);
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

    }

    /**
     * Loads the models of one make and rebuilds the model spinner while alertDialog is showing.
     * Lists and the chosen model are cleared first, so models from a previously chosen make are
     * not mixed in, and a make without models is not saved with the previous make's model.
     */
    public void getModel(String s_school_id,String s_make)
    {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_model));
        pd.setCancelable(false);
        pd.show();
        ar_model.clear();
        ar_model_names.clear();
        s_model = null;
        disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                .GetModelList(s_school_id,s_make)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ModelApiResponse response) {
                        if(response!=null) {
                            if (response.getStatus().equals("true")) {
                                Log.e("Model List",new Gson().toJson(response.getData()));
                                // As in getMake, ar_model_names entry i names ar_model entry i, so
                                // a spinner position picks the right model id.
                                ar_model = response.getData();
                                for(int i=0;i<ar_model.size();i++)
                                {
                                    ar_model_names.add(ar_model.get(i).getModel());
                                }
                                // The model adapter and its listener are set only while
                                // alertDialog is showing; otherwise the lists are filled but
                                // s_model stays null until getModel runs again with the dialog
                                // open.
                                if(alertDialog!=null&&alertDialog.isShowing()) {
                                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text_black, ar_model_names);
                                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spn_bus_model.setAdapter(spinnerArrayAdapter2);
                                    spn_bus_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                           // A spinner with items reports its first position once
                                           // shown, so an untouched model spinner still sets the
                                           // first model's id.
                                           s_model = ar_model.get(position).getModelId();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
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

    }

    /**
     * Creates a make for the school and, on success, reloads the make list so the new vendor
     * appears in spinners built afterward.
     */
    public void AddMake(String s_school_id,String vendor)
    {

        JsonObject object= new JsonObject();
        object.addProperty("Vendor",vendor);
        object.addProperty("School_FirmId",s_school_id);
        // Role is NeededClass.ADMIN in each of the three request bodies built in this class.
        object.addProperty("Role", NeededClass.ADMIN);

        Log.e("Make Json",object.toString());

        disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                .PostMake(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response) {

                        // Nothing is retried on failure; the user must reopen the make dialog and
                        // type the name again.
                        Log.e("Make Add Response", response.getMessage());
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(BusList.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                            // The reload uses the school id cached in the field, not the argument
                            // of this method.
                            getMake(BusList.this.s_school_id);
                        }
                        else
                        {
                            Toast.makeText(BusList.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Make Error Response", e.getMessage() + " Failure");
                    }
                }));

    }

    /**
     * On success the models of s_make_id are reloaded.
     */
    public void AddModel(String s_school_id,String model_name,String make_id)
    {

        // Make_Id is the make id passed in, which ShowDialogModel takes from s_make_id; if that is
        // null, the body carries JSON null for it.
        JsonObject object= new JsonObject();
        object.addProperty("Model",model_name);
        object.addProperty("School_FirmId",s_school_id);
        object.addProperty("Make_Id",make_id);
        object.addProperty("Role", NeededClass.ADMIN);

        Log.e("Model Json",object.toString());

        disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                .PostModel(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response) {

                        Log.e("Model Add Response", response.getMessage());
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(BusList.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                            // The reload reads the field s_make_id as it is when the response
                            // arrives, not the make_id argument; getModel also clears s_model and
                            // the model lists.
                            getModel(BusList.this.s_school_id,s_make_id);
                        }
                        else
                        {
                            Toast.makeText(BusList.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Model Error Response", e.getMessage() + " Failure");
                    }
                }));

    }


    /**
     * Sends a new bus; vehicle_make and vehicle_model are ids, not names, because ShowDialog
     * passes s_make and s_model.
     */
    public void PostVehicle(String s_school_id,String vehicle_number,String vehicle_make,String vehicle_model)
    {

        JsonObject object= new JsonObject();
        object.addProperty("VehicleNumber",vehicle_number);
        object.addProperty("School_FirmId",s_school_id);
        object.addProperty("Role", NeededClass.ADMIN);
        object.addProperty("Vehicle_Make", vehicle_make);
        object.addProperty("Vehicle_Model", vehicle_model);
        // Application is the id read from shared preferences in onCreate and may be null.
        object.addProperty("Application", s_application_id);

        Log.e("Vehicle Json",object.toString());

        disposables.add(ApiClient.getClient(this).create(ApiInterface.class)
                .PostVehicle(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response) {

                        Log.e("Vehicle Add Response", response.getMessage());
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(BusList.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                            // A successful add reloads the bus list with its own progress dialog,
                            // so the new bus appears and ar_buses is refreshed for searching.
                            getBusList(BusList.this.s_school_id);
                        }
                        else
                        {
                            Toast.makeText(BusList.this,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        // The bus dialog closes whether the server accepted or rejected the bus,
                        // but stays open after a network error so the user can press save again.
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // After a network error nothing else changes: the list, the dialog
                        // contents and the chosen ids are kept as they were.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Vehicle Error Response", e.getMessage() + " Failure");
                    }
                }));

    }
}
