// SKELETON: replace with the real class
package com.example.myapplication.c_settings.b_user_settings;

import androidx.appcompat.app.AppCompatActivity;

public class UserSettings extends AppCompatActivity {
}
