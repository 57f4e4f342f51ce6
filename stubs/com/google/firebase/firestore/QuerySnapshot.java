// Stand-in for Cloud Firestore's query result: the documents found, and the changes that turn
// the listener's previous result into this one, applied in order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Holds a query's documents and the changes computed from the previous result; getDocumentChanges
 * ignores its argument and returns the same list, unlike Cloud Firestore, where
 * MetadataChanges.INCLUDE also reports documents whose only change is to their metadata.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    private QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    /** Removals first, then each document of the new result put at its place, added or modified. */
    static QuerySnapshot between(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        List<QueryDocumentSnapshot> working = new ArrayList<>(before);
        for (int i = working.size() - 1; i >= 0; i--) {
            if (indexOf(after, working.get(i).getId()) < 0) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, working.remove(i), i, -1));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot document = after.get(i);
            int oldIndex = indexOf(working, document.getId());
            if (oldIndex < 0) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document, -1, i));
                working.add(i, document);
            } else if (oldIndex != i || !Objects.equals(working.get(oldIndex).data, document.data)) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document, oldIndex, i));
                working.remove(oldIndex);
                working.add(i, document);
            }
        }
        return new QuerySnapshot(after, changes);
    }

    private static int indexOf(List<QueryDocumentSnapshot> documents, String id) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
        return changes;
    }
}
