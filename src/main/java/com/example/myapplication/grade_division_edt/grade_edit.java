/*
 * Shows the grade edit layout and keeps the "gradeid" string extra from the launching intent,
 * which is null if the intent lacks it.
 */
package com.example.myapplication.grade_division_edt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;

public class grade_edit extends AppCompatActivity {

    String gradeid ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_grade);

        gradeid = getIntent().getStringExtra("gradeid");

    }
}
