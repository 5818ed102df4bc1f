// SKELETON: replace with the real class
package com.example.myapplication.c_settings.a_admin_settings.c_licence_listing;

import androidx.appcompat.app.AppCompatActivity;

public class Licence_listing extends AppCompatActivity {
}
