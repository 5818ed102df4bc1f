/*
 * Shows the school's class list, fetched from the server with the school firm id and application
 * read from shared preferences. The RecyclerView shows the returned classes, or the empty view
 * when the server reports failure. The add button opens ClassSettings for a result, and
 * onActivityResult reloads the list whenever that screen returns.
 */
package com.example.myapplication.c_settings.b_user_settings.c_class_list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ClassListAdapter;
import com.example.myapplication.mvvm.model.ClassListApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class ClassList extends AppCompatActivity {
    ImageView img_back,img_add;
    RecyclerView recycler_classes;
    TextView tv_title,empty;
    /**
     * Read once in onCreate; either may be null if the login keys were never stored, and they are
     * passed unchanged to every getClasses call.
     */
    String s_school_id,s_application;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_class_list);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);

        empty = findViewById(R.id.empty);

        tv_title=(TextView)findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.user_settings_class_list));

        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_add=(ImageView)findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ClassList.this, ClassSettings.class);
                // Starting for a result is what triggers onActivityResult, and so the reload, when
                // ClassSettings closes; request code 1 is not checked on return.
                startActivityForResult(intent,1);
            }
        });

        recycler_classes =findViewById(R.id.recyclerview);
        recycler_classes.setHasFixedSize(true);
        recycler_classes.setLayoutManager(new LinearLayoutManager(this));
        // First load; every later load comes from onActivityResult.
        getClasses(s_school_id,s_application);

    }
    /**
     * Shows a progress dialog, runs the request on an io thread and delivers the result on the
     * main thread so views can be changed; the success path, the error path and the catch block
     * each dismiss the dialog.
     */
    public void getClasses(String s_school_Firm_Id,String s_application){
        final ProgressDialog pd = new ProgressDialog(ClassList.this);
        pd.setMessage(getResources().getString(R.string.loading_classes));
        // Not cancelable, so the dialog stays until one of the result paths dismisses it.
        pd.setCancelable(false);
        pd.show();

        try{
            ApiInterface apiService = ApiClient.getClient(ClassList.this).create(ApiInterface.class);
            Single<ClassListApiResponse> call = apiService.GetClassList(s_school_Firm_Id,s_application);
            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ClassListApiResponse>() {
                    @Override
                    public void onSuccess(ClassListApiResponse classListApiResponse) {
                    if (classListApiResponse!=null){
                        // Only the literal status string "true" counts as success; any other
                        // value, such as "false", hides the list and shows the empty view.
                        if (classListApiResponse.getStatus().equals("true")){

                            Log.e("Class List",new Gson().toJson(classListApiResponse.getData()));

                            // A new adapter is built on each load, so a reload replaces the whole
                            // list rather than merging with it.
                            ClassListAdapter classListAdapter=new ClassListAdapter(ClassList.this,classListApiResponse.getData());
                            recycler_classes.setAdapter(classListAdapter);
                            recycler_classes.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);

                        } else{
                            recycler_classes.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                    } else{
                        // With a null response only the toast appears; the list and empty view
                        // keep their current visibility.
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    pd.dismiss();

                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while building the client or subscribing; failures of
            // the request itself arrive in onError instead.
            Log.e("Class Excp", e.toString() + "");
            pd.dismiss();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request code or result code is, so any return from ClassSettings
        // refreshes the list.
        getClasses(s_school_id,s_application);
    }
}
