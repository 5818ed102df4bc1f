/*
 * Shows the administrators of one institution in a vertical list. onCreate reads the institution
 * id from the launching intent and the application id from the login preferences, wires the back
 * button and the list, then makes one request through AdminListing. That request runs on an IO
 * thread and reports on the main thread. A success status fills the list through AdminAdapter, and
 * any other outcome shows a toast. Each subscription goes into a CompositeDisposable that is
 * disposed when the activity is destroyed.
 */
package com.example.myapplication;

import android.app.ProgressDialog;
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

import com.example.myapplication.mvvm.model.AdminApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class AdminActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String s_application_id,s_institution_id;
    ImageView img_back;
    TextView main_title_txt;
    RecyclerView recyclerviews;
    /**
     * Collects the request subscription so that onDestroy can cancel it with a single dispose
     * call.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_list);
        sharedPreferences=getSharedPreferences(NeededClass.SHARED_PREFERENCE,MODE_PRIVATE);
        // Null when the launching intent carries no institution_id extra; it is sent to the
        // request as it is.
        s_institution_id=getIntent().getStringExtra("institution_id");
        // Null when no login has stored an application id; like the institution id, it is passed
        // on unchanged.
        s_application_id=sharedPreferences.getString(NeededClass.Login_Application,null);
        main_title_txt=(TextView)findViewById(R.id.main_title_txt);
        main_title_txt.setText(R.string.admin);
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerviews=(RecyclerView)findViewById(R.id.recyclerviews);
        // Tells the RecyclerView that its own size does not change with the number of rows, so it
        // can skip a full relayout when the adapter is replaced.
        recyclerviews.setHasFixedSize(true);
        recyclerviews.setLayoutManager(new LinearLayoutManager(this));
        recyclerviews.setItemAnimator(new DefaultItemAnimator());

        //api call
        AdminListing();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a pending response from reaching onSuccess or onError after
        // the screen is gone.
        disposables.dispose();
        super.onDestroy();
    }

    public void AdminListing()
    {

        ProgressDialog pd;
        pd=new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_admin));
        // The dialog cannot be cancelled, so each path below must dismiss it: success, failure
        // status, error callback and the catch block.
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiInterface= ApiClient.getClient(this).create(ApiInterface.class);
            disposables.add(apiInterface.GetAdminUnderSchool(s_institution_id,s_application_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AdminApiResponse>() {
                        @Override
                        public void onSuccess(AdminApiResponse adminApiResponse) {
                            // Status arrives as a string, and only the exact text "true" counts as
                            // success.
                            if(adminApiResponse.getStatus().equals("true"))
                            {
                                Log.e("Admin List Resp",new Gson().toJson(adminApiResponse.getData()));
                                AdminAdapter adapters;
                                adapters=new AdminAdapter(AdminActivity.this,adminApiResponse.getData());
                                // A new adapter is built for each successful response rather than
                                // updating an existing one.
                                recyclerviews.setAdapter(adapters);

                            }
                            else
                            {
                                // The empty-string prefix turns a null message into the text
                                // "null" instead of failing.
                                Toast.makeText(AdminActivity.this,""+adminApiResponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(AdminActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        }
        catch(Exception e)
        {
            // Reached only when building the client or subscribing throws at once; network and
            // parse failures arrive through onError instead.
            Log.e("Admin List Exception", e.getLocalizedMessage());
            pd.dismiss();
        }

    }
}
