// SKELETON: replace with the real class
package com.example.myapplication.c_settings.a_admin_settings.a_institution_reg;

import androidx.appcompat.app.AppCompatActivity;

public class InstitutionRegistration extends AppCompatActivity {
}
