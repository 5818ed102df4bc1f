/*
 * Shows a four-row menu of assignment screens. Labels are added in onCreate, and a local screens
 * array maps each row position to its activity. A tap at position n starts screens[n] with no
 * extras, so the labels and that array must keep the same length and order.
 */
package com.example.myapplication.c_settings.d_assign_settings;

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
import com.example.myapplication.c_settings.d_assign_settings.a_bus_driver.AssignBusDriverList;
import com.example.myapplication.c_settings.d_assign_settings.b_bus_attender.AssignBusAttenderList;
import com.example.myapplication.c_settings.d_assign_settings.c_bus_trip.AssignBusTrip;
import com.example.myapplication.c_settings.d_assign_settings.d_student_trip.AssignStudent;

import java.util.ArrayList;

/**
 * Assign settings menu: drivers and attenders to buses, buses to trips, students to trips.
 */
public class AssignSettings extends AppCompatActivity {

    ImageButton img_back;
    TextView main_title_txt;
    ListView lv_settings;
    ArrayList<String> ar_setting = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.layout.settings is the same layout TripSettings uses, so it must contain lv_settings,
        // img_back and main_title_txt.
        setContentView(R.layout.settings);

        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.assign_settings));

        lv_settings = (ListView) findViewById(R.id.lv_settings);
        ar_setting.add(getResources().getString(R.string.driver_list));
        ar_setting.add(getResources().getString(R.string.attender_list));
        ar_setting.add(getResources().getString(R.string.assign_trip));
        ar_setting.add(getResources().getString(R.string.assign_student));

        // Rows use simple_text, with each label written into its txt_one view.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_text, R.id.txt_one, ar_setting);
        lv_settings.setAdapter(adapter);

        // Rows in the order added above.
        final Class[] screens = {AssignBusDriverList.class, AssignBusAttenderList.class, AssignBusTrip.class, AssignStudent.class};
        lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The array is final so the anonymous listener can capture it. A label added
                // without a matching class would throw when tapped.
                startActivity(new Intent(AssignSettings.this, screens[position]));
            }
        });
    }
}
