// SKELETON: replace with the real class
package com.example.myapplication.c_settings.a_admin_settings.b_admin_reg;

import androidx.appcompat.app.AppCompatActivity;

public class AdminRegistration extends AppCompatActivity {
}
