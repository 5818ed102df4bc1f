package com.example.myapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * The trip's stops on a map. Extras "lat" and "lon" are Bundles holding the String lists of the
 * same key (DriverTimelineFirestore); a stop whose position is "0" or not a number is not set yet.
 */
public class MapActivity_driver extends AppCompatActivity implements OnMapReadyCallback {

    ArrayList<String> lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_driver);
        lat = (ArrayList<String>) getIntent().getBundleExtra("lat").getSerializable("lat");
        lon = (ArrayList<String>) getIntent().getBundleExtra("lon").getSerializable("lon");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (int i = 0; i < lat.size(); i++) {
            try {
                if (lat.get(i).equals("0") || lon.get(i).equals("0"))
                    continue;
                LatLng stop = new LatLng(Double.parseDouble(lat.get(i)), Double.parseDouble(lon.get(i)));
                googleMap.addMarker(new MarkerOptions().position(stop).title(getString(R.string.stop) + (i + 1)));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stop, 13));
            } catch (NumberFormatException e) {
                // position not set
            }
        }
    }
}
