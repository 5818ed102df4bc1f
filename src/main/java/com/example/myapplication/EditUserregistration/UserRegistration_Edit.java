package com.example.myapplication.EditUserregistration;

import android.os.Bundle;

import com.example.myapplication.EditUser;

/**
 * A student's details from a Students row (extras pos, studentid), edited with EditUser's form.
 */
public class UserRegistration_Edit extends EditUser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("userid", getIntent().getStringExtra("studentid"));
        super.onCreate(savedInstanceState);
    }
}
