// Stand-in for Cloud Firestore's transaction: reads see the store, updates wait until the
// function returns and are then applied together by FirebaseFirestore.runTransaction.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transaction {

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    static class Write {
        final DocumentReference reference;
        final Map<String, Object> fields;

        Write(DocumentReference reference, Map<String, Object> fields) {
            this.reference = reference;
            this.fields = fields;
        }
    }

    final List<Write> writes = new ArrayList<>();

    Transaction() {
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.get().getResult();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // An odd trailing argument is dropped here, where the real client throws
        // IllegalArgumentException, and dotted names stay flat keys rather than nested field
        // paths.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        writes.add(new Write(documentRef, fields));
        return this;
    }
}
