// Stand-in for Firebase Cloud Firestore's FirebaseFirestoreException, written for this app.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
