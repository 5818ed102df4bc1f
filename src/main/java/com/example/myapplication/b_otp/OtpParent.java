/*
 * Runs the phone-number OTP step of login and then sends the user to a screen chosen by role.
 * onCreate parses the login reply passed in the intent into ar_Roles, shows the target number and
 * starts Firebase phone verification. The verification callbacks either store the verification id
 * for a code the user types or finish sign-in on their own. After a successful sign-in, the chosen
 * role is written to shared preferences and the matching screen is started. For the parent role,
 * the students under that parent are fetched first, and one student is stored before the parent
 * dashboard opens; ParentAdapter draws both choice dialogs and loads row images with Picasso.
 */
package com.example.myapplication.b_otp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.myapplication.Dashboard;
import com.example.myapplication.DriverTimelineFirestore;
import com.example.myapplication.ParentDashboard;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.SettingsSuperAdmin;
import com.example.myapplication.mvvm.model.LoginUser;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.goodiebag.pinview.Pinview;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpParent extends AppCompatActivity {

    /**
     * The four annotated views are filled in by ButterKnife.bind in onCreate, so they are null
     * until that call has run.
     */
    @BindView(R.id.img_next)
    ImageView img_next;
    @BindView(R.id.tv_resend_otp)
    TextView tv_resend_otp;
    @BindView(R.id.pinview_otp)
    Pinview pinview_otp;
    @BindView(R.id.tv_sendto)
    TextView tv_sendto;
    FirebaseAuth mAuth;
    /**
     * s_code and s_mobile are joined after a plus sign to form the number that is verified;
     * s_users holds the raw login reply as a JSON string.
     */
    String s_code, s_mobile, s_users;
    /**
     * Filled once in onCreate with one entry per parsed element of the reply's Data array, in
     * array order; the position of a row in the role dialog is used as an index into this list.
     */
    ArrayList<LoginUser> ar_Roles = new ArrayList<>();
    JSONArray jsonArray_Roles;
    /**
     * Set by onCodeSent and overwritten by each later send; it stays null until the first code has
     * been sent.
     */
    String mVerificationId;
    SharedPreferences sharedpreferences;
    /**
     * Looked up with findViewById rather than bound, so the binding class does not touch it.
     */
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        ButterKnife.bind(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAuth = FirebaseAuth.getInstance();
        // Later steps write the role and student fields into this same preferences file.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
        s_code = getIntent().getStringExtra("code");
        s_mobile = getIntent().getStringExtra("mobile");
        s_users = getIntent().getStringExtra("response");
        // Each element must hold all thirteen keys, because getString throws on a missing key. The
        // catch then ends the loop, so ar_Roles keeps only the entries parsed before the failure.
        // A reply that does not parse at all leaves the list empty, which sign-in later reports as
        // an error.
        try {
            jsonArray_Roles = new JSONObject(s_users).getJSONArray("Data");
            Log.e("Roles", jsonArray_Roles.length() + "");
            for (int i = 0; i < jsonArray_Roles.length(); i++) {
                JSONObject jsonObject = jsonArray_Roles.getJSONObject(i);
                LoginUser user = new LoginUser(jsonObject.getString(NeededClass.Login_UserId),
                        jsonObject.getString(NeededClass.Login_SchoolFirmId),
                        jsonObject.getString(NeededClass.Login_Name),
                        jsonObject.getString(NeededClass.Login_School),
                        jsonObject.getString(NeededClass.Login_Address),
                        jsonObject.getString(NeededClass.Login_Email),
                        jsonObject.getString(NeededClass.Login_PhoneNo),
                        jsonObject.getString(NeededClass.Login_RoleName),
                        jsonObject.getString(NeededClass.Login_Role),
                        jsonObject.getString(NeededClass.Login_IsActive),
                        jsonObject.getString(NeededClass.Login_UserImage),
                        jsonObject.getString(NeededClass.Login_LicenseTypeId),
                        jsonObject.getString(NeededClass.Login_Application));
                ar_Roles.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Role Exception", "Role Exception " + e.getMessage());
        }

        // Appends the number to the label's existing text instead of replacing it.
        tv_sendto.setText(tv_sendto.getText().toString() + " " + s_mobile);

        // A resend starts a new verification without a resend token; the next onCodeSent replaces
        // mVerificationId.
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });

        // Verification starts as soon as the screen opens. mCallbacks is already set at this
        // point, because field initializers run before onCreate.
        sendVerificationCode();
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code = pinview_otp.getValue();
                // Only a value of at least six characters passes; an empty pin fails the same
                // test.
                if (code.isEmpty() || code.length() < 6) {
                    Toast.makeText(OtpParent.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                    return;
                }

                verifyVerificationCode(code);
            }
        });
    }

    private void sendVerificationCode() {
        // Builds the number as plus, country code, then number, so code 44 and mobile 1234567890
        // give +441234567890. The request times out after 60 seconds, and the callbacks run on the
        // main thread, so they can touch views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+" + s_code + s_mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks
        );
    }

    /**
     * All three callbacks act on this activity's fields and views; only onCodeSent changes state
     * that a later step reads.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // Instant verification can complete without an SMS, so the code may be null; in that
            // case the credential is used directly. When a code is present, the pin is filled and
            // checked through verifyVerificationCode, which still needs mVerificationId.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                pinview_otp.setValue(code);
                verifyVerificationCode(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Only the message is shown; the user can try again with resend.
            Toast.makeText(OtpParent.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // Kept so that a code typed later can be paired with this id to build a credential.
            mVerificationId = s;
        }
    };
    /**
     * Depends on mVerificationId having been set by onCodeSent; until then the code cannot be
     * checked and the sign-in fails.
     */
    private void verifyVerificationCode(String code) {
        if (mVerificationId == null) {
            Toast.makeText(OtpParent.this, "Verification failed, Try again", Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(phoneAuthCredential);
    }


    /**
     * The listener is tied to this activity, so it is dropped when the activity stops. On success,
     * more than one role opens the chooser, one role is used directly, and none (a login reply that
     * did not parse) shows an error.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential phoneAuthCredential) {
        mAuth.signInWithCredential(phoneAuthCredential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if (ar_Roles.size() > 1) {
                                AlertRole();
                            } else if (ar_Roles.size() == 1) {
                                SingleRole();
                            } else {
                                Toast.makeText(OtpParent.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OtpParent.this, "Verification failed, Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * @NOTE Alert Dialog Role
     */
    public void AlertRole() {
        // Custom Title Name
        View title = getLayoutInflater().inflate(R.layout.custom_role_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCustomTitle(title);
        // Builds one row map per role in list order, so the dialog's which index equals the
        // ar_Roles index that SharedPref_Roles reads.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < ar_Roles.size(); i++) {
            Map<String, String> datum = new HashMap<String, String>(2);
            datum.put("image", ar_Roles.get(i).getUserImage());
            datum.put("text", ar_Roles.get(i).getRoleName());
            datum.put("school", ar_Roles.get(i).getSchool());
            data.add(datum);
        }
        // The from keys and to ids pair by position: image path to the image view, and role name
        // and school to the two text views. ParentAdapter then loads the image itself through
        // Picasso.
        builder.setAdapter(new ParentAdapter(this, data, R.layout.alert_choose_role,
                        new String[]{"image", "text", "school"},
                        new int[]{R.id.alertDialogItemImageView, R.id.alertDialogItemTextView, R.id.alertDialogItemTextView2}),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        SharedPref_Roles(which);
                    }
                });
        // The dialog cannot be cancelled, so back or an outside tap does not close it; the user
        // has to pick a role.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * A SimpleAdapter whose rows also start a Picasso image load and swap a progress spinner for
     * the image when that load ends.
     */
    public class ParentAdapter extends SimpleAdapter {
        public ParentAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                             String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Both views come from the alert_choose_role row layout; the spinner stays visible
            // until Picasso reports back.
            final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
            final ImageView img = (ImageView) view.findViewById(R.id.alertDialogItemImageView);
            // Reads the image path from the row map and puts ApiClient.BASE_URL_IMG in front of
            // it, so a path of a.png loads BASE_URL_IMG followed by a.png.
            String imageurl = (String) ((Map<String, Object>) getItem(position)).get("image");
            Picasso.get().load(ApiClient.BASE_URL_IMG + imageurl).
                    error(R.drawable.user).into(img, new Callback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    progress.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                }
            });
            return view;
        }

    }

    /**
     * Uses the same dialog layout and adapter as AlertRole, filled from the student list. The
     * chosen student's fields are stored under the student keys, and the parent dashboard then
     * replaces the task.
     */
    public void AlertStudents(List<Student> students) {
        // Custom Title Name
        View title = getLayoutInflater().inflate(R.layout.custom_child_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCustomTitle(title);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < students.size(); i++) {
            Map<String, String> datum = new HashMap<String, String>(2);
            datum.put("image", students.get(i).getPhoto());
            datum.put("text", students.get(i).getName());
            datum.put("school", students.get(i).getSchool());
            data.add(datum);
        }
        builder.setAdapter(new ParentAdapter(this, data, R.layout.alert_choose_role,
                        new String[]{"image", "text", "school"},
                        new int[]{R.id.alertDialogItemImageView, R.id.alertDialogItemTextView, R.id.alertDialogItemTextView2}),
                new DialogInterface.OnClickListener() {

                    // which indexes students directly, because the rows were built in list order.
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Log.e("Student Id", (students.get(which).getStudentId() + " " + students.get(which).getName()));
                        editor.putString(NeededClass.Login_StudentId, students.get(which).getStudentId());
                        editor.putString(NeededClass.Login_StudentName, students.get(which).getName());
                        editor.putString(NeededClass.Login_StudentPhoneNo, students.get(which).getPhoneNo());
                        editor.putString(NeededClass.Login_StudentEmail, students.get(which).getEmail());
                        editor.putString(NeededClass.Login_StudentAddress, students.get(which).getAddress());
                        editor.putString(NeededClass.Login_StudentPhoto, students.get(which).getPhoto());
                        editor.putString(NeededClass.Login_StudentClass, students.get(which).getSClass());
                        editor.putString(NeededClass.Login_StudentParentName, students.get(which).getParentName());
                        editor.putString(NeededClass.Login_StudentSchool, students.get(which).getSchool());
                        // commit writes before it returns, so the dashboard started next reads the
                        // chosen student.
                        editor.commit();
                        Intent intent = new Intent(OtpParent.this, ParentDashboard.class);
                        // NEW_TASK together with CLEAR_TASK discards the existing task, this
                        // screen included, so back does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Used when the reply holds exactly one role, which is always at index 0.
     */
    public void SingleRole() {
        SharedPref_Roles(0);
    }

    /**
     * Stores every field of the chosen role and sets the first-use flag to false. It then routes
     * by comparing the role with each constant turned into a string, so a role equal to
     * NeededClass.ADMIN plus the empty string opens Dashboard. Driver and attender both open
     * DriverTimelineFirestore, and any role that matches none of these falls through to
     * ParentDashboard.
     */
    public void SharedPref_Roles(int position) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(NeededClass.Login_UserId, ar_Roles.get(position).getUserId());
        editor.putString(NeededClass.Login_SchoolFirmId, ar_Roles.get(position).getSchoolFirmId());
        editor.putString(NeededClass.Login_Name, ar_Roles.get(position).getName());
        editor.putString(NeededClass.Login_School, ar_Roles.get(position).getSchool());
        editor.putString(NeededClass.Login_Address, ar_Roles.get(position).getAddress());
        editor.putString(NeededClass.Login_Email, ar_Roles.get(position).getEmail());
        editor.putString(NeededClass.Login_PhoneNo, ar_Roles.get(position).getPhoneNo());
        editor.putString(NeededClass.Login_RoleName, ar_Roles.get(position).getRoleName());
        editor.putString(NeededClass.Login_Role, ar_Roles.get(position).getRole());
        editor.putString(NeededClass.Login_IsActive, ar_Roles.get(position).getIsActive());
        editor.putString(NeededClass.Login_UserImage, ar_Roles.get(position).getUserImage());
        editor.putString(NeededClass.Login_LicenseTypeId, ar_Roles.get(position).getLicenseTypeId());
        editor.putString(NeededClass.Login_Application, ar_Roles.get(position).getApplication());
        editor.putBoolean(NeededClass.Login_First_Usage, false);
        editor.commit();

        // The parent branch does not navigate here; the screen stays open until the student lookup
        // returns, and GetStudentDetails picks the next screen.
        if (ar_Roles.get(position).getRole().equals(NeededClass.PARENT + "")) {
            GetStudentDetails(ar_Roles.get(position).getUserId(),
                    ar_Roles.get(position).getApplication(),
                    ar_Roles.get(position).getSchoolFirmId());
        } else if (ar_Roles.get(position).getRole().equals(NeededClass.SUPER_ADMIN + "")) {
            Intent intent = new Intent(this, SettingsSuperAdmin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (ar_Roles.get(position).getRole().equals(NeededClass.ADMIN + "")) {
            Intent intent = new Intent(this, Dashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (ar_Roles.get(position).getRole().equals(NeededClass.DRIVER + "")) {
            Intent intent = new Intent(this, DriverTimelineFirestore.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (ar_Roles.get(position).getRole().equals(NeededClass.ATTENDER + "")) {
            Intent intent = new Intent(this, DriverTimelineFirestore.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, ParentDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Asks the server for the students under this parent on an IO thread and handles the reply on
     * the main thread. A status of true with zero students shows a message, one student is stored
     * and opens the parent dashboard, and more than one opens the student chooser. Any other
     * status shows the same not-available message, and a request failure shows the network error.
     */
    public void GetStudentDetails(String userid, String application, String schoolfirmid) {
        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        api.GetStudentUnderParent(userid, application, schoolfirmid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.
                mainThread()).subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {
            @Override
            public void onSuccess(StudentApiResponse response) {
                Log.e("Student Details Resp", new Gson().toJson(response));
                if (response != null) {
                    // The status is compared as the string true, not as a boolean.
                    if (response.getStatus().equals("true")) {
                        List<Student> students = response.getData();
                        if (response.getData().size() == 0) {
                            Toast.makeText(OtpParent.this, getResources()
                                            .getString(R.string.student_not_available),
                                    Toast.LENGTH_SHORT).show();
                        } else if (response.getData().size() == 1) {
                            // Writes the same student keys as the chooser in AlertStudents, so the
                            // dashboard reads one layout of preferences whichever path ran.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(NeededClass.Login_StudentId, students.get(0).getStudentId());
                            editor.putString(NeededClass.Login_StudentName, students.get(0).getName());
                            editor.putString(NeededClass.Login_StudentPhoneNo, students.get(0).getPhoneNo());
                            editor.putString(NeededClass.Login_StudentEmail, students.get(0).getEmail());
                            editor.putString(NeededClass.Login_StudentAddress, students.get(0).getAddress());
                            editor.putString(NeededClass.Login_StudentPhoto, students.get(0).getPhoto());
                            editor.putString(NeededClass.Login_StudentClass, students.get(0).getSClass());
                            editor.putString(NeededClass.Login_StudentParentName, students.get(0).getParentName());
                            editor.putString(NeededClass.Login_StudentSchool, students.get(0).getSchool());
                            editor.commit();
                            Intent i = new Intent(OtpParent.this, ParentDashboard.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else {
                            AlertStudents(students);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources()
                                        .getString(R.string.student_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources()
                                    .getString(R.string.error),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure only shows a message; the user stays on this screen and the role is
                // already stored.
                Toast.makeText(getApplicationContext(), getResources()
                                .getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
