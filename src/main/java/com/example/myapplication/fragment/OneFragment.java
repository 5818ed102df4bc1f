/*
 * Shows a parent the stop-by-stop progress of a chosen school bus trip as a vertical timeline,
 * with the bus number and route above it. On first creation it fetches the student's trips over
 * REST and opens a dialog whose spinner picks one. Save then fetches today's dashboard for that
 * trip, fills the header and the static fields, and loads the trip's stops from the Firestore
 * collection named by the trip id. Picking a trip also attaches a listener on that collection's
 * last_stop document, which re-reads the stops whenever it fires, but only after a first load has
 * put a stop on screen.
 */
package com.example.myapplication.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ParentDashboard;
import com.example.myapplication.mvvm.model.ParentDashboardApiResponse;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTrip;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTripApiResponse;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.transferwise.sequencelayout.SequenceLayout;
import com.transferwise.sequencelayout.SequenceStep;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * State lives in fields because the REST callbacks, the dialog and the Firestore listener each
 * read what the others set: s_selected_trip is written by the spinner and read by both the
 * dashboard call and the stop query.
 */
public class OneFragment extends Fragment {

    TextView txt_bus_no, txt_route;
    SequenceLayout sequenceLayout;

    SharedPreferences sharedpreferences;
    /**
     * Read from shared preferences each time the view is created, with an empty string for any
     * missing key, and passed as they are to both REST calls.
     */
    String s_userid, school_id, s_student_id, s_application_id;
    /**
     * Shared by every instance of the class. They start empty, take the first dashboard row's
     * values after each successful dashboard load, and keep them until the next one.
     */
    public static String s_driver_name = "", s_bus_no = "", s_route_no = "", s_helper = "",
            bus_contact = "", school_contact = "";
    /**
     * Parallel to ar_trip_names: the spinner shows names from that list and maps its position back
     * to this one, so both must hold the same trips in the same order.
     */
    List<ParentDashboardStudentTrip> ar_trip = new ArrayList<>();
    /**
     * Rows from the latest non-empty dashboard reply; only the first row is read.
     */
    List<ParentDashboard> ar_dashboard;
    /**
     * The most recently shown trip dialog; the dialog's buttons dismiss whatever this field holds
     * when they are pressed.
     */
    AlertDialog dialog;


    List<String> ar_trip_names = new ArrayList<>();
    /**
     * Trip id last reported by the spinner; it names the Firestore collection and is sent with the
     * dashboard call. It is null until a trip is picked.
     */
    String s_selected_trip;

