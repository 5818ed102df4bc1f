// SKELETON: replace with the real class
package com.example.myapplication.c_settings.c_trip_settings;

import androidx.appcompat.app.AppCompatActivity;

public class TripSettings extends AppCompatActivity {
}
