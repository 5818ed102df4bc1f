/*
 * Shows a four-row menu of trip setup screens and opens the one tapped. onCreate adds the labels
 * to ar_setting, and screens holds the target activities. A tap at position n starts screens[n],
 * so both lists must keep the same length and order.
 */
package com.example.myapplication.c_settings.c_trip_settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.a_bus.BusList;
import com.example.myapplication.c_settings.c_trip_settings.b_stops.StopsList;
import com.example.myapplication.c_settings.c_trip_settings.c_routes.RouteList;
import com.example.myapplication.c_settings.c_trip_settings.d_trip.TripList;

import java.util.ArrayList;

/**
 * Trip settings menu: buses, stops, routes and trips, in the order of the screens array.
 */
public class TripSettings extends AppCompatActivity {

    ImageButton img_back;
    TextView main_title_txt;
    ListView lv_settings;
    ArrayList<String> ar_setting = new ArrayList<>();
    /**
     * Index n must be the screen for the nth label added in onCreate; a row with no matching entry
     * here would throw when tapped.
     */
    Class<?>[] screens = {BusList.class, StopsList.class, RouteList.class, TripList.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared settings layout, which must contain lv_settings, img_back and
        // main_title_txt.
        setContentView(R.layout.settings);

        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.trip_settings));

        lv_settings = (ListView) findViewById(R.id.lv_settings);
        ar_setting.add(getResources().getString(R.string.bus_list));
        ar_setting.add(getResources().getString(R.string.stops));
        ar_setting.add(getResources().getString(R.string.routes));
        ar_setting.add(getResources().getString(R.string.trips));

        lv_settings.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_text, R.id.txt_one, ar_setting));
        lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes screens directly, and the screen starts with no extras.
                startActivity(new Intent(TripSettings.this, screens[position]));
            }
        });
    }
}
