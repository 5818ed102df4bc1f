// SKELETON: replace with the real class
package com.example.myapplication.c_settings.d_assign_settings;

import androidx.appcompat.app.AppCompatActivity;

public class AssignSettings extends AppCompatActivity {
}
