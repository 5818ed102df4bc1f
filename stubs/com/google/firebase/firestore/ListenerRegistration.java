// Stand-in for Firebase Cloud Firestore's ListenerRegistration, written for this app.
package com.google.firebase.firestore;

/** What addSnapshotListener returns: remove() stops the listener's events. */
public interface ListenerRegistration {
    void remove();
}
