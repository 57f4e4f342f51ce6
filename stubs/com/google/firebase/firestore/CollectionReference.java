// Stand-in for Cloud Firestore's collection reference, over the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + documentPath);
    }

    /** A new document with a generated id, written with the given fields. */
    @SuppressWarnings("unchecked")
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        // Needs a Map: a plain object, which the real add accepts, throws ClassCastException here.
        firestore.write(reference.getPath(), (Map<String, Object>) data, false);
        return FirebaseFirestore.done(reference);
    }
}
