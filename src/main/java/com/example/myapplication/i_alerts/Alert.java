/*
 * Lists one school's alerts for a single day, grouped by bus, in an expandable list. On start it
 * reads the school and application ids from shared preferences and requests today's alerts.
 * Choosing a day in the date dialog repeats the same request for that day. Each reply either
 * replaces the list adapter with bus numbers and their messages, or empties the list.
 */
package com.example.myapplication.i_alerts;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ExpandableRecyclerViewAlertAdapter;
import com.example.myapplication.mvvm.model.AlertInfo;
import com.example.myapplication.mvvm.model.AlertInfoApiResponse;
import com.example.myapplication.mvvm.model.AlertInfoMessage;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Alert extends AppCompatActivity {


    ImageView img_back,img_datepicker;
    TextView main_title_txt;
    String s_userid,s_school_id,s_application;
    RecyclerView expanderRecyclerView;
    SharedPreferences sharedpreferences;
    /**
     * Starts at the current moment and is overwritten by each pick, so the dialog reopens on the
     * last chosen day rather than on today.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_list);

        //Initializing shared preference
        sharedpreferences = this.getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Each lookup gives null when the key was never stored, and that value goes into the
        // request as it is.
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);

        //Initializing variables
        main_title_txt=(TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.alert));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Calendar Listener
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only year, month and day change; the time fields keep whatever they held when
                // the calendar was created.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The picker's month is zero-based, hence +1. Parts are zero-padded, as in the
                // startup request: monthOfYear 2 and day 5 give "-03-05".
                String date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);

                //API call
                GetAlertsAdmin(s_school_id,date,s_application);
            }
        };

        //Calendar Pop Up
        img_datepicker=(ImageView) findViewById(R.id.img_datepicker);
        img_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.MONTH is zero-based like the dialog's month argument, so it passes
                // through without adjustment.
                new DatePickerDialog(Alert.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        expanderRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //API calls
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date currentDate = new Date();
        String todays_date = (dateFormat.format(currentDate));
        GetAlertsAdmin(s_school_id,todays_date,s_application);
    }

    /**
     * Runs the request on an IO thread and delivers the result on the main thread, because the
     * callbacks touch views and show toasts. The call is made both at startup and after every date
     * pick, and each successful reply replaces what the list shows.
     */
    public void GetAlertsAdmin(String s_institution,String s_date,String s_application) {

        ApiClient.getClient(Alert.this).create(ApiInterface.class).GetAlertsAdmin(s_institution,s_date,s_application).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AlertInfoApiResponse>() {
            @Override
            public void onSuccess(AlertInfoApiResponse AlertInfoApiResponse) {

                // Logs the whole reply serialized as JSON, at error level.
                Log.e("Delayed Bus Details", new Gson().toJson(AlertInfoApiResponse));
                if (AlertInfoApiResponse!=null)
                {
                    // Status is a string; any value other than "true" shows the no-data message
                    // and takes the previous date's list off the screen.
                    if (AlertInfoApiResponse.getStatus().equals("true"))
                    {

                        // The two lists are filled in the same loop, so index i of ar_buses names
                        // the bus whose messages sit at index i of ar_alerts.
                        ArrayList<String> ar_buses=new ArrayList<>();
                        ArrayList<List<AlertInfoMessage>> ar_alerts=new ArrayList<>();
                        for (int i=0;i<AlertInfoApiResponse.getData().size();i++) {
                            ar_buses.add(AlertInfoApiResponse.getData().get(i).getBusNumber());
                            ar_alerts.add(AlertInfoApiResponse.getData().get(i).getMessages());
                        }

                        ExpandableRecyclerViewAlertAdapter adapter = new ExpandableRecyclerViewAlertAdapter(Alert.this, ar_buses,ar_alerts);
                        // A new layout manager and adapter are installed on every successful
                        // reply, replacing the previous date's list.
                        expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        expanderRecyclerView.setAdapter(adapter);

                    }
                    else
                    {
                        // A null adapter leaves the list with nothing to show.
                        expanderRecyclerView.setAdapter(null);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // A null body keeps the current list and only shows the generic error message.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Any error the request emits lands here. The list keeps whatever it showed
                // before.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        });

    }
}
