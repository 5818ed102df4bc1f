// Stand-in for Firebase Cloud Firestore, written for this app: one in-memory store per process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firestore, which maps objects through their getters and public fields and keeps whole
 * numbers as Long, Gson reads every non-transient field and turns each number into a Double.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // collection name -> document id -> fields
    private static final Map<String, Map<String, Map<String, Object>>> DATA = new HashMap<>();
    // "collection/document" -> listeners of that document
    private static final Map<String, List<EventListener<DocumentSnapshot>>> LISTENERS = new HashMap<>();
    static final Gson GSON = new Gson();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    static synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = DATA.get(collection);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            DATA.put(collection, docs);
        }
        return docs;
    }

    static Map<String, Object> toMap(Object data) {
        if (data instanceof Map)
            return new HashMap<>((Map<String, Object>) data);
        // Unlike Firestore, which maps objects through their getters and public fields and keeps
        // whole numbers as Long, Gson reads every non-transient field and turns each number into a
        // Double.
        return GSON.fromJson(GSON.toJsonTree(data), new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    static synchronized DocumentSnapshot snapshot(String collection, String id) {
        Map<String, Object> fields = documents(collection).get(id);
        return new DocumentSnapshot(id, fields == null ? null : new HashMap<>(fields));
    }

    /** Stores the fields and tells the document's listeners if anything changed. */
    static synchronized void write(String collection, String id, Map<String, Object> fields) {
        Map<String, Object> old = documents(collection).put(id, fields);
        if (fields.equals(old))
            return;
        String key = collection + "/" + id;
        List<EventListener<DocumentSnapshot>> listeners = LISTENERS.get(key);
        if (listeners != null)
            for (EventListener<DocumentSnapshot> l : listeners)
                deliver(key, l, snapshot(collection, id));
    }

    static synchronized ListenerRegistration listen(String collection, String id, final EventListener<DocumentSnapshot> listener) {
        final String key = collection + "/" + id;
        if (!LISTENERS.containsKey(key))
            LISTENERS.put(key, new ArrayList<EventListener<DocumentSnapshot>>());
        LISTENERS.get(key).add(listener);
        deliver(key, listener, snapshot(collection, id));
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.class) {
                    LISTENERS.get(key).remove(listener);
                }
            }
        };
    }

    /** Posts the snapshot to the main looper; a listener removed meanwhile does not get it. */
    private static void deliver(final String key, final EventListener<DocumentSnapshot> listener, final DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseFirestore.class) {
                    if (!LISTENERS.get(key).contains(listener))
                        return;
                }
                // The error argument is always null in this stub, whereas Firestore can pass an
                // exception, such as a permission failure, with a null value.
                listener.onEvent(snapshot, null);
            }
        });
    }
}
