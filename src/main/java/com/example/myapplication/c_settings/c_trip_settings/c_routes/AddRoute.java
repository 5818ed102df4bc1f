/*
 * Lets the user build a route from a name and a list of stop rows, then saves it to the server.
 * onCreate reads the school id and application from shared preferences. It triggers the add button
 * once for a first row and fetches the school's stops into two parallel lists. addSubjectField
 * lets the user pick one of those stops for a row and stores the stop's numeric id as the row's
 * view id. On submit, PostRoute reads those ids back row by row into a JSON body, and a successful
 * reply finishes the screen with RESULT_OK so the caller can reload its list.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes;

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
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddRoute extends AppCompatActivity {
    Button btn_submit;
    SharedPreferences sharedpreferences;
    String s_school_id;
    EditText et_routename;
    /**
     * Stops returned by the server; index i here matches index i of ar_stop_names, which is how a
     * row picked in the dialog is mapped back to its stop id.
     */
    List<Stop> ar_stops = new ArrayList<>();
    /**
     * Display names shown in the stop picker, filled by getStops in the same order as ar_stops.
     */
    ArrayList<String> ar_stop_names = new ArrayList<>();



    ImageButton img_add, img_back;
    TextView main_title_txt;

    /**
     * Application value stored at login, sent unchanged in the saved route's JSON.
     */
    String s_application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_add);

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // getString returns null when a key was never stored, and that null is passed on unchanged
        // to the stop request and the route JSON.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application,null);
        main_title_txt = findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.add_route));
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing with RESULT_OK even though nothing was saved makes the calling route
                // list reload as well.
                setResult(RESULT_OK);
                finish();
            }
        });
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so an empty name is reported before the row count, and
                // nothing is sent until both pass.
                if (et_routename.getText().toString().isEmpty()) {
                    et_routename.setError(getResources().getString(R.string.enter_route));
                    et_routename.requestFocus();
                } else if(parentLinearLayout.getChildCount() <= 2) {
                    Toast.makeText(AddRoute.this, getResources().getString(R.string.cannot_create_stop), Toast.LENGTH_SHORT).show();
                }
                else
                    PostRoute(s_school_id);
            }
        });
        // The submit listener above reads parentLinearLayout and et_routename only when tapped, so
        // they are assigned here, before any tap can happen.
        parentLinearLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
        et_routename = findViewById(R.id.et_routename);
        img_add = findViewById(R.id.add_field_button);
        // Triggers the add button's click handler once so the screen starts with a first stop row
        // before the user taps anything.
        img_add.performClick();
        // The stop list loads asynchronously, and until it arrives the picker in addSubjectField
        // has no entries.
        getStops(s_school_id);
    }

    //create layout of route
    public void onAddField(View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.route_add_list_item, null);
        TextView tv_sl = rowView.findViewById(R.id.tv_sl);
        // Numbers the row from the current child count, so with two rows already present the new
        // label ends in 3; rows keep these labels when another row is deleted.
        tv_sl.setText(getResources().getString(R.string.stops) + (parentLinearLayout.getChildCount() + 1));
        // Append the new row at the end of the stop list.
        parentLinearLayout.addView(rowView, parentLinearLayout.getChildCount());

    }



    //Delete the stop item
    public void onDelete(View v) {
        // At least one row always remains: with a single row the removal is refused and a toast is
        // shown.
        if (parentLinearLayout.getChildCount()>1) {
            // The tapped view sits two levels inside its row, so its grandparent is taken as the
            // row to remove from the container.
            parentLinearLayout.removeView((View) v.getParent().getParent());

        } else
            Toast.makeText(this, getResources().getString(R.string.operation_not_support), Toast.LENGTH_SHORT).show();

    }
    /**
     * Shows a picker of the loaded stop names and writes the choice into the tapped field; v must
     * be that EditText, since it is cast without a check.
     */
    public void addSubjectField(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_stop));
        // The adapter wraps ar_stop_names itself, so it lists whatever names getStops has added by
        // the time the dialog opens.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                ar_stop_names);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et = (EditText) v;
                // which indexes both parallel lists, so ar_stops.get(which) is the stop whose name
                // was just shown; Integer.parseInt throws if that stop id is not a whole number.
                et.setText(ar_stop_names.get(which));
                // The chosen stop id is stored as the view id and read back when saving
                et.setId(Integer.parseInt(ar_stops.get(which).getStopId()));

            }
        });
        builder.show();
    }

    //get a list of stops that will be added while creating a route
    public void getStops(String s_school_id) {
        // The user cannot cancel this dialog, so each path below (success, error or a thrown
        // exception) dismisses it.
        final ProgressDialog pd = new ProgressDialog(AddRoute.this);
        pd.setMessage(getResources().getString(R.string.loading_stops));
        pd.setCancelable(false);
        pd.show();

        try {

            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            Single<StopApiResponse> call = apiService.GetStopList(s_school_id);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StopApiResponse>() {
                        @Override
                        public void onSuccess(StopApiResponse value) {
                            if (value != null) {

                                // Status arrives as a string, and only the exact value "true"
                                // counts as success; any other value shows the server's message
                                // instead.
                                if (value.getStatus().equals("true")) {

                                    Log.e("Stops List", new Gson().toJson(value.getData()));
                                    // ar_stops is replaced by the server list while names are
                                    // appended to ar_stop_names; both start empty on the single
                                    // call from onCreate, so they stay aligned.
                                    ar_stops = value.getData();
                                    for (int i = 0; i < ar_stops.size(); i++) {
                                        ar_stop_names.add(ar_stops.get(i).getStop());

                                    }

                                } else {
                                    Toast.makeText(AddRoute.this, value.getMessage() + "", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Stops List Exception", e.toString() + "");
            pd.dismiss();
        }
    }

    //Save Route on server side
    public void PostRoute(String s_school_id) {
        final ProgressDialog pd = new ProgressDialog(AddRoute.this);
        pd.setMessage(getResources().getString(R.string.saving_route));
        pd.setCancelable(false);
        pd.show();

        // Request body holds the route name, school id, admin role and application, followed by a
        // Stops array of {"data": stopId} objects in row order.
        JsonObject Main = new JsonObject();
        Main.addProperty("Route_Name",et_routename.getText().toString());
        Main.addProperty("School/FirmId",s_school_id);
        Main.addProperty("Role", NeededClass.ADMIN);
        Main.addProperty("Application",s_application);

        JsonArray stopjsonarray = new JsonArray();

        // Each row's child at index 1 is cast to EditText, so the row layout must keep the stop
        // field in that position; the same stop picked in two rows is sent twice.
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {
            EditText et_stop = (EditText) ((LinearLayout) parentLinearLayout.getChildAt(i)).getChildAt(1);
            // A row whose stop was never chosen still has the layout's view id, which is no stop id.
            if (et_stop.getId() == R.id.stopname) {
                et_stop.setError(getResources().getString(R.string.choose_stop));
                // Dismisses the dialog before returning so the screen is not left blocked; the
                // first unchosen row stops the save, and rows after it are not checked.
                pd.dismiss();
                return;
            }

                JsonObject j1 = new JsonObject();
                // The stop id is the integer that addSubjectField stored through setId.
                j1.addProperty("data",et_stop.getId());
                stopjsonarray.add(j1);

        }
        Main.add("Stops",stopjsonarray);
        Log.e("Stops List", Main.toString() + "");



        try {

            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            Single<ApiResponse> call = apiService.PostRoute(Main);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse value) {
                            if (value != null) {

                                if (value.getStatus().equals("true")) {

                                    Log.e("Save Route", new Gson().toJson(value));
                                    // The result is set before finish so the caller receives
                                    // RESULT_OK and reloads its route list.
                                    setResult(RESULT_OK);
                                 Toast.makeText(AddRoute.this, "Saved Route Successfully", Toast.LENGTH_SHORT).show();

                                    finish();


                                } else {
                                    // On a failure status the screen stays open with the user's
                                    // rows intact, so the save can be retried.
                                    Toast.makeText(AddRoute.this, value.getMessage() + "", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Save Route Exception", e.toString() + "");
            pd.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);

    }

    /**
     * Container of the stop rows; its child count drives the row labels, the minimum-row checks
     * and the save loop.
     */
    LinearLayout parentLinearLayout;
}
