// SKELETON: replace with the real class
package com.example.myapplication.EditUserregistration;

import androidx.appcompat.app.AppCompatActivity;

public class UserRegistration_Edit extends AppCompatActivity {
}
