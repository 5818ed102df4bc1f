/*
 * Lets the user search the school's students, collect a list of them and assign that list to a
 * trip stop on the server. onCreate reads the institution and application ids from shared
 * preferences and the trip and stop ids from the intent, then calls getStudents. When that call
 * succeeds, it fills ar_students and attaches it to the autocomplete field. Each pick from the
 * drop-down copies a student into ar_choosen_students, which the recycler adapter displays. The
 * add button passes the chosen list and the ids to PostStudentTripAssign as one JSON body. Both
 * requests run on the io scheduler and report back on the main thread.
 */
package com.example.myapplication.k_special_trip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.AddStudentAdapter;
import com.example.myapplication.adapter.AutocompleteAdapter;
import com.example.myapplication.c_settings.d_assign_settings.d_student_trip.AssignStudent;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.DividerItemDecorator;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpeicalTripAddStudent extends AppCompatActivity {

    TextView main_title_txt;
    ImageView img_back;
    RecyclerView attendance_recy;
    LinearLayoutManager layoutManager;
    /**
     * Holds the full student list from the server and is replaced by reference in getStudents;
     * picks are looked up in it by position.
     */
    List<Student> ar_students=new ArrayList<Student>();
    SharedPreferences sharedpreferences;
    String s_institution_id,s_application_id;

    AutocompleteAdapter autocompleteAdapter;
    AutoCompleteTextView auto;
    AddStudentAdapter adapter;
    Button btn_add;

    /**
     * Holds the students picked so far, in pick order; it feeds both the recycler adapter and the
     * request body.
     */
    List<Student> ar_choosen_students=new ArrayList<Student>();

    String s_stop_id,s_trip_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_trip_add);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Both ids are null when never stored, and are sent as they are in both requests.
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);


        // getStringExtra returns null when the caller did not put the extra.
        s_trip_id=getIntent().getStringExtra("trip_id");
        s_stop_id=getIntent().getStringExtra("stop_id");

        auto=findViewById(R.id.auto);
        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // contains uses Student's equals, so picking an equal student twice adds it only
                // once.
                if(!ar_choosen_students.contains(ar_students.get(position)))
                    ar_choosen_students.add(ar_students.get(position));

                // The list holds at least the picked student at this point, so the first pick
                // reveals the recycler that onCreate hid.
                if(ar_choosen_students.size()>0)
                    attendance_recy.setVisibility(View.VISIBLE);

                // Clearing the text readies the field for the next search, and the adapter is told
                // to redraw from the chosen list.
                auto.setText("");
                adapter.notifyDataSetChanged();
            }
        });

        main_title_txt=findViewById(R.id.main_title_txt);
        main_title_txt.setText("Add Student");
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        attendance_recy=findViewById(R.id.recyclerView);
        // Stays hidden until the first student is picked.
        attendance_recy.setVisibility(View.GONE);

        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.divider));
        attendance_recy.addItemDecoration(dividerItemDecoration);

        layoutManager=new LinearLayoutManager(getApplicationContext()
                , LinearLayoutManager.VERTICAL, false);
        attendance_recy.setLayoutManager(layoutManager);

        // Results come back through the main-thread scheduler after onCreate returns, so the
        // adapter created just below exists before any pick can happen.
        getStudents();

        adapter=new AddStudentAdapter(SpeicalTripAddStudent.this, ar_choosen_students);
        attendance_recy.setAdapter(adapter);

        btn_add=findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Stop Trip",s_stop_id+" "+s_trip_id);
                PostStudentTripAssign(s_stop_id,s_trip_id);
            }
        });
    }

    /**
     * Builds the body from ar_choosen_students: two chosen students give a Students array of two
     * objects, each holding only StudentId. An empty choice list sends an empty array.
     */
    public void PostStudentTripAssign(String sStopId, String sTripId) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < ar_choosen_students.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("StudentId", ar_choosen_students.get(i).getStudentId());
            array.add(jsonObject);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("StopId", sStopId);
        jsonObject.addProperty("TripId", sTripId);
        jsonObject.addProperty("School_FirmId", s_institution_id);
        // The role is always sent as NeededClass.ADMIN, whoever is logged in.
        jsonObject.addProperty("Role", NeededClass.ADMIN);
        jsonObject.add("Students", array);
        jsonObject.addProperty("Application", s_application_id);

        Log.e("Student Trip Assgn Json", jsonObject.toString());

        ApiInterface apiService =
                ApiClient.getClient(SpeicalTripAddStudent.this).create(ApiInterface.class);

        apiService.PostStudentTripAssign(jsonObject).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableSingleObserver<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse result) {
                        Log.e("Student Trip Assg Resp",result.getMessage());
                        // The status is compared as the string "true". Any other value shows the
                        // server's message and keeps the screen open.
                        if(result.getStatus().equals("true"))
                        {
                            Toast.makeText(SpeicalTripAddStudent.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                            // This screen is closed and AssignStudent is opened afresh in place of
                            // the one below it, so going back does not return to the picker.
                            finish();
                            Intent intent = new Intent(SpeicalTripAddStudent.this, AssignStudent.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        else
                        {
                            Toast.makeText(SpeicalTripAddStudent.this,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a response that cannot be parsed, shows the same
                        // network_error text.
                        Toast.makeText(getApplicationContext(),getResources().
                                getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        Log.e("Student Trip Assg Error", e.getMessage() + " Failure");
                    }
                });

    }
    public void getStudents()
    {
        // The non-cancelable dialog blocks the screen until one of the three paths below dismisses
        // it: onSuccess, onError, or the catch.
        final ProgressDialog pd=new ProgressDialog(SpeicalTripAddStudent.this);
        pd.setMessage(getResources().getString(R.string.loading_students));
        pd.setCancelable(false);
        pd.show();

        try {
            ApiInterface apiService =
                    ApiClient.getClient(SpeicalTripAddStudent.this).create(ApiInterface.class);

            apiService.GetStudentsUnderSchool(s_institution_id,s_application_id).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {

                        @Override
                        public void onSuccess(StudentApiResponse result) {
                            if(result!=null)
                            {
                                if(result.getStatus().equals("true"))
                                {
                                    Log.e("Student List",new Gson().toJson(result.getData()));
                                    // Replacing the reference means later picks index into this
                                    // fetched list, the same list the autocomplete adapter is
                                    // built from.
                                    ar_students=result.getData();
                                    autocompleteAdapter=new AutocompleteAdapter(SpeicalTripAddStudent.this,
                                            R.layout.student_drop_down, ar_students);

                                    auto.setAdapter(autocompleteAdapter);
                                    // The handler is created on the main thread here. After 500 ms
                                    // it opens the drop-down, so the list shows without the user
                                    // typing.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            auto.showDropDown();
                                        }
                                    }, 500);

                                }
                                else
                                {
                                    Toast.makeText(SpeicalTripAddStudent.this,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getResources().
                                        getString(R.string.error),Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every onSuccess branch, including the null result and a
                            // false status.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(),getResources().
                                    getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });

        }
        catch (Exception e)
        {
            // Only exceptions thrown while the call is being built or subscribed land here;
            // failures during the request go to onError.
            Log.e("Student List Excp",""+e.toString());
            pd.dismiss();
        }
    }
}
