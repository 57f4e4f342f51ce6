// Stand-in for Cloud Firestore's document reference, over the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.done(new DocumentSnapshot(this, firestore.read(path)));
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    /** Replaces the document, or with SetOptions.merge() writes only the given fields. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data, SetOptions options) {
        // Any SetOptions counts as a full merge here, and a plain object throws
        // ClassCastException, while the real set also honours mergeFields and maps objects.
        firestore.write(path, (Map<String, Object>) data, options != null);
        return FirebaseFirestore.done(null);
    }

    /** Writes the given fields into the document; fails when there is no document. */
    public Task<Void> update(Map<String, Object> data) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (firestore) {
            if (firestore.read(path) == null) {
                source.setException(new FirebaseFirestoreException("No document to update: " + path));
            } else {
                firestore.write(path, data, true);
                source.setResult(null);
            }
        }
        return source.getTask();
    }

    public Task<Void> delete() {
        firestore.delete(path);
        return FirebaseFirestore.done(null);
    }
}
