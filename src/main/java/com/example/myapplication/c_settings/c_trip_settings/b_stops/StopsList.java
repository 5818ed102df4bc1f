/*
 * Shows a school's stops in a searchable list and lets the user add a stop or edit one, both
 * through the same dialog layout. onCreate reads the school and application ids from shared
 * preferences, starts the currency load, wires the search box and buttons, and then loads the
 * stops. Each server call runs on an io thread, reports back on the main thread and is held in
 * disposables so onDestroy can cancel it. The field location carries coordinates between a dialog,
 * the map screen opened for a result (request 101 for add, 102 for edit) and the request built on
 * save, while ar_shown is the list that row taps and the edit result index into.
 */
package com.example.myapplication.c_settings.c_trip_settings.b_stops;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.myapplication.MapsActivityLocation;
import com.example.myapplication.R;
import com.example.myapplication.adapter.Stop_Adapter;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Currency_model;
import com.example.myapplication.mvvm.model.Stop;
import com.example.myapplication.mvvm.model.StopApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.example.myapplication.util.RecyclerItemClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StopsList extends AppCompatActivity {

    @BindView(R.id.main_title_txt)
    TextView tv_title;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.recycler_stops)
    RecyclerView recycler_stops;
    /**
     * et_name and et_location are reassigned each time the add dialog opens; the edit dialog uses
     * its own locals, so the 101 map result and getAddress write into the latest add dialog's
     * location field.
     */
    EditText et_name, et_location, et_search, amount;
    /**
     * The add dialog, kept in a field so its save button can dismiss it.
     */
    AlertDialog alertDialog;
    List<Stop> ar_stops = new ArrayList<>();
    // The stops the list shows now: all of them, or the search's matches.
    List<Stop> ar_shown = ar_stops;
    Stop_Adapter adapter;
    TextView empty;
    SharedPreferences sharedpreferences;
    /**
     * s_currency_id is set by the add dialog's spinner and sent by AddStop as Currency_ID.
     */
    String s_school_id, s_application_id,s_currency_id;
    /**
     * Sent as the Address of a new stop; in this class only getAddress changes it, to the first
     * geocoder result's sub-locality.
     */
    String address = "";
    /**
     * (0,0) means no point has been picked; the add button resets it to this before each new
     * dialog.
     */
    LatLng location = new LatLng(0, 0);
    /**
     * Row position of the last tapped stop within ar_shown, read again when the edit's map result
     * comes back.
     */
    int selected;

    /**
     * currency_names and currency_ids are parallel lists: index i of each describes the same
     * currency.
     */
    ArrayList<String> currency_names= new ArrayList<>();
    ArrayList<String> currency_ids= new ArrayList<>();
    List<Currency_model.Data> data;
    /**
     * Holds every pending server call so onDestroy can cancel them together.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_list);
       sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);
        empty=(TextView)findViewById(R.id.empty);
        // The currency list loads in the background, so the add dialog's spinner stays empty if it
        // opens before the reply arrives.
        getcurrency_details();
        et_search=(EditText)findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on the stop name: typing "ma" keeps "Main Gate"
                // and "Summa"; empty text keeps every stop.
                List<Stop> ar_filtered_stops= new ArrayList<>();
                for(Stop stop:ar_stops){
                if (stop.getStop().toLowerCase().contains(s.toString().toLowerCase())){
                    ar_filtered_stops.add(stop);
                }
                }
                // ar_shown must follow the filtered rows, otherwise a tap on row 0 would open the
                // first stop of the full list instead of the first match.
                ar_shown = ar_filtered_stops;
                adapter = new Stop_Adapter(ar_filtered_stops,StopsList.this);
                recycler_stops.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Binding has to happen before tv_title, img_back and img_add are used on the next lines.
        ButterKnife.bind(this);
        tv_title.setText(getResources().getString(R.string.stops));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale[] locale = Locale.getAvailableLocales();
                ArrayList<String> countries = new ArrayList<String>();
                for (Locale loc1 : locale)
                {
                    String country = loc1.getDisplayCountry();
                    if (country.length() > 0 && !countries.contains(country))
                    {
                        countries.add(country);
                    }
                }
                Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
                // Clears coordinates left over from an earlier edit or pick, so a new stop gets a
                // point only if one is picked in this dialog.
                location = new LatLng(0, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(StopsList.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.alert_add_shop, null);
                builder.setView(dialogView);
                 et_name = (EditText) dialogView.findViewById(R.id.et_stop_name);
                 et_location = (EditText) dialogView.findViewById(R.id.et_location);
                amount=(EditText)dialogView.findViewById(R.id.amount);
                Spinner spinner=(Spinner)dialogView.findViewById(R.id.sp_choose_currency);
                ArrayAdapter adapter;
                // The spinner shows currency_names, which is filled in the same loop as currency_ids, so
                // a spinner position is also the index of that currency's id.
                adapter = new ArrayAdapter(StopsList.this, android.R.layout.simple_spinner_item, currency_names);

                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position indexes currency_ids directly.
                        s_currency_id = currency_ids.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                et_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(StopsList.this,MapsActivityLocation.class);
                        // The result comes back in onActivityResult under 101, which fills
                        // location and this dialog's location field while the dialog stays open.
                        startActivityForResult(intent,101);
                    }
                });

                Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);

                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the name is required. Address, location and amount are sent as they
                        // are. location holds the point picked in this dialog, or (0,0).
                        if(et_name.getText().toString().isEmpty()){
                            et_name.setError("Enter Stop");
                            et_name.requestFocus();
                        }else{
                            // address is passed as it stands; nothing in the dialog itself sets
                            // it.
                            AddStop(s_school_id,et_name.getText().toString(),address,location,amount.getText().toString());
                            alertDialog.dismiss();

                        }

                    }
                });


                // The save listener reads alertDialog only when clicked, by which time it holds
                // this dialog.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The same view ButterKnife bound; here it gets its layout manager and animator.
        recycler_stops=(RecyclerView) findViewById(R.id.recycler_stops);
        recycler_stops.setHasFixedSize(true);
        recycler_stops.setLayoutManager(new LinearLayoutManager(this));
        recycler_stops.setItemAnimator(new DefaultItemAnimator());


        // Row taps open the edit dialog for the stop at that position in the currently shown list.
        recycler_stops.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        selected = position;
                        Stop stop = ar_shown.get(position);
                        // The edit keeps the stop's own position unless a new one is picked.
                        location = TextUtils.isEmpty(stop.getLatitude()) ? new LatLng(0, 0) : new LatLng(Double.parseDouble(stop.getLatitude()), Double.parseDouble(stop.getLongitude()));
                        showAlertDialogButtonClicked(stop.getLatitude()+","+ stop.getLongitude(),stop.getStop(),stop.getStopId());
                        Log.e("@@@@@", position + "");
                    }
                })
        );
        // First load; the list appears when the reply arrives.
        getStops(s_school_id);

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops replies from reaching views of an activity that is gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable progress dialog and replaces the list with the server's stops; the
     * dialog is dismissed on success, on a failed call and on an exception while setting the call
     * up.
     */
    public void getStops(String schoolid) {
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();
        try{
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            disposables.add(apiService.GetStopList(schoolid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StopApiResponse>()
                    {
                        @Override
                        public void onSuccess(StopApiResponse value)
                        {
                            if (value!=null){
                                // Status is compared as the string "true"; any other status hides
                                // the list and shows the empty view instead.
                                if(value.getStatus().equals("true")){
                                    Log.e("Stops List",new Gson().toJson(value.getData()));

                                    // ar_stops now holds the server list, which the search filters.
                                    ar_stops=value.getData();
                                    // After a reload the full list is shown even if the search box
                                    // holds text, until the next keystroke filters again.
                                    ar_shown = ar_stops;
                                    adapter = new Stop_Adapter(ar_stops, StopsList.this);
                                    recycler_stops.setAdapter(adapter);
                                    recycler_stops.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);

                                }else {
                                    recycler_stops.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // A null reply only shows a toast; the list keeps whatever it
                                // showed before.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                            }
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        }catch (Exception e){
            // Catches failures while building the client or subscribing, before any reply exists.
            Log.e("Stops List Exception",""+e.toString());
            pd.dismiss();
        }
    }


    /**
     * Builds the JSON body for a new stop from the arguments plus s_currency_id and
     * s_application_id, and posts it. Coordinates are rounded to text, so a stop added with no
     * picked point sends "0" for both latitude and longitude.
     */
    public void AddStop(String schoolid,String stop,String address,LatLng latLng,String amount) {

        // "#.###" keeps at most three decimals and drops trailing zeros, so 12.34567 becomes
        // "12.346", 12.5 becomes "12.5" and 0.0 becomes "0". The decimal separator is always a
        // point, whatever the device's locale.
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        // The key names, including "School/FirmId", are sent exactly as written.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Role", NeededClass.ADMIN);
        jsonObject.addProperty("School/FirmId", schoolid);
        jsonObject.addProperty("Stop_Name", stop);
        jsonObject.addProperty("Address", address);
        jsonObject.addProperty("Currency_ID", s_currency_id);
        jsonObject.addProperty("Amount", amount);
        jsonObject.addProperty("Latitude", ""+ df.format(latLng.latitude));
        jsonObject.addProperty("Longitude", ""+df.format(latLng.longitude));
        jsonObject.addProperty("Application", s_application_id);
       Log.e("Stop Json",jsonObject.toString());
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        disposables.add(apiService.PostStop(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse value)
                    {
                        Log.e("Stop Add Response",value.getMessage()+" Message");
                        if (value.getStatus().equals("true")){
                        // Reloading the whole list is how a new stop appears on screen; it also
                        // resets any search filter.
                        getStops(s_school_id);
                            Toast.makeText(StopsList.this, "Stop Added Successfully", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(StopsList.this, "Creation Failed. Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e)
                    {
                        // A failed call is only logged; the user sees no message.
                        Log.e("Stop Error Response",e.getMessage()+" Failure");

                    }
                }));
    }

    /**
     * Reverse-geocodes one result for the point; address becomes its sub-locality, while the
     * location field shows the raw "lat,lon" text rather than the address.
     */
    public void getAddress(Double lat,Double lon){
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        Log.e("Location", lat + " " + lon );
        try {
            addresses = gcd.getFromLocation(lat, lon, 1);
            // With no result, address keeps its previous value.
            if (addresses.size() > 0)
                address=addresses.get(0).getSubLocality();
            et_location.setText(lat+","+lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 101 comes from the add dialog, which is still open, so only location and its
        // text field change.
        if (requestCode==101 && resultCode == RESULT_OK) {
            // A missing extra defaults to 0, giving the no-point value (0,0).
            location = new LatLng(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lon", 0));
            et_location.setText(location.latitude+","+location.longitude);

        }
        // Request 102 comes from the edit dialog, which was dismissed when the map opened, so a
        // fresh edit dialog is built for the same row with the picked coordinates.
        if (requestCode==102 && resultCode == RESULT_OK) {
            location = new LatLng(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lon", 0));
            showAlertDialogButtonClicked(location.latitude+","+location.longitude,ar_shown.get(selected).getStop(),ar_shown.get(selected).getStopId());
        }
    }

    /**
     * Builds the edit dialog from the add layout, filled with the stop's name and a "lat,lon"
     * text; saving sends stopid with the typed name and the activity's location.
     */
    public void showAlertDialogButtonClicked(String location,String stopname,String stopid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_add_shop, null);
        builder.setView(dialogView);
        final EditText et_name = (EditText) dialogView.findViewById(R.id.et_stop_name);
        et_name.setText(stopname);
        final EditText et_location = (EditText) dialogView.findViewById(R.id.et_location);
        et_location.setText(location);
         AlertDialog dialog=builder.create();

        Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends the activity's location field, not the text in et_location:
                // the stop's own position, or the map pick made from this dialog.
                StopEdit(stopid,et_name.getText().toString(),StopsList.this.location);
                dialog.dismiss();
            }
        });

        et_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StopsList.this,MapsActivityLocation.class);
                startActivityForResult(intent,102);
                // Dismissed here because the 102 result opens a fresh dialog showing the new
                // point.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Sends the edited name and coordinates for stopid; the Address is always sent empty. On
     * success only a toast is shown and the list is not reloaded.
     */
    public void StopEdit(String stopid, String name,LatLng latLng) {

        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Role", NeededClass.ADMIN);
        jsonObject.addProperty("Role", NeededClass.ADMIN);
        jsonObject.addProperty("Stop_Id", stopid);
        jsonObject.addProperty("School/FirmId", s_school_id);
        jsonObject.addProperty("Stop_Name", name);
        jsonObject.addProperty("Address", "");
        // If either coordinate rounds to "0", both go out as empty strings: the default (0,0)
        // does, and so does a latitude of 0.0004, which formats as "0".
        if(df.format(latLng.latitude).equals("0") || df.format(latLng.longitude).equals("0")){
            jsonObject.addProperty("Latitude", "");
            jsonObject.addProperty("Longitude","" );
        }else {
            jsonObject.addProperty("Latitude", "" + df.format(latLng.latitude));
            jsonObject.addProperty("Longitude", "" + df.format(latLng.longitude));
        }
        jsonObject.addProperty("Application", s_application_id);
        Log.e("Stop Json",jsonObject.toString());
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        disposables.add(apiService.EditStop(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse value)
                    {
                        Log.e("Stop Add Response",value.getMessage()+" Message");
                        if (value.getStatus().equals("true")){
                            Toast.makeText(StopsList.this, "Stop Edited Successfully", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(StopsList.this, "Editing Failed. Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("Stop Error Response",e.getMessage()+" Failure");

                    }
                }));
    }



    /**
     * Fills currency_names and currency_ids as parallel lists from the currency API. Nothing clears them
     * first, so a second call would add every currency again. Here status is a boolean, unlike the
     * string status of the stop calls.
     */
    public void getcurrency_details() {
        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);
        disposables.add(apiService.GetCurrencyList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Currency_model>() {
                    @Override
                    public void onSuccess(Currency_model details) {
                        // Here status is read as a boolean; when it is false the lists stay empty.
                        if (details.getStatus()) {
                            data = details.getData();
                            for (int i = 0; i < data.size(); i++) {
                                currency_names.add(data.get(i).getCurrencyName());
                                // Ids are turned into strings so one can be sent as Currency_ID
                                // without conversion.
                                currency_ids.add(data.get(i).getCurrency_ID() + "");
                            }

                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                        // On failure the spinner's lists stay empty for the life of this screen,
                        // because nothing calls this again.
                        Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
