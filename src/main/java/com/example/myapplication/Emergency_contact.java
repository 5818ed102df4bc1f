/*
 * Shows a vertical list of emergency contacts with a divider line between rows. The
 * Emergency_adapter is built from the application context alone, so every row it shows comes from
 * the adapter itself and none from this screen.
 */
package com.example.myapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.adapter.Emergency_adapter;

public class Emergency_contact extends AppCompatActivity {
RecyclerView attendance_recy;
    Emergency_adapter adapter;
    LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency);
        attendance_recy = (RecyclerView)findViewById(R.id.attendance_list);
        // Vertical and not reversed. The divider decoration below also uses VERTICAL, so its lines
        // run between rows.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
        attendance_recy.setLayoutManager(layoutManager);
        attendance_recy.addItemDecoration(new DividerItemDecoration(attendance_recy.getContext(), DividerItemDecoration.VERTICAL));
        adapter = new Emergency_adapter(getApplicationContext());
        attendance_recy.setAdapter(adapter);

    }
}
