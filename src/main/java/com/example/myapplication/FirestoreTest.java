/*
 * Writes one fixed trip record to Cloud Firestore each time the button is pressed. The
 * FirestoreTrip, built from constant values, is added to the "Trip 1" collection, where Firestore
 * assigns a new document id. Success or failure is reported through a log line and a toast.
 */
package com.example.myapplication;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.mvvm.model.FirestoreTrip;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public class FirestoreTest extends AppCompatActivity {

    FirebaseFirestore firestoreDB;
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_collect);

        firestoreDB = FirebaseFirestore.getInstance();

        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values never change, so every press adds another document with identical
                // contents; add generates a fresh id each time instead of overwriting.
                FirestoreTrip trip = new FirestoreTrip("Stop 1","11:00 AM","11:30 AM",true);
                firestoreDB.collection("Trip 1")
                        .add(trip)
                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                // The id Firestore generated for the new document is logged so it
                                // can be found in the collection.
                                Log.e("TAG", "Trip document added - id: " + documentReference.getId());
                                Toast.makeText(FirestoreTest.this, "Trip document has been added",Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The exception is passed to the log so its stack trace is kept;
                                // the user sees only a generic toast.
                                Log.e("TAG", "Error adding Trip document", e);
                                Toast.makeText(FirestoreTest.this, "Trip document could not be added",Toast.LENGTH_SHORT).show();
                            }
                        });


            }
        });
    }
}
