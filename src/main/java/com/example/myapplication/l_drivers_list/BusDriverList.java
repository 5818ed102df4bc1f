/*
 * Loads the drivers registered under the logged-in institution and shows them in a vertical list.
 * onCreate reads the institution id from shared preferences, prepares the recycler view and calls
 * getDrivers. getDrivers shows a blocking progress dialog and requests the drivers on the io
 * scheduler. On a "true" status it builds a BusDriverAdapter on the main thread, and otherwise it
 * shows a toast. The subscription is held in a CompositeDisposable that onDestroy disposes, so a
 * response that arrives after the screen closes is not delivered.
 */
package com.example.myapplication.l_drivers_list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.BusDriverAdapter;
import com.example.myapplication.mvvm.model.Driver;
import com.example.myapplication.mvvm.model.DriverApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BusDriverList extends AppCompatActivity {

    TextView main_title_txt;
    ImageView img_back;
    RecyclerView recyclerviews;
    RecyclerView.LayoutManager layoutManager;
    BusDriverAdapter adapter;
    List<Driver> ar_drivers=new ArrayList<Driver>();
    String s_institution_id;
    SharedPreferences sharedpreferences;
    /**
     * Collects the request subscription so that onDestroy can cancel it in one call.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_list);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Null when no institution id was stored; it is passed unchanged to the request.
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);

        main_title_txt=findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.drivers_driverlist));
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerviews=findViewById(R.id.recyclerviews);
        // Tells the recycler that item changes do not alter its own size, so it can skip relayout
        // of itself.
        recyclerviews.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerviews.setLayoutManager(layoutManager);

        recyclerviews.setItemAnimator(new DefaultItemAnimator());

        // No adapter is attached until this call succeeds, so the list stays empty on a failure or
        // a false status.
        getDrivers();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending callbacks from touching the views, toast or dialog
        // of a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    public void getDrivers()
    {
        // Cannot be cancelled by the user; only the success, error or catch paths below dismiss
        // it.
        final ProgressDialog pd=new ProgressDialog(BusDriverList.this);
        pd.setMessage(getResources().getString(R.string.loading_drivers));
        pd.setCancelable(false);
        pd.show();

        try {
            ApiInterface apiService =
                    ApiClient.getClient(BusDriverList.this).create(ApiInterface.class);

            // Adding the observer returned by subscribeWith ties this request to the activity's
            // lifetime through disposables.
            disposables.add(apiService.GetDriverUnderSchool(s_institution_id).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<DriverApiResponse>() {

                        @Override
                        public void onSuccess(DriverApiResponse result) {
                            if(result!=null)
                            {
                                // The status is compared as the string "true". Any other value
                                // shows the server's message instead of a list.
                                if(result.getStatus().equals("true"))
                                {
                                    Log.e("Bus Driver List",new Gson().toJson(result.getData()));
                                    // Each successful load builds a fresh adapter on the returned
                                    // list rather than updating an existing one.
                                    ar_drivers=result.getData();
                                    adapter=new BusDriverAdapter(BusDriverList.this, ar_drivers);
                                    recyclerviews.setAdapter(adapter);
                                }
                                else
                                {
                                    Toast.makeText(BusDriverList.this,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getResources().
                                        getString(R.string.error),Toast.LENGTH_SHORT).show();
                            }
                            // Reached after every onSuccess branch, including a null result.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, whether network or parsing, shows the same
                            // network_error text.
                            Toast.makeText(getApplicationContext(),getResources().
                                    getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));

        }
        catch (Exception e)
        {
            // Only exceptions thrown while the client or the subscription is being set up land
            // here; the dialog is still dismissed.
            Log.e("Bus Driver Excp",""+e.toString());
            pd.dismiss();
        }
    }
}
