/*
 * Lets the user choose one point on a map and returns it to the caller. Taps update the chosen
 * point, and the confirm button returns it only after at least one tap.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Picks a location: a tap on the map marks the point, confirm returns RESULT_OK with the double
 * extras "lat" and "lon".
 */
public class MapsActivityLocation extends AppCompatActivity implements OnMapReadyCallback {

    GoogleMap mMap;
    /**
     * Null until the first tap; each tap overwrites it, so the latest tap is the one returned.
     */
    LatLng picked;
    Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_location);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming before any tap shows a hint and keeps the screen open.
                if (picked == null) {
                    Toast.makeText(MapsActivityLocation.this, getResources().getString(R.string.tap_map_location), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("lat", picked.latitude);
                    intent.putExtra("lon", picked.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                picked = latLng;
                // Clearing first leaves only the latest tap's marker on the map.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(latLng));
            }
        });
    }
}
