/*
 * Shows the admin settings menu as a list and routes each tap to another settings screen, or, for
 * the attendance entry, to a dialog on this screen. What the list holds depends on the stored
 * license type. With MULTIPLE an extra first entry for super-admin settings shifts every other
 * entry down by one, so the click handler re-reads the license type to map a position to its
 * screen. The attendance dialog loads the school's options into the shared checkbox rg through
 * GetAttendanceOptionsPerSchool and records the checkbox state in the parallel op and enable
 * lists. PostAttendanceOption sends those lists to the server when Save is pressed.
 */
package com.example.myapplication.c_settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.c_settings.b_user_settings.UserSettings;
import com.example.myapplication.c_settings.c_trip_settings.TripSettings;
import com.example.myapplication.c_settings.d_assign_settings.AssignSettings;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.AttendanceOptionsApiResonse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class SettingsAdmin extends AppCompatActivity {

    ImageButton img_back;
    TextView main_title_txt;
    ListView lv_settings;
    /**
     * Menu labels in display order; the positions in the click switch index into this list.
     */
    ArrayList<String> ar_setting = new ArrayList<>();
    SharedPreferences sharedpreferences;
    /**
     * Parallel lists: entry j of op is an option id and entry j of enable is its "True"/"False"
     * state. PostAttendanceOption pairs them by index, so enable must be at least as long as op.
     */
    ArrayList<String>enable=new ArrayList<String>();
    ArrayList<String>op=new ArrayList<String>();
    /**
     * s_schoolid is read from shared preferences in onCreate and sent with both the per-school
     * fetch and the save request.
     */
    String s_schoolid,s_choosen_id;
    int opt=0,clear=0;

    /**
     * Checkbox inside the current attendance dialog; reassigned each time showDialog runs and
     * written to by the network callbacks.
     */
    CheckBox rg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        sharedpreferences=getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);

        // Defaults to an empty string when no school id was stored at login.
        s_schoolid=sharedpreferences.getString(NeededClass.Login_SchoolFirmId,"");
        img_back=(ImageButton)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        main_title_txt=(TextView)findViewById (R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.settings));

        lv_settings=(ListView)findViewById(R.id.lv_settings);

        // Only a MULTIPLE license adds the super-admin entry at index 0. With it the list has five
        // items and attendance is at position 4; without it there are four items and attendance is
        // at position 3.
        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
            ar_setting.add(getResources().getString(R.string.dashboard_admin_settings));
        }
        ar_setting.add(getResources().getString(R.string.user_settings));
        ar_setting.add(getResources().getString(R.string.trip_settings));
        ar_setting.add(getResources().getString(R.string.assign_settings));
        ar_setting.add(getResources().getString(R.string.attendance_settings));

        final ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_text, R.id.txt_one,ar_setting);
        lv_settings.setAdapter(adapter);

        lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fixed order is super-admin, user, trip, assign, attendance. For MULTIPLE a
                // position maps straight onto that order; otherwise it maps to the next entry,
                // because the super-admin row is absent. For example, position 1 opens
                // UserSettings for MULTIPLE and TripSettings otherwise.
                switch (position){
                    case 0:
                        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
                            Intent su_set = new Intent(SettingsAdmin.this, SettingsSuperAdmin.class);
                            startActivity(su_set);
                        }else {
                            Intent user_set = new Intent(SettingsAdmin.this, UserSettings.class);
                            startActivity(user_set);
                        }
                        break;
                    case 1:
                        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
                            Intent user_set = new Intent(SettingsAdmin.this, UserSettings.class);
                            startActivity(user_set);
                        }else {
                            Intent trip_set = new Intent(SettingsAdmin.this, TripSettings.class);
                            startActivity(trip_set);
                        }
                       break;
                    case 2:
                        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
                            Intent trip_set = new Intent(SettingsAdmin.this, TripSettings.class);
                            startActivity(trip_set);
                        }else {
                            Intent assign_set = new Intent(SettingsAdmin.this, AssignSettings.class);
                            startActivity(assign_set);
                        }
                        break;
                    case 3:
                        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
                            Intent assign_set = new Intent(SettingsAdmin.this, AssignSettings.class);
                            startActivity(assign_set);
                        }else {
                            showDialog(SettingsAdmin.this);
                        }
                        break;
                    // Position 4 exists only in the five-item MULTIPLE list, so no else branch is
                    // needed.
                    case 4:
                        //Attendance settings dialog
                        if (sharedpreferences.getString(NeededClass.Login_LicenseTypeId, "").equals(NeededClass.MULTIPLE)) {
                            showDialog(SettingsAdmin.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the attendance dialog, starts the asynchronous fetch of the school's options, then
     * assigns rg and wires it and the Save button. The fetch callback writes to rg, but it is
     * delivered on the main thread after this method has returned, so rg and its listener are
     * already set by then.
     */
    public void showDialog(Activity activity){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.attendance_settings);
        GetAttendanceOptionsPerSchool();
        rg=(CheckBox)dialog.findViewById(R.id.rg);
        // Each toggle replaces both lists with a single entry for option id "1", so only the
        // latest state is kept. For example, checking then unchecking leaves op=["1"] and
        // enable=["False"].
        rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    op.clear();
                    enable.clear();
                    op.add("1");
                    enable.add("True");
                } else {
                    op.clear();
                    enable.clear();
                    op.add("1");
                    enable.add("False");
                }
            }
        });

        Button btn_save = (Button)dialog.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once; the outcome of the save is reported later by a toast
                // from PostAttendanceOption's callbacks.
                PostAttendanceOption(s_choosen_id, s_schoolid);
                dialog.dismiss();
            }
        });
        // Copies the window's current attributes so that only the width and height change. The
        // dialog then spans the screen width and wraps its content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    //GET ATTENDANCE OPTIONS
    public void GetAttendanceOptions() {
        // Loads the general option list into rg without touching its checked state. rg must
        // already have been assigned by showDialog, because the callback writes to it. The
        // blocking progress dialog is dismissed on every outcome: success, error status, error
        // callback or a thrown exception.
        final ProgressDialog pd = new ProgressDialog(SettingsAdmin.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try {
            Retrofit retrofit = ApiClient.getClient(SettingsAdmin.this);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            apiInterface.GetAttendanceOptions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AttendanceOptionsApiResonse>() {
                        @Override
                        public void onSuccess(AttendanceOptionsApiResonse sAttendanceOptionsApiResonse) {
                            Log.e("Attendance Options Resp",new Gson().toJson(sAttendanceOptionsApiResonse.getData()));

                            if (sAttendanceOptionsApiResonse != null) {
                                // The server reports success as the string "true"; any other
                                // status is shown to the user as its message.
                                if (sAttendanceOptionsApiResonse.getStatus().equals("true")) {
                                    // Each iteration overwrites the single checkbox, so with
                                    // several options only the last option's id and label remain.
                                    for (int i = 0; i < sAttendanceOptionsApiResonse.getData().size(); i++) {
                                        rg.setTag(sAttendanceOptionsApiResonse.getData().get(i).getOptionId());
                                        rg.setText(sAttendanceOptionsApiResonse.getData().get(i).getOption());

                                    }

                                } else {
                                    Toast.makeText(SettingsAdmin.this, "" + sAttendanceOptionsApiResonse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SettingsAdmin.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(SettingsAdmin.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                            pd.dismiss();
                        }
                    });
        } catch (Exception ex) {
            Log.e("Attendance Options Excp", "" + ex.toString());
            pd.dismiss();
        }
    }

    //GET ATTENDANCE OPTIONS PER SCHOOL
    public void GetAttendanceOptionsPerSchool() {
        // Same flow as GetAttendanceOptions, but the request is scoped to s_schoolid and the
        // checkbox's checked state is also restored from the server.
        final ProgressDialog pd = new ProgressDialog(SettingsAdmin.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try {
            Retrofit retrofit = ApiClient.getClient(SettingsAdmin.this);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            apiInterface.GetAttendenceOptionPerSchool(s_schoolid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AttendanceOptionsApiResonse>() {
                        @Override
                        public void onSuccess(AttendanceOptionsApiResonse sAttendanceOptionsApiResonse) {
                            Log.e("Attendance Options Resp",new Gson().toJson(sAttendanceOptionsApiResonse.getData()));

                            if (sAttendanceOptionsApiResonse != null) {
                                if (sAttendanceOptionsApiResonse.getStatus().equals("true")) {
                                    for (int i = 0; i < sAttendanceOptionsApiResonse.getData().size(); i++) {
                                        rg.setTag(sAttendanceOptionsApiResonse.getData().get(i).getOptionId());
                                        rg.setText(sAttendanceOptionsApiResonse.getData().get(i).getOption());
                                        // Checking the box fires the listener set in showDialog.
                                        // An option already enabled on the server therefore fills
                                        // op and enable with "1"/"True" before the user touches
                                        // anything. A disabled option leaves the box unchecked and
                                        // the lists as they were.
                                        if(sAttendanceOptionsApiResonse.getData().get(i).getEnabled().equals("true")){
                                            rg.setChecked(true);
                                        }
                                    }
                                } else {
                                    Toast.makeText(SettingsAdmin.this, "" + sAttendanceOptionsApiResonse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SettingsAdmin.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(SettingsAdmin.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                            pd.dismiss();
                        }
                    });
        } catch (Exception ex) {
            Log.e("Attendance Options Excp", "" + ex.toString());
            pd.dismiss();
        }
    }

    // POST ATTENDANCE OPTION DETAILS
    public void PostAttendanceOption(String s_choosen_id, String s_schoolid) {
        // Builds a body of the form {School_FirmId, Role, Options:[{OptionId, Enabled}, ...]} from
        // the school id and the op/enable pairs. For example, op=["1"] and enable=["True"] give
        // Options [{"OptionId":"1","Enabled":"True"}]; empty lists give an empty Options array.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("School_FirmId", s_schoolid);
        // Role is sent as a number parsed from NeededClass.ADMIN; Integer.valueOf throws if that
        // constant does not parse as an integer.
        jsonObject.addProperty("Role", Integer.valueOf(NeededClass.ADMIN));
        JsonArray array = new JsonArray();

        for (int j = 0; j < op.size(); j++) {
            Log.e("op.size", "op.size" + op.size());
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("OptionId", op.get(j));
            jsonObject1.addProperty("Enabled", enable.get(j));
            array.add(jsonObject1);

        }
        jsonObject.add("Options", array);

        Log.e("Post Attendance Option", jsonObject.toString());
        Retrofit retrofit = ApiClient.getClient(SettingsAdmin.this);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Single<ApiResponse> call = apiInterface.PostAttendanceOptionDetails(jsonObject);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {

                        Log.e("Post Attendance Resp", apiResponse.getMessage());
                        // The lists are cleared only on success. After a failed save, the next
                        // Save sends the same entries unless a toggle or a reload replaces them.
                        if (apiResponse.getStatus().equals("true")) {
                            Toast.makeText(SettingsAdmin.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            op.clear();
                            enable.clear();
                        } else {
                            Toast.makeText(SettingsAdmin.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the application context for the error toast, unlike the other
                        // toasts in this class.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Attendance Error", e.getMessage() + " Failure");
                    }
                });

    }

}
