/*
 * Lets an admin build a new route from an ordered list of stop rows and send it to the server.
 * onCreate reads the school and application ids from shared preferences, clicks the add button
 * once, and loads the school's stops with getStops. addSubjectField, given a row's field, shows a
 * picker of those stops, writes the chosen name into the field and stores that stop's id as the
 * field's view id. On submit, PostRoute reads those ids back row by row and posts them with the
 * route name and the admin role. On success it returns RESULT_OK to the caller.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes.routes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Stop;
import com.example.myapplication.mvvm.model.StopApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class AddRoute extends AppCompatActivity {

    ImageButton img_back;

    SharedPreferences sharedpreferences;
    TextView main_title_txt;
    ImageButton img_add;
    LinearLayout parentLinearLayout;
    Button btn_submit;
    EditText et_routename;
    /**
     * ar_stops and ar_stop_names are kept index for index: the name at position n in the picker
     * belongs to the stop at position n here, which is how a choice is turned into a stop id.
     */
    List<Stop> ar_stops = new ArrayList<>();
    ArrayList<String> ar_stop_names = new ArrayList<>();
    /**
     * Read once in onCreate; either is null if the preference was never stored, and it is passed
     * on unchanged to the requests.
     */
    String s_school_id, s_application_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_add);
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText("Add Route");

        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returning RESULT_OK here as well makes RouteList reload its list even when
                // nothing was saved.
                setResult(RESULT_OK);
                finish();
            }
        });

        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is set before et_routename and parentLinearLayout are looked up
                // below; that works because it only runs on a later click, after onCreate has
                // assigned them.
                if (et_routename.getText().toString().isEmpty()) {
                    et_routename.setError("Enter Route Name");
                    et_routename.requestFocus();
                } else if (parentLinearLayout.getChildCount() <= 2) {
                    // Submission needs more than two stop rows, so at least three; with one or two
                    // rows only this message is shown.
                    Toast.makeText(AddRoute.this, "Cannot create trip without multiple stops", Toast.LENGTH_SHORT).show();
                } else {
                    PostRoute(s_school_id);
                }
            }
        });

        parentLinearLayout = findViewById(R.id.parent_linear_layout);
        et_routename = findViewById(R.id.et_routename);
        img_add = findViewById(R.id.add_field_button);
        // Fires the add button's click handler once at start-up, after parentLinearLayout has been
        // looked up.
        img_add.performClick();
        //SET LIST OF ALL STOPS

        getStops(s_school_id);
    }

    // Add the field when button is pressed
    public void onAddField(View v) {
        // Labels the new row by its future position: with two rows present the label reads "Stop
        // 3". Labels are not renumbered when onDelete removes a row.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.route_add_list_item, null);
        TextView tv=rowView.findViewById(R.id.tv_sl);
        tv.setText("Stop "+(parentLinearLayout.getChildCount()+1));
        // Add the new row at the end of the list.
        parentLinearLayout.addView(rowView, parentLinearLayout.getChildCount());
    }

    /**
     * Removes the row holding the tapped button, which sits two levels below the row view; this
     * method never removes the last remaining row.
     */
    public void onDelete(View v) {
        if (parentLinearLayout.getChildCount() > 1)
            parentLinearLayout.removeView((View) v.getParent().getParent());
        else
            Toast.makeText(AddRoute.this,"Operation Not Supported",Toast.LENGTH_SHORT).show();
    }

    public void addSubjectField(final View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);

        alert.setTitle("Choose Stop");

        // The adapter reads ar_stop_names directly, so if getStops has not yet returned, the
        // picker shows no stops.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, ar_stop_names);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // view must be the row's EditText; the cast fails for any other view.
                EditText et = (EditText) view;
                et.setText(ar_stop_names.get(which));
                // The stop id is carried in the view id, which PostRoute reads back. It must parse
                // as an int, or a NumberFormatException is thrown. A row never chosen keeps its
                // layout id, and PostRoute sends nothing while such a row is left.
                et.setId(Integer.parseInt(ar_stops.get(which).getStopId()));
            }
        });
        alert.show();
    }

    public void getStops(String school_id){
        // The user cannot cancel this dialog, so each path below, whether success, error or a
        // thrown exception, dismisses it.
        final ProgressDialog pd = new ProgressDialog(AddRoute.this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();

        try {
            Retrofit retrofit = ApiClient.getClient(AddRoute.this);
            final ApiInterface apiService = retrofit.create(ApiInterface.class);
            Single<StopApiResponse> call = apiService.GetStopList(school_id);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StopApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull StopApiResponse apiresponse) {
                            if (apiresponse != null) {
                                // Only the exact string "true" counts as success; any other status
                                // shows the server's message instead.
                                if(apiresponse.getStatus().equals("true")){
                                    Log.e("Stops List", new Gson().toJson(apiresponse.getData()));
                                    // The stop list is replaced while names are appended; since
                                    // onCreate makes a single call, both end up with the same
                                    // order and length.
                                    ar_stops = apiresponse.getData();
                                    for(int i=0;i<ar_stops.size();i++){
                                        ar_stop_names.add(ar_stops.get(i).getStop());
                                    }
                                }else{
                                    Toast.makeText(AddRoute.this, ""+apiresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Stops List Exception", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Builds a body such as
     * {"Route_Name":"North","School/FirmId":…,"Role":…,"Application":…,"Stops":[{"data":4},{"data":9},{"data":12}]},
     * with one Stops entry per row, in screen order.
     */
    public void PostRoute(String school_id){
        final ProgressDialog pd = new ProgressDialog(AddRoute.this);
        pd.setMessage(getResources().getString(R.string.saving_route));
        pd.setCancelable(false);
        pd.show();

        JsonObject j=new JsonObject();
        j.addProperty("Route_Name",et_routename.getText().toString());
        j.addProperty("School/FirmId",school_id);
        j.addProperty("Role",NeededClass.ADMIN);
        j.addProperty("Application",s_application_id);

        JsonArray ja=new JsonArray();

        for(int i=0;i<parentLinearLayout.getChildCount();i++){
            // Child 1 of each row is expected to be its stop EditText; the casts assume the row
            // layout inflated by onAddField.
            EditText et=(EditText) ((LinearLayout) parentLinearLayout.getChildAt(i)).getChildAt(1);
            // A row never chosen still has the layout's view id, which is no stop id.
            if (et.getId() == R.id.stopname) {
                et.setError(getResources().getString(R.string.choose_stop));
                // Leaving early must also close the non-cancellable progress dialog, or the screen
                // stays blocked behind it.
                pd.dismiss();
                return;
            }
            JsonObject jo=new JsonObject();
            jo.addProperty("data", et.getId());
            ja.add(jo);
        }
        j.add("Stops",ja);

        Log.e("Stops List", j.toString());
        try {
            Retrofit retrofit = ApiClient.getClient(AddRoute.this);
            final ApiInterface apiService = retrofit.create(ApiInterface.class);
            Single<ApiResponse> call = apiService.PostRoute(j);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull ApiResponse apiresponse) {
                            if (apiresponse != null) {
                                if(apiresponse.getStatus().equals("true")){
                                    Log.e("Save Route", new Gson().toJson(apiresponse));
                                    // RESULT_OK tells RouteList to reload and show the new route.
                                    setResult(RESULT_OK);
                                    Toast.makeText(AddRoute.this, "Saved Route Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    // On a refused save the activity stays open with its rows
                                    // intact, so the user can correct them and submit again.
                                    Toast.makeText(AddRoute.this, ""+apiresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Save Route Exception", "" + e.toString());
            pd.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
    }
}
