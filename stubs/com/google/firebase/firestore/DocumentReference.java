// Stand-in for Cloud Firestore (not served by the package registry): one stored document, its id and data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {

    private final String mPath;
    private final String mId;
    private final Map<String, Object> mData;

    DocumentReference(String path, String id, Map<String, Object> data) {
        mPath = path;
        mId = id;
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    /** The stored fields (the stand-in's way to read the document back). */
    public Map<String, Object> getData() {
        return mData;
    }
}
