// Stand-in for Cloud Firestore (not served by the package registry): collections of documents kept in memory
// for as long as the default FirebaseApp lives.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore sInstance;

    private final FirebaseApp mApp;
    private final Map<String, CollectionReference> mCollections = new HashMap<>();

    private FirebaseFirestore(FirebaseApp app) {
        mApp = app;
    }

    /** One store per default FirebaseApp; it needs FirebaseApp initialised, as the real one does. */
    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseFirestore(app);
        }
        return sInstance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = mCollections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference(collectionPath);
            mCollections.put(collectionPath, collection);
        }
        return collection;
    }
}
