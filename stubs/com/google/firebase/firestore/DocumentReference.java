// Stand-in for Firebase Cloud Firestore's DocumentReference, written for this app.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document with the fields of data (a Map, or a POJO read through Gson). */
    public Task<Void> set(Object data) {
        FirebaseFirestore.write(collection, id, FirebaseFirestore.toMap(data));
        return Tasks.forResult(null);
    }

    /** Merges fields into the document; fails with NOT_FOUND if the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> fields = FirebaseFirestore.documents(collection).get(id);
            if (fields == null)
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + collection + "/" + id));
            fields = new HashMap<>(fields);
            fields.putAll(data);
            FirebaseFirestore.write(collection, id, fields);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2)
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    /** The listener gets the current state at once, then every change, on the main looper. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.listen(collection, id, listener);
    }
}
