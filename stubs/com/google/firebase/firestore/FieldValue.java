// Stand-in for Cloud Firestore's write sentinels; the store puts the time of the write in place
// of the server timestamp, each later than the last.
package com.google.firebase.firestore;

public final class FieldValue {

    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
