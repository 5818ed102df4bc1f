// SKELETON: replace with the real class
package com.example.myapplication;

import androidx.appcompat.app.AppCompatActivity;

public class MessageTemplate extends AppCompatActivity {
}
