/*
 * Shows a fixed three-row menu and opens one screen per tapped row. onCreate adds the row labels
 * to ar_setting, and the click handler maps each row position to EditUser, UserList or ClassList.
 * The order of the adds and the switch cases must therefore stay in step.
 */
package com.example.myapplication.c_settings.b_user_settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.EditUser;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.b_user_settings.b_user_list.UserList;
import com.example.myapplication.c_settings.b_user_settings.c_class_list.ClassList;

import java.util.ArrayList;

/**
 * User settings menu: user registration, the user list tabs and the class list.
 */
public class UserSettings extends AppCompatActivity {

    ImageButton img_back;
    TextView main_title_txt;
    ListView lv_settings;
    /**
     * Filled only in onCreate; the order of the adds decides which position each label takes.
     */
    ArrayList<String> ar_setting = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings);

        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.user_settings));

        lv_settings = (ListView) findViewById(R.id.lv_settings);
        ar_setting.add(getResources().getString(R.string.user_registration));
        ar_setting.add(getResources().getString(R.string.user_list));
        ar_setting.add(getResources().getString(R.string.user_settings_class_list));

        // Each row inflates simple_text and writes its label into that layout's txt_one view.
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_text, R.id.txt_one, ar_setting);
        lv_settings.setAdapter(adapter);

        lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the add order: 0 is registration, 1 the user list and 2 the
                // class list. Any other position does nothing. No extras are passed to the opened
                // screen.
                switch (position) {
                    case 0:
                        startActivity(new Intent(UserSettings.this, EditUser.class));
                        break;
                    case 1:
                        startActivity(new Intent(UserSettings.this, UserList.class));
                        break;
                    case 2:
                        startActivity(new Intent(UserSettings.this, ClassList.class));
                        break;
                }
            }
        });
    }
}
