// Stand-in for Firebase Cloud Firestore's DocumentSnapshot, written for this app.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    final String id;
    final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    /** The stored fields mapped onto a new T through Gson; null if the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        if (fields == null)
            return null;
        return FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(fields), valueType);
    }
}
