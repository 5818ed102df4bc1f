// SKELETON: replace with the real class
package com.example.myapplication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EditUser extends AppCompatActivity {
    ImageView img_back, img_profile, img_passport, img_license;
    Spinner sp_choose_role, sp_choose_parent, sp_choose_class;
    LinearLayout ln_driver, ln_student;
    EditText et_name, et_address, et_phone, et_email, et_dob, et_blood_group, et_licence_number, et_lc_expiry_date,
            et_passport, et_pass_issue_date, et_pass_expiry_date, et_nationality, et_buss_passid;
    TextView txt_passport, txt_licence;
    RelativeLayout ln_passport, ln_licence;
    Button btn_registration;

    void dob(View v) {
    }

    void expiry_date(View v) {
    }

    void pass_issue_date(View v) {
    }

    void pass_expiry_date(View v) {
    }
}
