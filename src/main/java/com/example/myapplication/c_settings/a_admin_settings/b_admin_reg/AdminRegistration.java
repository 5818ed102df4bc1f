/*
 * Registers an admin user under one of the signed-in user's schools. onCreate reads the user id
 * and application from preferences and immediately calls GetSchools, which fills ar_schools and
 * the spinner from the server. Submit requires a name, a phone number and a loaded school list. It
 * then passes the selected school's id to PostAdmin, which sends a PostUser request with the ADMIN
 * role and closes the screen on status "true".
 */
package com.example.myapplication.c_settings.a_admin_settings.b_admin_reg;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.SchoolApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registers an admin (role 2) for one of the signed-in user's institutions (PostUser).
 */
public class AdminRegistration extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String s_user_id, s_application;
    ImageButton img_back;
    TextView main_title_txt;
    Spinner sp_school;
    EditText et_name, et_phone, et_email, et_address;
    Button btn_submit;
    /**
     * Starts empty and is replaced by the server's list. The spinner is built from it in the same
     * order, so a spinner position is also an index into this list. While the list is empty,
     * submit only shows a no-data toast.
     */
    List<SchoolApiResponse.Data> ar_schools = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_registration);
        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_user_id = sharedPreferences.getString(NeededClass.Login_UserId, null);
        s_application = sharedPreferences.getString(NeededClass.Login_Application, null);

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(R.string.dashboard_add_admin);
        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sp_school = (Spinner) findViewById(R.id.sp_school);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first problem, so only one error shows per press. Email and
                // address may be left blank.
                if (et_name.getText().toString().trim().isEmpty())
                    et_name.setError(getResources().getString(R.string.field_missing));
                else if (et_phone.getText().toString().trim().isEmpty())
                    et_phone.setError(getResources().getString(R.string.field_missing));
                else if (ar_schools.isEmpty())
                    Toast.makeText(AdminRegistration.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                else
                    PostAdmin(ar_schools.get(sp_school.getSelectedItemPosition()).getSchoolId());
            }
        });

        GetSchools();
    }

    /**
     * Called only from onCreate, so a failed load leaves the list empty until the screen is opened
     * again.
     */
    public void GetSchools() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_institutions));
        pd.setCancelable(false);
        pd.show();
        ApiClient.getClient(this).create(ApiInterface.class)
                .GetSchoolsUnderAdmin(s_user_id, s_application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SchoolApiResponse>() {
                    @Override
                    public void onSuccess(SchoolApiResponse schoolApiResponse) {
                        pd.dismiss();
                        // On any status other than "true", ar_schools and the spinner keep their
                        // earlier empty state and only the server message is shown.
                        if (schoolApiResponse.getStatus().equals("true")) {
                            ar_schools = schoolApiResponse.getData();
                            List<String> names = new ArrayList<>();
                            for (SchoolApiResponse.Data school : ar_schools) names.add(school.getSchool());
                            // Each row shows the school's getSchool value using the
                            // spinner_text_black layout.
                            sp_school.setAdapter(new ArrayAdapter<>(AdminRegistration.this, R.layout.spinner_text_black, names));
                        } else {
                            Toast.makeText(AdminRegistration.this, "" + schoolApiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(AdminRegistration.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Only seven of the twenty-two PostUser arguments are filled: the role, school id, name,
     * phone, email and address, plus the stored application as the nineteenth. Every other part is
     * null.
     */
    public void PostAdmin(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.saving));
        pd.setCancelable(false);
        pd.show();
        ApiClient.getClient(this).create(ApiInterface.class)
                .PostUser(text(String.valueOf(NeededClass.ADMIN)), text(s_school_id), text(et_name.getText().toString().trim()),
                        text(et_phone.getText().toString().trim()), text(et_email.getText().toString().trim()),
                        text(et_address.getText().toString().trim()), null, null, null, null, null, null, null, null, null, null,
                        null, null, text(s_application), null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        pd.dismiss();
                        Toast.makeText(AdminRegistration.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The message always shows; the screen closes only on status "true",
                        // leaving the form filled otherwise.
                        if (apiResponse.getStatus().equals("true")) finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the form keeps its input, so submit can be retried.
                        pd.dismiss();
                        Toast.makeText(AdminRegistration.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
