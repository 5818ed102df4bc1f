/*
 * Shows the alert messages for the logged-in student. onCreate reads the school, student and
 * application values from shared preferences, attaches a vertical LinearLayoutManager to the
 * RecyclerView, then calls GetAlertParent. That call fetches the alerts in the background. On the
 * main thread it then either installs a Notification_adapter over the returned data or shows a
 * toast for no data, a null body or a network error.
 */
package com.example.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.Notification_adapter;
import com.example.myapplication.mvvm.model.AlertMessageApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class notification extends AppCompatActivity {
    TextView main_title_txt;
    ImageView img_back;
    SharedPreferences sharedpreferences;
    String s_schoolid,s_studentid, s_application;
    RecyclerView notification_rec;
    LinearLayoutManager layoutManager;
    Notification_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        notification_rec = (RecyclerView) findViewById(R.id.notification_list);

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.notification));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Missing keys come back as null and go into the request as null.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_schoolid = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_studentid = sharedpreferences.getString(NeededClass.Login_StudentId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);

        // The layout manager is set before the fetch starts, so the RecyclerView can lay out rows
        // as soon as the adapter is attached.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        notification_rec.setLayoutManager(layoutManager);
        GetAlertParent();
    }

    /**
     * Queries by school, student and application on the io scheduler; the callbacks run on the
     * main thread because they touch the RecyclerView and show toasts.
     */
    public void GetAlertParent() {
        Single<AlertMessageApiResponse> call = ApiClient.getClient(this).create(ApiInterface.class).GetAlertParent(s_schoolid,
                s_studentid, s_application);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AlertMessageApiResponse>() {
                    @Override
                    public void onSuccess(AlertMessageApiResponse alertMessageApiResponse) {
                        Log.e("Notification Details", "" + new Gson().toJson(alertMessageApiResponse));
                        if (alertMessageApiResponse != null) {
                            // Status is a string compared exactly with "true"; any other value,
                            // including "True", counts as no data.
                            if (alertMessageApiResponse.getStatus().equals("true")) {
                                // Each run installs a new adapter, replacing any earlier one.
                                adapter = new Notification_adapter(getApplicationContext(), alertMessageApiResponse.getData());
                                notification_rec.setAdapter(adapter);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures land here; the list stays empty and the
                        // error is not logged.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
