// Stand-in for Firebase Cloud Firestore's Query, written for this app.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final String collection;
    private final String field;
    private final Direction direction;

    Query(String collection, String field, Direction direction) {
        this.collection = collection;
        this.field = field;
        this.direction = direction;
    }

    /**
     * This replaces any earlier ordering, unlike Firestore, where chained orderBy calls add sort
     * keys so that the later field breaks ties of the earlier one.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(collection, field, direction);
    }

    /**
     * Without orderBy: all documents by id. With it: the documents having the field, sorted by it
     * (null, booleans, numbers, strings, others, as Firestore orders types), ties by id.
     */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        synchronized (FirebaseFirestore.class) {
            for (String id : FirebaseFirestore.documents(collection).keySet()) {
                DocumentSnapshot doc = FirebaseFirestore.snapshot(collection, id);
                if (field == null || doc.fields.containsKey(field))
                    docs.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                if (field == null)
                    return a.id.compareTo(b.id);
                Object x = a.fields.get(field), y = b.fields.get(field);
                int c = Integer.compare(rank(x), rank(y));
                if (c != 0)
                    return c;
                if (x instanceof Number)
                    c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                else if (x != null)
                    c = String.valueOf(x).compareTo(String.valueOf(y));
                return c != 0 ? c : a.id.compareTo(b.id);
            }
        };
        Collections.sort(docs, direction == Direction.DESCENDING ? Collections.reverseOrder(order) : order);
        // The task is already complete when returned, whereas Firestore's get() finishes later,
        // after reading the server or cache.
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
