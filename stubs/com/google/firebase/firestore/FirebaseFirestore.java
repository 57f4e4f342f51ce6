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
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    /** Set by the first use, after which the settings can no longer change. */
    private boolean started;
    /** The last server time handed out, in nanoseconds since the epoch. */
    private long lastServerTime;

    /**
     * Needs no FirebaseApp here, unlike the real getInstance, which throws IllegalStateException
     * when the default app has not been initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /**
     * The in-memory store has no cache or persistence to set up, but like the real client it
     * takes different settings only before its first use; the same settings again are fine.
     */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started && !settings.equals(this.settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        this.settings = settings;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        started = true;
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
            started = true;
            Transaction transaction = new Transaction();
            try {
                // The function runs exactly once, synchronously on the caller's thread and under
                // the store lock, whereas the real client may call it several times when documents
                // it read change underneath it.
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

    /**
     * Whole numbers are kept as Long, and server timestamps as the time of the write; like the
     * server, which orders its commits, each server time is later than the last one handed out.
     */
    private Object stored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        // A server timestamp gets a time at once here, so listeners never see it empty, whereas
        // the real client shows null for a pending server timestamp by default until the server
        // confirms the write.
        if (value == FieldValue.SERVER_TIMESTAMP) {
            lastServerTime = Math.max(System.currentTimeMillis() * 1000000, lastServerTime + 1);
            return new com.google.firebase.Timestamp(Math.floorDiv(lastServerTime, 1000000000L),
                    (int) Math.floorMod(lastServerTime, 1000000000L));
        }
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
