// Stand-in for Cloud Firestore, which no registry here serves: one in-memory store per process
// that plays both the server and its client. Results come back as Tasks of the served tasks
// library; snapshot listeners are called on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Document path to its fields; a path is present while the document exists. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Query.Listener> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** The in-memory store has no cache or persistence to set up. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Runs the function once against the current documents and applies its writes together; an
     * exception thrown by the function, or an update of a missing document, fails the task and
     * writes nothing.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        synchronized (this) {
            Transaction transaction = new Transaction();
            try {
                TResult result = updateFunction.apply(transaction);
                for (Transaction.Write write : transaction.writes) {
                    if (!documents.containsKey(write.reference.getPath())) {
                        throw new FirebaseFirestoreException("No document to update: " + write.reference.getPath());
                    }
                }
                for (Transaction.Write write : transaction.writes) {
                    write(write.reference.getPath(), write.fields, true);
                }
                source.setResult(result);
            } catch (Exception e) {
                source.setException(e);
            }
        }
        return source.getTask();
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new HashMap<>(data);
    }

    /** Documents directly inside the collection, keyed by path. */
    synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> found = new TreeMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            int slash = path.lastIndexOf('/');
            if (slash > 0 && path.substring(0, slash).equals(collectionPath)) {
                found.put(path, new HashMap<>(entry.getValue()));
            }
        }
        return found;
    }

    /** Sets the fields, into the existing ones when merging, else in place of them. */
    synchronized void write(String path, Map<String, Object> fields, boolean merge) {
        Map<String, Object> data = new HashMap<>();
        if (merge && documents.containsKey(path)) data.putAll(documents.get(path));
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            data.put(field.getKey(), stored(field.getValue()));
        }
        documents.put(path, data);
        changed();
    }

    synchronized void delete(String path) {
        if (documents.remove(path) != null) changed();
    }

    /** Whole numbers are kept as Long and server timestamps as the time of the write. */
    private static Object stored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value == FieldValue.SERVER_TIMESTAMP) return com.google.firebase.Timestamp.now();
        return value;
    }

    synchronized void addListener(Query.Listener listener) {
        listeners.add(listener);
        post(listener::deliver);
    }

    synchronized void removeListener(Query.Listener listener) {
        listeners.remove(listener);
    }

    synchronized boolean isListening(Query.Listener listener) {
        return listeners.contains(listener);
    }

    private void changed() {
        for (Query.Listener listener : listeners) post(listener::deliver);
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
