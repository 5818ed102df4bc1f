/*
 * Fetches and shows delayed buses for a single date chosen by the user. onCreate wires the back
 * and date-picker icons, reads the login values from shared preferences, and requests the current
 * date; each date picked in the dialog triggers another request for that date.
 * GetDelayedBusListing sends the school id, the date string and the application id, then on a
 * "true" status splits the rows into parallel lists of bus numbers and message lists for
 * ExpandableRecyclerViewDelayAdapter, and otherwise shows the empty view. myCalendar carries the
 * last picked date between dialog openings.
 */
package com.example.myapplication.d_delayed_bus;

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
import com.example.myapplication.adapter.ExpandableRecyclerViewDelayAdapter;
import com.example.myapplication.mvvm.model.DelayedBusApiResponse;
import com.example.myapplication.mvvm.model.DelayedBusMessage;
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

/**
 * Screen listing delayed buses of the logged-in user's school on one date, each bus expanding to its
 * messages. The list opens on today's date.
 */
public class DelayedBus extends AppCompatActivity {

    RecyclerView expanderRecyclerView;
    String s_userid;
    SharedPreferences sharedpreferences;
    String s_application,s_schoolid,s_role;
    ImageView img_back;
    TextView main_title_txt;
    ImageView img_datepicker;
    /**
     * Starts at the current moment and changes only in onDateSet, so the dialog opens on today
     * until a date is picked, then on the last pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delay_bus);

        main_title_txt = (TextView)findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.delayed_bus));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayedBus.this.finish();
            }
        });


        // DatePicker months are zero-based, hence month+1. The parts are zero-padded, as on the
        // first load: month 2 and day 5 give "-03-05".
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dpicker, int year,int month, int dayOfMonth) {
                // The picked values are stored before the request, so the next dialog opens on
                // this date even if the request fails.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String datenew = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);

                // Uses the school and application ids read in onCreate; the listener only runs
                // after onCreate has finished, so they are set by then.
                GetDelayedBusListing(s_schoolid,datenew, s_application);

            }
        };

        img_datepicker = (ImageView) findViewById(R.id.img_datepicker);
        img_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myCalendar's MONTH is zero-based like the dialog's month argument, so it is
                // passed without adjustment.
                DatePickerDialog dialog = new DatePickerDialog(DelayedBus.this, dateSetListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });

        expanderRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // getString returns null for any key that was never stored; the school and application ids
        // are sent as read.
        sharedpreferences =  getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId,null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application,null);
        s_schoolid = sharedpreferences.getString(NeededClass.Login_SchoolFirmId,null);
        s_role = sharedpreferences.getString(NeededClass.Login_Role,null);

        // The initial date uses the zero-padded yyyy-MM-dd pattern with ASCII digits (Locale.US).
        String cDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The first request; later ones come only from the date picker.
        GetDelayedBusListing(s_schoolid,cDate, s_application);

    }


    /**
     * There is no progress dialog, and each successful result replaces the list's adapter.
     */
    public void GetDelayedBusListing(String i_schoolid,String i_date,String i_application){

        // A client is created on each call.
        ApiInterface apiService =
                ApiClient.getClient(DelayedBus.this).create(ApiInterface.class);

        apiService.GetDelayedBusListing(i_schoolid,i_date,i_application).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DelayedBusApiResponse>() {
                    @Override
                    public void onSuccess(DelayedBusApiResponse response) {
                            // The whole response is logged as JSON before it is checked.
                            Gson gson = new Gson();
                            String json = gson.toJson(response);
                            Log.e("Delayed Bus Details", json);
                            if (response != null) {
                                if(response.getStatus().equals("true")){

                                    // nameAr and messageAr are index-aligned: rows {bus "7",
                                    // messages m1} and {bus "9", messages m2} give nameAr
                                    // ["7","9"] and messageAr [m1, m2], so index i pairs a bus
                                    // with its messages.
                                    ArrayList<String> nameAr = new ArrayList<String>();
                                    ArrayList<List<DelayedBusMessage>> messageAr = new ArrayList<List<DelayedBusMessage>>();
                                    for(int i=0;i<response.getData().size();i++){
                                        nameAr.add(response.getData().get(i).getBusNumber());
                                        messageAr.add(response.getData().get(i).getMessages());
                                    }
                                    // A "true" status with zero rows still takes this branch,
                                    // showing an empty list and hiding the empty view.
                                    expanderRecyclerView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.empty).setVisibility(View.GONE);
                                    ExpandableRecyclerViewDelayAdapter expandableRecyclerViewAdapter = new ExpandableRecyclerViewDelayAdapter(getApplicationContext(),nameAr,messageAr);
                                    expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    expanderRecyclerView.setAdapter(expandableRecyclerViewAdapter);
                                }
                                else{
                                    // Any other status shows the generic no_data text, not the
                                    // server's message.
                                    expanderRecyclerView.setVisibility(View.GONE);
                                    TextView empty = (TextView) findViewById(R.id.empty);
                                    empty.setVisibility(View.VISIBLE);
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                // A null response gets the same empty view as a non-true status,
                                // with an error toast instead.
                                expanderRecyclerView.setVisibility(View.GONE);
                                TextView empty = (TextView) findViewById(R.id.empty);
                                empty.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only a toast; the list from the previous date stays shown.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
