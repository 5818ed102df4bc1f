/*
 * Shows the licence list for the signed-in user. onCreate sets up the list and passes the stored
 * user id to LicenceListing, which fetches the licences. On status "true" it hands the returned
 * data to a LicenceAdapter; otherwise it shows the server's message. A network failure shows a
 * generic error. In both failure cases the list is left without an adapter.
 */
package com.example.myapplication.c_settings.a_admin_settings.c_licence_listing;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.LicenceAdapter;
import com.example.myapplication.mvvm.model.LicenceApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The licences of the signed-in user's institutions; a row's admin count opens its admins.
 */
public class Licence_listing extends AppCompatActivity {
    ImageButton img_back;
    TextView main_title_txt;
    RecyclerView recyclerviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licence_listing);
        // Only the user id is read from these preferences. It is null when none is stored and is
        // passed on as is.
        SharedPreferences sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(R.string.dashboard_licence);
        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerviews = (RecyclerView) findViewById(R.id.recyclerviews);
        // The layout manager has to be set before the adapter can lay out rows;
        // LinearLayoutManager gives a vertical list by default.
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));

        LicenceListing(sharedPreferences.getString(NeededClass.Login_UserId, null));
    }

    /**
     * Called once from onCreate. Each successful call builds a fresh adapter, replacing whatever
     * the list showed before.
     */
    public void LicenceListing(String s_user_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_licences));
        pd.setCancelable(false);
        // The dialog cannot be cancelled and blocks the screen until a callback dismisses it.
        // Because of observeOn, both callbacks run on the main thread and may set the adapter.
        pd.show();
        ApiClient.getClient(this).create(ApiInterface.class)
                .GetLicenseListing(s_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LicenceApiResponse>() {
                    @Override
                    public void onSuccess(LicenceApiResponse licenceApiResponse) {
                        pd.dismiss();
                        if (licenceApiResponse.getStatus().equals("true"))
                            recyclerviews.setAdapter(new LicenceAdapter(Licence_listing.this, licenceApiResponse.getData()));
                        else
                            Toast.makeText(Licence_listing.this, "" + licenceApiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(Licence_listing.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
