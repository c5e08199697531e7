// Stand-in for Cloud Firestore (not served by the package registry): one collection, its documents kept in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    private final String mPath;
    private final List<DocumentReference> mDocuments = new ArrayList<>();

    CollectionReference(String path) {
        mPath = path;
    }

    /**
     * Stores a copy of the data as a new document with a generated id. Each
     * FieldValue.serverTimestamp() becomes the time of this call.
     */
    public Task<DocumentReference> add(Map<String, Object> data) {
        Timestamp now = Timestamp.now();
        Map<String, Object> stored = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : data.entrySet()) {
            Object value = field.getValue();
            if (value instanceof FieldValue && ((FieldValue) value).isServerTimestamp()) {
                value = now;
            }
            stored.put(field.getKey(), value);
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        DocumentReference document = new DocumentReference(mPath + "/" + id, id, Collections.unmodifiableMap(stored));
        synchronized (mDocuments) {
            mDocuments.add(document);
        }
        return Tasks.forResult(document);
    }

    /** The documents added so far, oldest first (the stand-in's way to read the store back). */
    public List<DocumentReference> getDocuments() {
        synchronized (mDocuments) {
            return new ArrayList<>(mDocuments);
        }
    }
}
