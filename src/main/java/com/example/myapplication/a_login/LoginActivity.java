// SKELETON: replace with the real class
package com.example.myapplication.a_login;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}
