/*
 * Lets the user build a set of trips on one screen and posts them to the server, then stores each
 * trip's stop times in Firestore. onCreate starts two requests, one for routes and one for trip
 * types. When the trip types arrive, the add button is pressed once to create the first row. Each
 * row holds a trip name, a route field and a trip-type spinner. Picking a route opens a dialog of
 * per-stop times, and saving that dialog stores the list on the row as its tag. getData turns
 * every row into a Trip, posts them as one JSON object, and on success hands each returned id with
 * its trip to saveTrip.
 */
package com.example.myapplication.c_settings.c_trip_settings.d_trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.RouteApiResponse;
import com.example.myapplication.mvvm.model.RouteStops;
import com.example.myapplication.mvvm.model.Routes;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.mvvm.model.Trip;
import com.example.myapplication.mvvm.model.TripType;
import com.example.myapplication.mvvm.model.TripTypeApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that every time field built in showDialog can name this
 * activity as its listener, which opens the time picker for that field.
 */
public class TripAdd extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Time fields of the stop-times dialog now open, in the same order as that dialog's stops, so
     * the save button can pair field i with stop i.
     */
    ArrayList<EditText> et_etas;
    FirebaseFirestore firestoreDB;
    ImageButton add_button;
    SharedPreferences sharedpreferences;
    ImageView img_back;
    TextView tv_title;

    String s_school_id, s_application_id;
    LinearLayout parentLinearLayout;
    /**
     * Kept parallel to ar_route_name: position i in the route chooser is ar_routes.get(i).
     */
    List<Routes> ar_routes = new ArrayList<>();
    List<String> ar_route_name = new ArrayList<>();

    List<RouteStops> ar_stops = new ArrayList<>();
    Routes selected_route;

    /**
     * Kept parallel to ar_trip_type_name, so a spinner position picks the trip type at the same
     * index.
     */
    List<TripType> ar_trip_types = new ArrayList<>();
    List<String> ar_trip_type_name = new ArrayList<>();
    /**
     * Set for each row inside getData; after the loop it holds the last row's type id.
     */
    String s_selected_trip_type;

    /**
     * Rebuilt as a new list on each dialog save, so a list already stored as an earlier row's tag
     * is never changed.
     */
    List<StopETA> ar_stops_eta = new ArrayList<>();
    // The trip row whose stop times the ETA dialog sets; each row keeps its last saved list as its tag.
    View row_shown;

    /**
     * Trips built by the last getData call, in row order; saveTrip finds a trip by its index here.
     */
    List<Trip> ar_trips = new ArrayList<>();
    JsonArray jsonArray;
    /**
     * Request body reused on every save; its "Trips" member is replaced each time.
     */
    JsonObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.trip_list);

        jsonObject = new JsonObject();
        et_etas = new ArrayList<>();

        firestoreDB = FirebaseFirestore.getInstance();
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Both ids are null when the preferences hold no value. The school id goes to both loads,
        // and both ids go into every Trip.
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        tv_title = (TextView) findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(R.string.trips));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        parentLinearLayout = findViewById(R.id.parent_linear_layout);
        add_button = (ImageButton) findViewById(R.id.add_field_button);

        // Both requests start at once and each shows its own progress dialog. The first trip row
        // is created only after the trip types arrive.
        getRoute(s_school_id);
        getTripType(s_school_id);
    }

    /**
     * Appends one trip row whose spinner lists the trip-type names loaded so far.
     */
    public void onAddField(View v)
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.trip_list_item, null);

        Spinner sp_trip_type = rowView.findViewById(R.id.sp_trip_type);

        //Trip type spinner adapter
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_black, ar_trip_type_name);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_trip_type.setAdapter(spinnerArrayAdapter);

        // Passing the child count appends at the end, and getData reads rows in this order, which
        // is also the order of the ids the server returns.
        parentLinearLayout.addView(rowView, parentLinearLayout.getChildCount());
    }

    public void onShow(View view)
    {
        // The pressed view's parent is the row, whose route field tag and row tag identify what to
        // show and where to save.
        row_shown = (View) view.getParent();
        // Reopens the times of the route picked in this row, not of the route picked last.
        Object route_id = row_shown.findViewById(R.id.et_route).getTag();
        // When no route id equals the tag, for example when this row has no route yet, ar_stops
        // and selected_route keep the values set before.
        for (Routes route : ar_routes)
            if (route.getRouteId().equals(route_id))
            {
                ar_stops = route.getStops();
                selected_route = route;
            }
        showDialog(this, ar_stops, selected_route);
    }

    /**
     * Removes the pressed view's row, but keeps at least one row on screen.
     */
    public void onDelete(View v)
    {
        if (parentLinearLayout.getChildCount() > 1)
            parentLinearLayout.removeView((View) v.getParent());
        else
            Toast.makeText(TripAdd.this, getResources().getString(R.string.operation_not_support), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a modal dialog with one line per stop, showing the stop name and a time field, and
     * saves the chosen times as the tag of the current row.
     */
    public void showDialog(Activity activity, List<RouteStops> stops, Routes routes)
    {
        // Must be emptied first: the save handler reads et_etas by stop index, so leftover fields
        // from a previous dialog would shift every time.
        et_etas.clear();
        // Captured now so the save still goes to this row even if row_shown changes before the
        // dialog is closed.
        final View row = row_shown;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the save button, and that button
        // always stores one ETA list on the row.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_layout);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linear);

        // Each stop gets a horizontal line with its name and its time field side by side, both
        // weighted 1 so they share the width equally.
        for (int i = 0; i < stops.size(); i++)
        {
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            TextView tv_stop = new TextView(this);
            tv_stop.setText(stops.get(i).getStop());
            tv_stop.setGravity(Gravity.CENTER);
            tv_stop.setLayoutParams(params);

            EditText et = new EditText(this);
            et.setText("");
            // Not focusable, so no keyboard opens; a tap reaches onClick instead, and the text can
            // be set only by the time picker.
            et.setFocusable(false);
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            et.setGravity(Gravity.CENTER);
            et.setLayoutParams(params);
            et.setOnClickListener(this);
            et_etas.add(et);

            linearLayout1.addView(tv_stop);
            linearLayout1.addView(et);

            linearLayout.addView(linearLayout1);
        }

        Button btn_save = dialog.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ar_stops_eta = new ArrayList<>();
                for (int i = 0; i < stops.size(); i++)
                {
                    // The first argument is the stop's position as text, so three stops give "0",
                    // "1" and "2". A time never picked is saved as an empty string.
                    ar_stops_eta.add(new StopETA("" + i, stops.get(i).getStopId(), stops.get(i).getStop(), et_etas.get(i).getText().toString(),
                            "", stops.get(i).getLatitude(), stops.get(i).getLongitude(), "0"));

                    Log.e("Stops", et_etas.get(i).getText().toString() + " Lat " + stops.get(i).getLatitude() + " Lon " + stops.get(i).getLongitude());
                }

                // Replaces any list saved earlier for the same row.
                row.setTag(ar_stops_eta);

                dialog.dismiss();

            }
        });

        // Stretches the dialog to full width with height fitted to its content; the attributes are
        // set on the window after it is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the route list for the pressed route field, writes the chosen route's name and id into
     * it, then opens the stop-times dialog for that route.
     */
    public void addRoute(View v)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(TripAdd.this);

        alert.setTitle(getResources().getString(R.string.select_route));

        // add a list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_route_name);
        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alert.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, final int selected_position)
            {
                // v is the route field that was pressed; its tag later gives getData the route id
                // and onShow the route to reopen.
                EditText editText = (EditText) v;
                editText.setText(ar_routes.get(selected_position).getRouteName());
                editText.setTag(ar_routes.get(selected_position).getRouteId());

                ar_stops = ar_routes.get(selected_position).getStops();

                // selected_route and ar_stops are shared by all rows; onShow sets them again from
                // the route id of the row it is pressed in.
                selected_route = ar_routes.get(selected_position);
                // Two levels above the route field is the row, the view whose tag getData reads
                // for the stop times.
                row_shown = (View) editText.getParent().getParent();
                showDialog(TripAdd.this, ar_stops, selected_route);
            }
        });
        alert.show();
    }

    /**
     * Same route chooser as addRoute, but it only fills the field and the shared route state; it
     * opens no dialog and does not change row_shown.
     */
    public void addStop(View v)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(TripAdd.this);

        alert.setTitle("Select Route");

        // add a list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_route_name);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        alert.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, final int selected_position)
            {
                EditText editText = (EditText) v;
                editText.setText(ar_routes.get(selected_position).getRouteName());
                editText.setTag(ar_routes.get(selected_position).getRouteId());

                ar_stops = ar_routes.get(selected_position).getStops();

                selected_route = ar_routes.get(selected_position);
            }
        });
        alert.show();
    }

    /**
     * Opens a 12-hour time picker that starts at the current time and writes the picked time into
     * the given field.
     */
    public void addTimeField(final View view)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(TripAdd.this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
                EditText editText = (EditText) view;
                int st_selected_hour;
                String ti_format;
                // Hours 13 to 23 drop by 12 and are PM. Hour 12 is PM, and hours 0 to 11 are AM.
                if (selectedHour > 12)
                {
                    st_selected_hour = selectedHour - 12;
                    ti_format = "PM";
                }
                else
                {
                    if (selectedHour == 12)
                        ti_format = "PM";
                    else
                        ti_format = "AM";
                    st_selected_hour = selectedHour;
                }
                // Turns the picker's 24-hour value into a 12-hour "hh:mm a" label. For example,
                // 13:05 becomes "01:05 PM", 12:30 becomes "12:30 PM", and 0:45 becomes "12:45 AM".
                editText.setText(String.format(Locale.US, "%02d:%02d %s", st_selected_hour == 0 ? 12 : st_selected_hour, selectedMinute, ti_format));
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    @Override
    public void onClick(View v)
    {
        // Every click this activity receives as a listener comes from a stop time field, so it
        // always opens the picker.
        addTimeField(v);
    }

    /**
     * Loads the school's routes and fills ar_routes and the route names used by both route
     * choosers.
     */
    public void getRoute(String s_school_id)
    {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_route));
        pd.setCancelable(false);
        pd.show();

        try
        {
            ApiInterface apiService = ApiClient.getClient(TripAdd.this).create(ApiInterface.class);

            Single<RouteApiResponse> call = apiService.GetRouteListing(s_school_id);

            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RouteApiResponse>()
                    {
                        @Override
                        public void onSuccess(RouteApiResponse routeApiResponse)
                        {
                            if (routeApiResponse != null)
                            {
                                // The server reports success with the string "true"; any other
                                // status shows the server's message instead.
                                if (routeApiResponse.getStatus().equals("true"))
                                {
                                    Log.e("Routes List", new Gson().toJson(routeApiResponse.getData()));
                                    // Names are appended in the same order as ar_routes, so
                                    // chooser position i maps to ar_routes.get(i).
                                    ar_routes = routeApiResponse.getData();
                                    for (int i = 0; i < ar_routes.size(); i++)
                                        ar_route_name.add(ar_routes.get(i).getRouteName());
                                }
                                else
                                {
                                    Toast.makeText(TripAdd.this, "" + routeApiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The progress dialog is dismissed on every path: success, a null
                            // response, a request error, or an exception while building the call.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        }
        catch (Exception e)
        {
            Log.e("Routes Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Loads the trip types shown in every row's spinner, then creates the first row.
     */
    public void getTripType(String s_school_id)
    {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_trip_types));
        pd.setCancelable(false);
        pd.show();

        try
        {
            ApiInterface apiService = ApiClient.getClient(TripAdd.this).create(ApiInterface.class);

            Single<TripTypeApiResponse> call = apiService.GetTripType(s_school_id);

            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TripTypeApiResponse>()
                    {
                        @Override
                        public void onSuccess(TripTypeApiResponse tripTypeApiResponse)
                        {
                            if (tripTypeApiResponse != null)
                            {
                                if (tripTypeApiResponse.getStatus().equals("true"))
                                {
                                    Log.e("Triptypes List", new Gson().toJson(tripTypeApiResponse.getData()));
                                    ar_trip_types = tripTypeApiResponse.getData();
                                    for (int i = 0; i < tripTypeApiResponse.getData().size(); i++)
                                        ar_trip_type_name.add(tripTypeApiResponse.getData().get(i).getTypeName());

                                    // Pressing the add button only now means the first row's
                                    // spinner is built after the type names are in place.
                                    add_button.performClick();
                                }
                                else
                                {
                                    Toast.makeText(TripAdd.this, "" + tripTypeApiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        }
        catch (Exception e)
        {
            Log.e("Triptypes Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Builds one Trip per row, posts all of them in one request, and on success passes each
     * returned id to saveTrip.
     */
    public void getData(View v)
    {
        String json_trips = "";
        // Starts from no trips, so a save repeated after a failed post sends each row once.
        ar_trips.clear();

        // Rows are read top to bottom, which is the order of the trips in the request.
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++)
        {
            LinearLayout linearLayout = (LinearLayout) parentLinearLayout.getChildAt(i);

            EditText editText_trip_name = linearLayout.findViewById(R.id.et_trip_name);
            EditText editText_route = linearLayout.findViewById(R.id.et_route);
            Spinner sp_trip_type = linearLayout.findViewById(R.id.sp_trip_type);
            // A row needs a route, the stop times saved for it and a trip type before anything is sent.
            if (editText_route.getTag() == null || linearLayout.getTag() == null || sp_trip_type.getSelectedItemPosition() < 0)
            {
                Toast.makeText(TripAdd.this, getResources().getString(R.string.field_missing), Toast.LENGTH_SHORT).show();
                // One incomplete row stops the whole save, so nothing is posted. Trips gathered so
                // far stay in ar_trips until the next call clears it.
                return;
            }
            // The spinner position indexes ar_trip_types because the spinner shows
            // ar_trip_type_name, which is filled in the same order.
            s_selected_trip_type = ar_trip_types.get(sp_trip_type.getSelectedItemPosition()).getTypeId();

            // The row's tag holds the stop times last saved for it. The first and last stops of
            // that list give the trip's start and end stop and time. A route with no stops makes
            // get(0) throw.
            List<StopETA> etas = (List<StopETA>) linearLayout.getTag();
            // A Trip holds the name, the route id from the route field's tag, the first and last
            // stop ids and times, all stop times, the type id, both stored ids and
            // NeededClass.ADMIN as text.
            ar_trips.add(new Trip(editText_trip_name.getText().toString(), editText_route.getTag().toString(),
                    etas.get(0).getStopId(),
                    etas.get(0).getArrivalTime(),
                    etas.get(etas.size() - 1).getStopId(),
                    etas.get(etas.size() - 1).getArrivalTime(),
                    etas, s_selected_trip_type, s_school_id, NeededClass.ADMIN + "", s_application_id));

            // Logs every trip collected so far, so earlier rows are printed again on each pass.
            for (int k = 0; k < ar_trips.size(); k++)
            {
                Log.e("Trip Details " + k, ar_trips.get(k).getTripName() + " " + ar_trips.get(k).getRouteId()
                        + " " + ar_trips.get(k).getStops().get(0).getStopId()
                        + " " + ar_trips.get(k).getStops().get(0).getArrivalTime()
                        + " " + ar_trips.get(k).getStops().get(ar_trips.get(k).getStops().size() - 1).getStopId()
                        + " " + ar_trips.get(k).getStops().get(ar_trips.get(k).getStops().size() - 1).getArrivalTime()
                        + " " + s_selected_trip_type + "\n");

                for (int j = 0; j < ar_trips.get(k).getStops().size(); j++)
                {
                    Log.e("Stop Names", ar_trips.get(k).getStops().get(j).getStopId() + " " + ar_trips.get(k).getStops().get(j).getArrivalTime() + "\n");
                }
            }

            // Serialises the whole ar_trips list on each pass, and ar_trips accumulates across
            // the rows of this save. Only the value left after the last row is parsed below.
            json_trips = new Gson().toJson(ar_trips);
            Log.e("Json", json_trips);
        }

        JsonParser jsonParser = new JsonParser();

        // The serialised trip list is always a JSON array here, since it comes from a List.
        jsonArray = (JsonArray) jsonParser.parse(json_trips);

        // Replaces any "Trips" member left from an earlier save, because jsonObject is reused.
        jsonObject.add("Trips", jsonArray);
        Log.e("Json Array", jsonObject.toString());

        ApiInterface apiService = ApiClient.getClient(TripAdd.this).create(ApiInterface.class);

        Single<ApiResponse> call = apiService.PostTrip(jsonObject);

        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse apiResponse)
                    {
                        Log.e("Post Trip", new Gson().toJson(apiResponse));

                        // The screen is closed with RESULT_OK before the status is checked, so the
                        // toast and the Firestore writes below run while it is finishing.
                        setResult(RESULT_OK);
                        finish();

                        if (apiResponse.getStatus().equals("true"))
                        {
                            Toast.makeText(TripAdd.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            // The response data holds one comma-separated id per posted trip
                            String[] ids = apiResponse.getData().split(",");
                            // The i-th id is paired with ar_trips.get(i), relying on the server
                            // returning ids in the order the trips were sent.
                            for (int i = 0; i < ids.length; i++)
                                saveTrip(ids[i], i);
                        }
                        else
                            Toast.makeText(TripAdd.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On a failed request the screen stays open, so the user can press save
                        // again.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Trip Error", e.getMessage() + " Failure");
                    }
                });
    }

    /**
     * Writes one trip's stop times into the Firestore collection named by the server's id, with
     * one document per stop plus a "last_stop" document.
     */
    public void saveTrip(final String firestoreDB_doc, int i)
    {
        Map<String, StopETA> map = new HashMap<>();
        for (int j = 0; j < ar_trips.get(i).getStops().size(); j++)
        {
            map.put(ar_trips.get(i).getStops().get(j).getStopId(), ar_trips.get(i).getStops().get(j));
            Log.e("FB Stops " + i, ar_trips.get(i).getStops().get(j).getStopName() + " " + ar_trips.get(i).getStops().get(j).getArrivalTime());

            // The document id is the stop id, so two stops with the same id target one document. A
            // toast is shown for each successful write.
            firestoreDB.collection(firestoreDB_doc).document(ar_trips.get(i).getStops().get(j).getStopId()).set(ar_trips.get(i).getStops().get(j))
                    .addOnSuccessListener(new OnSuccessListener<Void>()
                    {
                        @Override
                        public void onSuccess(Void aVoid)
                        {
                            Toast.makeText(TripAdd.this, "Trip added successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        Map<String, String> map1 = new HashMap<>();
        map1.put("last_stop", "");
        // Creates the "last_stop" document with an empty "last_stop" field in the same collection.
        firestoreDB.collection(firestoreDB_doc).document("last_stop").set(map1).addOnSuccessListener(new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                Toast.makeText(TripAdd.this, "Trip added successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
