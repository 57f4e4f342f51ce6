// Stand-in for Cloud Firestore's query: filters, ordering, one-time reads and live listeners,
// evaluated against the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Object[]{field, value}, null);
    }

    /**
     * Keeps the documents whose id is one of the values; FieldPath.documentId() is the only path
     * here. Like the real client, it refuses more than 30 values.
     */
    public Query whereIn(FieldPath fieldPath, List<? extends Object> values) {
        // An empty list is accepted here and matches nothing, whereas the real client throws
        // IllegalArgumentException for an empty in filter.
        if (values.size() > 30) throw new IllegalArgumentException("An in filter takes at most 30 values");
        return with(new Object[]{fieldPath, values}, null);
    }

    public Query orderBy(String field, Direction direction) {
        return with(null, new Object[]{field, direction});
    }

    private Query with(Object[] filter, Object[] order) {
        List<Object[]> newFilters = new ArrayList<>(filters);
        List<Object[]> newOrders = new ArrayList<>(orders);
        if (filter != null) newFilters.add(filter);
        if (order != null) newOrders.add(order);
        return new Query(firestore, collectionPath, newFilters, newOrders);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.done(QuerySnapshot.between(new ArrayList<>(), run()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /** The listener gets the current result at once, then each changed result, on the main thread. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Listener registration = new Listener(listener);
        firestore.addListener(registration);
        return registration;
    }

    /** The matching documents in the query's order; like the server, ordering on a field leaves out documents without it. */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.readCollection(collectionPath).entrySet()) {
            QueryDocumentSnapshot snapshot = new QueryDocumentSnapshot(new DocumentReference(firestore, entry.getKey()), entry.getValue());
            if (matches(snapshot)) result.add(snapshot);
        }
        Collections.sort(result, (a, b) -> {
            for (Object[] order : orders) {
                int compared = compare(a.get((String) order[0]), b.get((String) order[0]));
                if (compared != 0) return order[1] == Direction.DESCENDING ? -compared : compared;
            }
            boolean descending = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
            return descending ? b.getId().compareTo(a.getId()) : a.getId().compareTo(b.getId());
        });
        return result;
    }

    private boolean matches(DocumentSnapshot snapshot) {
        for (Object[] order : orders) {
            if (snapshot.get((String) order[0]) == null) return false;
        }
        for (Object[] filter : filters) {
            if (filter[0] instanceof FieldPath) {
                if (!((List<?>) filter[1]).contains(snapshot.getId())) return false;
            } else {
                Object value = snapshot.get((String) filter[0]);
                // A null filter value never matches here, while the real whereEqualTo(field, null)
                // finds documents whose field is stored as null.
                if (value == null || filter[1] == null || compare(value, filter[1]) != 0) return false;
            }
        }
        return true;
    }

    /** Numbers by value, values of one kind by their natural order, kinds apart by class name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) return ((Comparable) a).compareTo(b);
        // Values of different kinds order by class name here, not by the real type order of null,
        // booleans, numbers, timestamps, strings and so on.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    /** One live listener: it remembers what it last delivered so each event lists the changes since. */
    class Listener implements ListenerRegistration {
        private final EventListener<QuerySnapshot> eventListener;
        private List<QueryDocumentSnapshot> delivered;

        Listener(EventListener<QuerySnapshot> eventListener) {
            this.eventListener = eventListener;
        }

        void deliver() {
            if (!firestore.isListening(this)) return;
            List<QueryDocumentSnapshot> current = run();
            QuerySnapshot snapshot = QuerySnapshot.between(delivered == null ? new ArrayList<>() : delivered, current);
            if (delivered != null && snapshot.getDocumentChanges(MetadataChanges.EXCLUDE).isEmpty()) return;
            delivered = current;
            eventListener.onEvent(snapshot, null);
        }

        @Override
        public void remove() {
            firestore.removeListener(this);
        }
    }
}
