/*
 * Shows the super-admin menu: three fixed entries that each open a registration or licence screen,
 * plus back and sign-out buttons. ButterKnife.bind attaches the annotated views and the back
 * handler, so those fields are null until onCreate calls it. The sign-out image is looked up and
 * wired by hand instead.
 */
package com.example.myapplication.c_settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myapplication.R;
import com.example.myapplication.a_login.LoginActivity;
import com.example.myapplication.c_settings.a_admin_settings.a_institution_reg.InstitutionRegistration;
import com.example.myapplication.c_settings.a_admin_settings.b_admin_reg.AdminRegistration;
import com.example.myapplication.c_settings.a_admin_settings.c_licence_listing.Licence_listing;
import com.example.myapplication.util.NeededClass;

import java.util.ArrayList;

public class SettingsSuperAdmin extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.lv_registration)
    ListView lv_registration;
    @BindView(R.id.main_title_txt)
    TextView main_title_txt;
    ArrayList<String>ar_registration=new ArrayList<>();
    ImageView img_signout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);
        // Must come before any use of the bound fields, such as main_title_txt on the next
        // statements.
        ButterKnife.bind(this);

        //TITLE
        main_title_txt.setText(getResources().getString(R.string.dashboard_admin_settings));

        // The order of these adds fixes which position opens which screen in the click switch
        // below.
        ar_registration.add(getResources().getString(R.string.dashboard_add_institution));
        ar_registration.add(getResources().getString(R.string.dashboard_add_admin));
        ar_registration.add(getResources().getString(R.string.dashboard_licence));

        //SIGNOUT
        img_signout=(ImageView)findViewById(R.id.img_signout);
        img_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out wipes every stored preference, including the login data that
                // SettingsAdmin reads. commit writes the clear synchronously before moving on.
                // LoginActivity then starts in a new, cleared task, so Back cannot return to these
                // screens.
                SharedPreferences sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
                SharedPreferences.Editor edit=sharedpreferences.edit();
                edit.clear();
                edit.commit();

                Intent intent = new Intent(SettingsSuperAdmin.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        final ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_text, R.id.txt_one,ar_registration);
        lv_registration.setAdapter(adapter);

        lv_registration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent ins=new Intent(SettingsSuperAdmin.this,InstitutionRegistration.class);
                        startActivity(ins);
                        break;
                    case 1:
                        Intent admin=new Intent(SettingsSuperAdmin.this,AdminRegistration.class);
                        startActivity(admin);
                        break;
                    case 2:
                        Intent lic=new Intent(SettingsSuperAdmin.this,Licence_listing.class);
                        startActivity(lic);
                        break;
                }
            }
        });
    }

    //OnClick
    @OnClick(R.id.img_back)
    public void backPress(View view){
        finish();
    }
}
