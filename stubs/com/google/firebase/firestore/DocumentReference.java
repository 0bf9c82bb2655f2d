/*
 * Part of the Firestore stand-in (see FirebaseFirestore): one document. update() takes a dotted
 * path into nested maps and fails, as Firestore does, when the document does not exist.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents(collection).get(id);
            // Unlike Firestore, whose get() task completes asynchronously, the task returned here
            // is already complete when get() returns.
            return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : DocumentMapper.copy(data)));
        }
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        synchronized (firestore) {
            firestore.documents(collection).put(id, (Map<String, Object>) DocumentMapper.serialize(data));
        }
        firestore.changed(collection);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> update(String field, Object value) {
        synchronized (firestore) {
            Map<String, Object> map = firestore.documents(collection).get(id);
            if (map == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            String[] path = field.split("\\.");
            for (int i = 0; i < path.length - 1; i++) {
                Object child = map.get(path[i]);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    map.put(path[i], child);
                }
                map = (Map<String, Object>) child;
            }
            String last = path[path.length - 1];
            map.put(last, value instanceof FieldValue ? ((FieldValue) value).applyTo(map.get(last))
                    : DocumentMapper.serialize(value));
        }
        firestore.changed(collection);
        return Tasks.forResult(null);
    }
}
