/*
 * Lets the user add grades and divisions for the school stored in shared preferences. A two-entry
 * list opens one dialog per entry: the grade dialog posts a name through AddGrade, and the
 * division dialog picks a grade from the list that getGrade loaded and posts through AddDivision.
 * getGrade fills ar_grades and ar_grade_names in step, and the division spinner's position indexes
 * into ar_grades, so the two lists must keep the same order and length. The alertDialog field
 * holds whichever dialog is open so that its save button can close it.
 */
package com.example.myapplication.c_settings.b_user_settings.c_class_list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Grade;
import com.example.myapplication.mvvm.model.GradeApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassSettings extends AppCompatActivity {
    ImageView img_back;
    TextView tv_title;
    ListView lv_registration;
    /**
     * Menu entries for the list view; index 0 is add grade and index 1 is add division, matching
     * the position checks in onItemClick.
     */
    ArrayList<String> ar_registration=new ArrayList<>();
    /**
     * Assigned after the save listener is set but before show, so it already refers to the open
     * dialog by the time a save click can happen.
     */
    AlertDialog alertDialog;

    SharedPreferences sharedpreferences;
    String s_school_id,s_application_id;
    /**
     * Grades from the server; ar_grade_names holds each one's display name at the same index,
     * which is how a spinner position maps back to a Grade.
     */
    List<Grade> ar_grades=new ArrayList<>();
    List<String> ar_grade_names=new ArrayList<>();
    /**
     * Set by the division dialog's spinner and sent as Grade_ID by AddDivision.
     */
    String s_choosen_grade_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_settings);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // ClassList reloads on any return, whatever result is set here.
                setResult(RESULT_OK);
            }
        });

        tv_title=(TextView)findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.class_settings));


        lv_registration=(ListView)findViewById(R.id.lv_registration);
        ar_registration.add(getResources().getString(R.string.add_grade));
        ar_registration.add(getResources().getString(R.string.add_division));
        // Each entry's text is bound into R.id.txt_one inside R.layout.simple_text.
        ArrayAdapter arrayAdapter=new ArrayAdapter(this,R.layout.simple_text,R.id.txt_one,ar_registration);
        lv_registration.setAdapter(arrayAdapter);

        lv_registration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    //Add Grade
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassSettings.this);
                    View view1 = getLayoutInflater().inflate(R.layout.alert_add_grade, null);
                    builder.setView(view1);

                    // Holds the grade name typed in the add-grade dialog.
                    EditText et_stop_name=view1.findViewById(R.id.et_stop_name);

                    Button btn_save=view1.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an empty string is rejected; text is not trimmed, so input of
                            // spaces only is sent as typed.
                            if (et_stop_name.getText().toString().isEmpty()){
                                et_stop_name.setError("Enter grade");
                                et_stop_name.requestFocus();
                            } else{
                                // The dialog closes before the request is sent; the outcome is
                                // reported only by toast.
                                alertDialog.dismiss();
                                AddGrade(et_stop_name.getText().toString(),s_school_id);
                            }
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                } else if(position==1){
                    //Add Division
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassSettings.this);
                    View view1 = getLayoutInflater().inflate(R.layout.alert_add_division, null);
                    builder.setView(view1);

                    EditText et_division=view1.findViewById(R.id.et_division);
                    Spinner sp_choose_grade=view1.findViewById(R.id.sp_choose_grade);
                    // The adapter wraps the ar_grade_names list object itself, so the spinner
                    // offers whatever names getGrade has loaded by the time the dialog opens.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(ClassSettings.this, R.layout.spinner_text_black, ar_grade_names);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_black);
                    sp_choose_grade.setAdapter(arrayAdapter);
                    sp_choose_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes ar_grades directly. For example, names ["I",
                            // "II"] built from grades with ids "4" and "9": choosing position 1
                            // takes ar_grades.get(1) and stores "9".
                            s_choosen_grade_id=ar_grades.get(position).getGradeId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    Button btn_save=view1.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (et_division.getText().toString().isEmpty()){
                                et_division.setError("Enter Division");
                                et_division.requestFocus();
                            } else{
                                alertDialog.dismiss();
                                // Sends the grade id from the most recent spinner selection.
                                AddDivision(s_choosen_grade_id,et_division.getText().toString(),s_school_id);
                            }
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
        // Loads grades at start so the division spinner has names to offer.
        getGrade(s_school_id);
    }

    /**
     * Builds a JSON body with keys Grade, School_FirmId, Role (NeededClass.ADMIN) and Application
     * and posts it. When the status is "true", it reloads the grades so that the new grade appears
     * in the division spinner.
     */
    public void AddGrade(String s_grade_name,String schoolId){
        JsonObject object=new JsonObject();
        object.addProperty("Grade",s_grade_name);
        object.addProperty("School_FirmId",schoolId);
        object.addProperty("Role", NeededClass.ADMIN );
        object.addProperty("Application", s_application_id );

        Log.e("Grade Json",object.toString());

        ApiInterface apiService = ApiClient.getClient(ClassSettings.this).create(ApiInterface.class);
        Single<ApiResponse> call = apiService.PostGrade(object);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.e("Grade Add Response",response.getMessage());
                if(response.getStatus().equals("true"))
                {
                    Toast.makeText(ClassSettings.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                    // Refetching keeps ar_grades and ar_grade_names in step with the server rather
                    // than adding the new name locally.
                    getGrade(s_school_id);

                } else{
                    // Any status other than "true" shows the server's message; a null message
                    // appears as the text "null" because of the string concatenation.
                    Toast.makeText(ClassSettings.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure only shows a toast and a log line; no retry and no reload follow.
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                Log.e("Grade Error Response", e.getMessage()+" Failure");
            }
        });

    }

    /**
     * Clears both grade lists, shows a progress dialog that cannot be cancelled, then fetches
     * grades for the school and application. On status "true" it takes the server's list and
     * appends each grade's name in order, which keeps indices aligned.
     */
    public void getGrade(String s_school_Firm_Id){
        // Cleared before the request, so after a failure, a null response or a status other than
        // "true" both lists stay empty and the spinner offers no grades.
        ar_grades.clear();
        ar_grade_names.clear();
        final ProgressDialog pd = new ProgressDialog(ClassSettings.this);
        pd.setMessage(getResources().getString(R.string.loading_grades));
        pd.setCancelable(false);
        pd.show();

        try{
            ApiInterface apiService = ApiClient.getClient(ClassSettings.this).create(ApiInterface.class);
            Single<GradeApiResponse> call = apiService.GetGradeList(s_school_Firm_Id,s_application_id);
            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<GradeApiResponse>() {
                @Override
                public void onSuccess(GradeApiResponse gradeApiResponse) {
                    if (gradeApiResponse!=null){
                        if(gradeApiResponse.getStatus().equals("true")){
                            Log.e("Grades List",new Gson().toJson(gradeApiResponse.getData()));
                            // ar_grades is replaced by the response's list object, while
                            // ar_grade_names keeps the same object and is refilled, so an adapter
                            // that already wraps it sees the new names.
                            ar_grades=gradeApiResponse.getData();
                            for (int i=0;i<ar_grades.size();i++){
                                ar_grade_names.add(ar_grades.get(i).getGrade());
                            }
                        }
                    } else{
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both null and non-null responses, so the dialog closes on every
                    // success-callback path.
                    pd.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        }catch (Exception e){
            // Covers exceptions thrown while building the client or subscribing; request failures
            // go to onError.
            Log.e("Grades Excp", e.toString() + "");
            pd.dismiss();
        }
    }

    /**
     * Posts a JSON body with keys Division, Grade_ID, School_FirmId, Role and Application. Unlike
     * AddGrade, it does not refetch anything after success, because this screen does not show
     * divisions.
     */
    public void AddDivision(String s_grade_id,String s_division, String schoolId){
        JsonObject object=new JsonObject();
        object.addProperty("Division",s_division);
        object.addProperty("Grade_ID",s_grade_id);
        object.addProperty("School_FirmId",schoolId);
        object.addProperty("Role", NeededClass.ADMIN );
        object.addProperty("Application", s_application_id );

        Log.e("Division Json",object.toString());

        ApiInterface apiService = ApiClient.getClient(ClassSettings.this).create(ApiInterface.class);
        Single<ApiResponse> call = apiService.PostDivision(object);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.e("Division Add Response",response.getMessage());
                if(response.getStatus().equals("true"))
                {
                    Toast.makeText(ClassSettings.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(ClassSettings.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                Log.e("Division Error Response", e.getMessage()+" Failure");
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back button also sets RESULT_OK, matching the back image handler; ClassList reloads
        // either way.
        setResult(RESULT_OK);
    }

}
