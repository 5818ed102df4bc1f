/*
 * Draws a parent's view of the student's trips. onMapReady fetches the student's trips from the
 * server, then listens to each trip's Firestore last_stop document. Every event there calls
 * ShowStops, which clears the map and re-reads the stops of every trip, ordered by id. Each redraw
 * takes a number from draws, and replies from an older redraw are ignored so markers from two
 * passes never mix.
 */
package com.example.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.fragment.OneFragment;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTrip;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTripApiResponse;
import com.example.myapplication.mvvm.model.StopETA;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The child's trips on a map: every stop of each trip from its Firestore collection, and the bus
 * at the current stop (status "1"). Redrawn whenever a trip's last_stop changes.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    GoogleMap mMap;
    SharedPreferences sharedpreferences;
    /**
     * Login ids from shared preferences; a missing key becomes an empty string, not null.
     */
    String s_userid, s_school_id, s_student_id, s_application_id;
    FirebaseFirestore firestoreDB;
    /**
     * ShowStops walks this list; it is assigned before any listener is attached.
     */
    List<ParentDashboardStudentTrip> ar_trip = new ArrayList<>();
    // What the camera shows: 0 nothing yet, 1 a stop, 2 the bus. Replies of an older redraw are dropped.
    int focus, draws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_parent);

        ImageButton img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, "");
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, "");
        s_student_id = sharedpreferences.getString(NeededClass.Login_StudentId, "");
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, "");
        firestoreDB = FirebaseFirestore.getInstance();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the trip request starts, and ShowStops runs only from listeners
        // attached later, so it always has a map to draw on.
        mMap = googleMap;
        ApiClient.getClient(this).create(ApiInterface.class)
                .GetStudentTripDetailsPerStudent(s_school_id, s_userid, s_student_id, s_application_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ParentDashboardStudentTripApiResponse>() {
                    @Override
                    public void onSuccess(ParentDashboardStudentTripApiResponse obj) {
                        if (obj.getStatus().equals("true")) {
                            ar_trip = obj.getData();
                            for (ParentDashboardStudentTrip trip : ar_trip) {
                                // One listener per trip on its last_stop document. Firestore calls
                                // it once with the current state when it is attached and again on
                                // each change, so the first draw needs no separate call. With two
                                // trips the first round already starts two redraws, and only the
                                // last redraw's markers remain.
                                firestoreDB.collection(trip.getTripId()).document("last_stop").addSnapshotListener(new EventListener<DocumentSnapshot>() {
                                    @Override
                                    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
                                        // Neither the snapshot nor the error is read; any event
                                        // just triggers a full redraw.
                                        ShowStops();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(MapsActivity.this, "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MapsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void ShowStops() {
        // Clearing first and resetting focus starts each pass from an empty map, and the draw
        // number taken next marks which pass the replies belong to.
        mMap.clear();
        focus = 0;
        final int draw = ++draws;
        for (ParentDashboardStudentTrip trip : ar_trip) {
            firestoreDB.collection(trip.getTripId())
                    .orderBy("id", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            // A newer ShowStops has started since this query was sent, and its map
                            // clear already happened, so these stops are stale and are dropped.
                            if (draw != draws) {
                                return;
                            }
                            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                                StopETA s = documentSnapshot.toObject(StopETA.class);
                                LatLng position;
                                try {
                                    // A coordinate of "0" counts as unset. Throwing here sends it
                                    // down the same skip path as a missing or unparsable value.
                                    if (s.getLatitude().equals("0") || s.getLongitude().equals("0"))
                                        throw new NumberFormatException("position not set");
                                    position = new LatLng(Double.parseDouble(s.getLatitude()), Double.parseDouble(s.getLongitude()));
                                } catch (Exception ex) {
                                    Log.e("Stop without position", "" + s.getStopName());
                                    continue;
                                }
                                mMap.addMarker(new MarkerOptions().position(position).title(s.getStopName()));
                                // Status "1" marks the stop where the bus is: it gets a second,
                                // bus marker and camera priority 2, while other stops get priority
                                // 1.
                                int level = "1".equals(s.getStatus()) ? 2 : 1;
                                if (level == 2) {
                                    mMap.addMarker(new MarkerOptions().position(position)
                                            .title(getResources().getString(R.string.parent_bus) + " " + OneFragment.s_bus_no));
                                }
                                // The camera moves only when priority rises. Given stops A, B
                                // (status "1") and C, it goes to A (focus 1), then to B (focus 2),
                                // and stays there at C. focus is shared by all trips of one pass,
                                // so the first bus found keeps the camera.
                                if (level > focus) {
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
                                    focus = level;
                                }
                            }
                        }
                    });
        }
    }
}
