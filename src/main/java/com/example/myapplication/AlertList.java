/*
 * Lists the alert types of the logged-in school and lets the user add a new one. onCreate reads
 * the school id, role and application from the login preferences, then GetAllAlerts fetches the
 * types. Their names fill a ListView, while the full Alert objects are kept in a parallel list, so
 * a tapped row can open MessageTemplate with that alert's type id. The add icon opens a dialog
 * whose save button sends the entered name and the three stored values through PostAlertType,
 * which closes the screen on success. Both requests run on an IO thread and report on the main
 * thread.
 */
package com.example.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.mvvm.model.Alert;
import com.example.myapplication.mvvm.model.AlertApiResponse;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlertList extends AppCompatActivity {

    ImageView img_back, img_add;
    ListView lv_emergecny;
    TextView main_title_txt;
    SharedPreferences sharedPreferences;
    String s_schoolid, s_role, s_application;
    /**
     * Kept in the same order as ar_alert_names, so a row position in the ListView indexes both
     * lists.
     */
    List<Alert> ar_alerts=new ArrayList<>();
    /**
     * Only ever appended to; each successful load adds the names of the alerts it returns.
     */
    List<String> ar_alert_names=new ArrayList<>();
    /**
     * Held as a field because the save listener is created before the dialog is built, and it
     * needs the dialog in order to dismiss it.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_emergency_list);
        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_schoolid = sharedPreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_role = sharedPreferences.getString(NeededClass.Login_Role, null);
        s_application = sharedPreferences.getString(NeededClass.Login_Application, null);

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.alert));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_emergecny=(ListView) findViewById(R.id.lv_emergecny_list);
        lv_emergecny.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(),MessageTemplate.class);
                // Relies on the row position matching the index in ar_alerts. Before any data
                // loads the list is empty, so no row can be tapped.
                intent.putExtra("alert_id",ar_alerts.get(position).getAlertTypeId());
                startActivity(intent);
            }
        });

        //add icon
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });

        //api call
        GetAllAlerts();
    }

    public void ShowDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Passing no parent is fine here because the dialog supplies its own container when
        // setView is used.
        View alertLayout = getLayoutInflater().inflate(R.layout.create_alert_type, null);
        alertDialogBuilder.setView(alertLayout);

        EditText et_alert = (EditText) alertLayout.findViewById(R.id.et_stop_name);
        Button btn_save = (Button) alertLayout.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name leaves the dialog open with an error on the field, and nothing is
                // sent.
                if (et_alert.getText().toString().isEmpty()) {
                    et_alert.setError("Enter Name");
                } else {
                    PostAlertType(et_alert.getText().toString(),s_schoolid,s_role,s_application);
                    // The dialog closes at once; the result of the request is shown later as a
                    // toast.
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //POST ALERT TYPE
    public void PostAlertType(String AlertType, String School_FirmId, String Role, String Application)
    {
        // Builds the request body one field at a time; a value missing from preferences is added
        // as a JSON null.
        JsonObject object=new JsonObject();
        object.addProperty("AlertType",AlertType);
        object.addProperty("School_FirmId",School_FirmId);
        object.addProperty("Role",Role);
        object.addProperty("Application",Application);

        Log.e("Post Alert Type",object.toString());
        ApiInterface apiInterface= ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.PostAlertType(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        Log.e("Post Alert Type", apiResponse.getMessage());
                        // Same rule as the list request: only the exact string "true" means
                        // success.
                        if(apiResponse.getStatus().equals("true"))
                        {
                            Toast.makeText(AlertList.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            // On success the screen finishes rather than reloading, so the new
                            // type shows the next time the list is opened.
                            finish();
                        }
                        else
                        {
                            Toast.makeText(AlertList.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the application context so that the toast does not depend on this
                        // activity still being shown.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Alert Type", e.getMessage()+ " Failure");
                    }
                });
    }

    //GET ALL ALERTS
    public void GetAllAlerts()
    {
        ApiInterface apiInterface= ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetAllAlerts(s_schoolid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AlertApiResponse>() {
                    @Override
                    public void onSuccess(AlertApiResponse alertApiResponse) {
                        Log.e("Student Available Resp",new Gson().toJson(alertApiResponse));
                        // A null response gets a generic error toast, while any status other than
                        // "true" is reported as no data.
                        if(alertApiResponse!=null)
                        {
                            if(alertApiResponse.getStatus().equals("true"))
                            {
                                // Replaces the stored alerts with the server's list; the loop then
                                // appends their names in the same order, keeping positions
                                // aligned.
                                ar_alerts=alertApiResponse.getData();
                                for(int i=0;i<ar_alerts.size();i++)
                                {
                                    ar_alert_names.add(ar_alerts.get(i).getAlertType());
                                }
                                // Each row inflates alert_emergency_list_item and writes the alert
                                // name into its textView62 view.
                                ArrayAdapter<String> alert_adpt=new ArrayAdapter<String>(AlertList.this,R.layout.alert_emergency_list_item,R.id.textView62,ar_alert_names);
                                lv_emergecny.setAdapter(alert_adpt);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
