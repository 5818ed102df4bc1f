/*
 * Chooses at launch between the login form and a direct jump to a role's home, based on the role
 * held in the app's private preferences. With no stored role, the form's button checks that a
 * mobile number was typed and passes the country code and number to GetUserAuthentication. That
 * method calls the login endpoint on an IO thread and handles the reply on the main thread. A
 * found number is saved as JSON and opens OtpParent; this class writes the preference "response"
 * but never Login_Role, which is the value onCreate checks.
 */
package com.example.myapplication.a_login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.Dashboard;
import com.example.myapplication.DriverTimelineFirestore;
import com.example.myapplication.ParentDashboard;
import com.example.myapplication.R;
import com.example.myapplication.b_otp.OtpParent;
import com.example.myapplication.c_settings.SettingsSuperAdmin;
import com.example.myapplication.mvvm.model.LoginApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Launcher: looks the mobile number up and hands the login rows to OtpParent. With a role already
 * stored (signed in, or a role switch relaunching the app) it opens that role's home.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * These views are bound only when no role is stored, so on the redirect path they stay null
     * and are never touched.
     */
    EditText et_country_code, et_phone;
    Button btn_submit;
    TextView tv_message;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GetUserAuthentication later writes to this same preference file.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        String s_role = sharedpreferences.getString(NeededClass.Login_Role, null);
        // Null means no stored role. Any non-null string leads to some home, because home() sends
        // unmatched roles to ParentDashboard.
        if (s_role != null) {
            startActivity(new Intent(this, home(s_role)));
            // finish() takes login off the back stack, so Back from the home does not return to
            // the form. The return skips setContentView, so the form is never inflated.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        et_country_code = findViewById(R.id.et_country_code);
        et_phone = findViewById(R.id.et_phone);
        tv_message = findViewById(R.id.tv_message);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_mobile = et_phone.getText().toString().trim();
                // Only a number that is empty after trimming is rejected. The country code is not
                // checked and may be empty.
                if (s_mobile.isEmpty()) {
                    tv_message.setText(getResources().getString(R.string.login_enter_mobile));
                    return;
                }
                GetUserAuthentication(et_country_code.getText().toString().trim(), s_mobile);
            }
        });
    }

    /**
     * Compares the stored role text with each NeededClass constant turned into a string by + "". A
     * constant equal to 3 matches only the stored text "3". Driver and attender share one home,
     * and a role matching none of the four constants falls through to ParentDashboard.
     */
    Class<?> home(String role) {
        if (role.equals(NeededClass.SUPER_ADMIN + ""))
            return SettingsSuperAdmin.class;
        else if (role.equals(NeededClass.ADMIN + ""))
            return Dashboard.class;
        else if (role.equals(NeededClass.DRIVER + "") || role.equals(NeededClass.ATTENDER + ""))
            return DriverTimelineFirestore.class;
        return ParentDashboard.class;
    }

    /**
     * A known number opens OtpParent with the login reply as JSON; the same JSON is kept in the
     * preference "response" for the role switchers of the homes.
     */
    public void GetUserAuthentication(final String s_code, final String s_mobile) {
        // The dialog cannot be cancelled, so the button cannot be pressed again while a request is
        // running. Both callbacks dismiss it.
        final ProgressDialog pd = new ProgressDialog(LoginActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        // Clears any "not registered" text left by an earlier attempt.
        tv_message.setText("");
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // Only the mobile number is sent; the country code goes just to OtpParent. Work runs on
        // the IO scheduler and results arrive on the main thread, so the callbacks can update
        // views.
        apiInterface.GetUserAuthentication(s_mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LoginApiResponse>() {
                    @Override
                    public void onSuccess(LoginApiResponse response) {
                        pd.dismiss();
                        // A number counts as registered only when the reply is non-null, its
                        // status is exactly "true" and it has at least one data row. A "true"
                        // status with no rows shows the not-registered message.
                        if (response != null && response.getStatus().equals("true") && response.getData().size() > 0) {
                            String s_response = new Gson().toJson(response);
                            Log.e("Login Resp", s_response);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // commit() writes synchronously, so the JSON is stored before
                            // OtpParent is started. The same string also travels as the intent
                            // extra.
                            editor.putString("response", s_response);
                            editor.commit();
                            Intent intent = new Intent(LoginActivity.this, OtpParent.class);
                            intent.putExtra("code", s_code);
                            intent.putExtra("mobile", s_mobile);
                            intent.putExtra("response", s_response);
                            // Login is not finished here, so Back from OtpParent returns to the
                            // form.
                            startActivity(intent);
                        } else {
                            tv_message.setText(getResources().getString(R.string.login_not_registered));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        // Every failure, network or parsing, ends in this toast alone; tv_message
                        // keeps the empty text set before the call.
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