    FirebaseFirestore firestoreDB;
    /** The chosen trip's last_stop listener; replaced on each trip selection, removed when the fragment goes. */
    ListenerRegistration last_stop_listener;
    /**
     * Holds the REST subscriptions in flight so they can be cancelled together with the view.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Turns true once GetFromFireStore has added at least one stop. After that, a recreated view
     * goes straight to the dashboard, and last_stop events reload the stops.
     */
    boolean initial_loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // clear() cancels pending calls so their callbacks no longer touch this view, but unlike
        // dispose() it leaves the container open for calls made after the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removed here rather than with the view, so the listener lasts for the fragment's whole
        // life, across view recreations.
        if (last_stop_listener != null)
            last_stop_listener.remove();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The settings icon in the host activity reopens the trip dialog at any time; if no trips
        // have been loaded, its spinner is empty.
        ImageView img_settings = getActivity().findViewById(R.id.img_settings);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Dialog execute", "YES");
                ShowDialog();
            }
        });

        firestoreDB = FirebaseFirestore.getInstance();

        txt_bus_no = getActivity().findViewById(R.id.txt_bus_no);
        txt_route = getActivity().findViewById(R.id.txt_route);
        sequenceLayout = getActivity().findViewById(R.id.sequenceLayout);

        sharedpreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, "");
        school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, "");
        s_student_id = sharedpreferences.getString(NeededClass.Login_StudentId, "");
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, "");

        // Before any stop has been shown, ask which trip to follow. Afterwards the fields still
        // hold the chosen trip, so its dashboard is refreshed directly.
        if (!initial_loaded) {
            GetStudentTripDetailsPerStudent(school_id, s_userid, s_student_id, s_application_id);
        } else
            GetParentDashBoard();
    }


    /**
     * Fetches the student's trips on an IO thread and handles the reply on the main thread,
     * filling ar_trip and ar_trip_names and then opening the trip dialog. The non-cancelable
     * progress dialog is dismissed on success, on error, and on an exception thrown while building
     * the call.
     */
    public void GetStudentTripDetailsPerStudent(String s_schooolfirmid, String s_userid,
                                                String s_studentId, String s_appId) {
        // Cleared before the request so that names from an earlier fetch don't sit ahead of the
        // new ones and shift spinner positions against ar_trip.
        ar_trip_names.clear();

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            Log.e("Trip Details", s_schooolfirmid + " " + s_userid + " s " + s_studentId + " a" + s_appId);
            disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .GetStudentTripDetailsPerStudent(
                            s_schooolfirmid,
                            s_userid,
                            s_studentId,
                            s_appId
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ParentDashboardStudentTripApiResponse>() {
                        @Override
                        public void onSuccess(ParentDashboardStudentTripApiResponse obj) {
                            Log.e("Trip Details Student", new Gson().toJson(obj.getData()));
                            if (obj != null) {
                                // Status arrives as the string "true"; any other value shows the
                                // server's message instead of the dialog.
                                if (obj.getStatus().equals("true")) {
                                    // The reply's list replaces ar_trip outright, and the names
                                    // are appended in the same order, so index i in both lists
                                    // refers to one trip.
                                    ar_trip = obj.getData();

                                    for (int i = 0; i < ar_trip.size(); i++) {
                                        ar_trip_names.add(ar_trip.get(i).getTripName());
                                    }
                                    ShowDialog();
                                } else {
                                    Toast.makeText(getActivity(), "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));

        } catch (Exception ex) {
            Log.e("Trip Details Stud Excp", "" + ex.toString());
            pd.dismiss();
        }

    }

    /**
     * Fetches today's dashboard rows for the selected trip and student, fills the header and the
     * static trip fields from the first row, and then loads the stops. s_selected_trip must
     * already be set by the spinner, because it picks which trip is asked for.
     */
    public void GetParentDashBoard() {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            // Four-digit year, two-digit month and two-digit day joined by hyphens, in Western
            // digits whatever the device's locale.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            Log.e("Parent Dashboard", s_userid + " " + school_id + " " + s_selected_trip + " " + currentDate);
            disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .GetParentDashBoard(
                            s_userid,
                            school_id,
                            s_selected_trip,
                            currentDate,
                            s_student_id,
                            s_application_id
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ParentDashboardApiResponse>() {
                        @Override
                        public void onSuccess(ParentDashboardApiResponse obj) {
                            if (obj != null) {
                                // An empty list (no run of the trip today) shows the server's
                                // message like a failure.
                                if (obj.getStatus().equals("true") && !obj.getData().isEmpty()) {

                                    Log.e("Parent Dashboard", new Gson().toJson(obj.getData()));

                                    ar_dashboard = obj.getData();

                                    // Only row 0 is used; the isEmpty check above keeps this index
                                    // valid.
                                    s_driver_name = ar_dashboard.get(0).getDriver();
                                    s_bus_no = ar_dashboard.get(0).getBusNumber();
                                    s_route_no = ar_dashboard.get(0).getBusRoute();

                                    s_helper = ar_dashboard.get(0).getHelper();
                                    bus_contact = ar_dashboard.get(0).getContact();
                                    school_contact = ar_dashboard.get(0).getContact();

                                    txt_bus_no.setText(getResources().getString(R.string.timeline_bus_no) + " : " + ar_dashboard.get(0).getBusNumber());
                                    txt_route.setText(getResources().getString(R.string.route) + " : " + ar_dashboard.get(0).getBusRoute());

                                    // Stops load only after a dashboard row exists, so a trip with
                                    // no run today shows its message and leaves the timeline as it
                                    // was.
                                    GetFromFireStore();

                                } else {
                                    Toast.makeText(getActivity(), "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));

        } catch (Exception ex) {
            Log.e("Parent Dashboard Excp", "" + ex.toString());
            pd.dismiss();
        }

    }

    /**
     * Builds a new dialog on each call from the current ar_trip_names, so opening it again after
     * the trips reload shows the new list.
     */
    public void ShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dailog_view = getActivity().getLayoutInflater().inflate(R.layout.alert_choose_student_trip, null);
        builder.setView(dailog_view);

        Spinner sp_trip = dailog_view.findViewById(R.id.sp_trip);
        Button btn_save = dailog_view.findViewById(R.id.btn_save);
        Button btn_dismiss = dailog_view.findViewById(R.id.btn_dismiss);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text_center_black, ar_trip_names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_trip.setAdapter(adapter);
        sp_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes ar_trip because ar_trip_names was built from it in the same
                // order.
                s_selected_trip = ar_trip.get(position).getTripId();

                // Each trip's stops live in a Firestore collection named by the trip id, and its
                // "last_stop" document is the one watched. Each selection replaces the previous
                // selection's listener.
                DocumentReference trip_ref = firestoreDB.collection(s_selected_trip).document("last_stop");

                // Reload the stops whenever the trip's last stop changes
                if (last_stop_listener != null)
                    last_stop_listener.remove();
                // Firestore delivers the document's current state as soon as a listener is
                // attached, so once a first load has happened, just picking a trip redraws its
                // stops even before Save is pressed.
                last_stop_listener = trip_ref.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        // Neither the snapshot nor the error is read, so any event, including a
                        // failure, triggers a reload after the first load. Before that, events are
                        // ignored and the Save path makes the first load.
                        if (initial_loaded) {
                            GetFromFireStore();
                        }

                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Save loads the dashboard for whichever trip the spinner last reported, then closes the
        // dialog.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetParentDashBoard();
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads every document in the trip's collection once, ordered by its id field, and rebuilds
     * the timeline. Each stop becomes one step, labelled Stop 1, Stop 2 and so on in query order
     * and coloured by status, with the arrival time and any delay beneath it.
     */
    public void GetFromFireStore() {
        sequenceLayout.start();

        firestoreDB.collection(s_selected_trip)
                .orderBy("id", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // Cleared when the stops arrive, so overlapping reloads show each stop once.
                        sequenceLayout.removeAllSteps();
                        // An empty collection leaves the timeline cleared and initial_loaded
                        // unchanged.
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.e("TAG", "onSuccess: LIST EMPTY");
                            return;
                        } else {

                            Log.e("TAG", "onSuccess: Success");
                            try {
                                // Parses 12-hour times with an English AM/PM marker, whatever the
                                // device's locale. The parsed values carry only a time of day, so
                                // arrival and departure are compared within a single day.
                                SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
                                // Counts the documents so the anchors number from 1 in query
                                // order.
                                int i = 0;
                                for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {

                                    // convert each document to a stop object
                                    StopETA s = documentSnapshot.toObject(StopETA.class);
                                    Log.e("Stops", s.getStopName());

                                    TableRow.LayoutParams params =
                                            new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                                    0, 1.0f);
                                    params.gravity = Gravity.CENTER;
                                    SequenceStep step = new SequenceStep(getActivity());
                                    i++;
                                    step.setAnchor("Stop " + i);
                                    step.setAnchorTextAppearance(R.style.TextviewStyle_Normal);
                                    step.setTitle(s.getStopName());
                                    step.setActive(false);
                                    // Status "2" gets a red title; "1" marks the step active with
                                    // a green title; any other value gets a green title and stays
                                    // inactive.
                                    if (s.getStatus().equals("2")) {
                                        step.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Red);
                                    } else if (s.getStatus().equals("1")) {
                                        step.setActive(true);
                                        step.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Green);
                                    } else {
                                        step.setTitleTextAppearance(R.style.TextviewStyleCompleted_Bold_Green);
                                    }

                                    // Only stops that have a departure time get a delay check; the
                                    // others show just their arrival time.
                                    if (!s.getDepartureTime().isEmpty()) {
                                        Date d_arrival = formatter.parse(s.getArrivalTime());
                                        Date d_departure = formatter.parse(s.getDepartureTime());

                                        step.setSubtitle(getResources().getString(R.string.arrival_time) + " : " + s.getArrivalTime());

                                        // No delay line is added when the departure is not later
                                        // than the arrival.
                                        if (d_arrival.after(d_departure) || d_arrival.equals(d_departure)) {
                                            Log.e("Delayed", "False");

                                        } else {
                                            // Calculate Time Difference

                                            long difference = d_departure.getTime() - d_arrival.getTime();
                                            // For example, arrival 08:10 AM and departure 09:25 AM
                                            // differ by 4,500,000 ms, so hours = 1, minutes = 75 %
                                            // 60 = 15 and seconds = 0, shown as 1 Hour 15 Min.
                                            // Days stays 0 because both times fall on one day.
                                            long seconds = (difference / 1000) % 60;
                                            long minutes = (difference / (1000 * 60)) % 60;
                                            long hours = (difference / (1000 * 60 * 60)) % 24;
                                            long days = (difference / (1000 * 60 * 60 * 24));
                                            Log.e("Time", seconds + " " + minutes + " " + hours + " " + days);

                                            // The hour part is shown from 1 hour on.
                                            // Otherwise just the minutes field is printed.
                                            if (hours > 0) {
                                                step.setSubtitle(getResources().getString(R.string.arrival_time) + " : " + s.getArrivalTime() + " \n" +
                                                        getResources().getString(R.string.delayed_by) + ": " + hours + " Hour " + minutes + " Min");
                                            } else {
                                                // Arrival 08:10 AM and departure 08:35 AM differ by
                                                // 25 minutes, so hours is 0 and this branch shows 25
                                                // Min.
                                                step.setSubtitle(getResources().getString(R.string.arrival_time) + " : " + s.getArrivalTime() + " \n" +
                                                        getResources().getString(R.string.delayed_by) + ": " + minutes + " Min");
                                            }

                                            Log.e("Delayed", "True");
                                        }
                                    } else {
                                        step.setSubtitle("Arrival Time : " + s.getArrivalTime());
                                    }

                                    step.setSubtitleTextAppearance(R.style.TextviewStyle_Small);
                                    step.setLayoutParams(params);
                                    sequenceLayout.addView(step);
                                    // Set inside the loop, so it turns true only when at least one
                                    // stop was added.
                                    initial_loaded = true;

                                }
                            } catch (Exception e) {
                                // A stop that fails to convert or a time that fails to parse lands
                                // here and ends the loop; the stops added before it stay on
                                // screen.
                                e.printStackTrace();
                                Log.e("Exception", e.getMessage());
                            }
                        }
                    }
                });

    }


}
