// Stand-in for Cloud Firestore's client settings. The in-memory store keeps everything anyway;
// the settings are kept only so that the client can refuse different ones once it has started.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    public static final long CACHE_SIZE_UNLIMITED = -1;

    private final boolean persistenceEnabled;
    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(boolean persistenceEnabled, long cacheSizeBytes) {
        this.persistenceEnabled = persistenceEnabled;
        this.cacheSizeBytes = cacheSizeBytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FirebaseFirestoreSettings
                && persistenceEnabled == ((FirebaseFirestoreSettings) other).persistenceEnabled
                && cacheSizeBytes == ((FirebaseFirestoreSettings) other).cacheSizeBytes;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(cacheSizeBytes) * 31 + Boolean.hashCode(persistenceEnabled);
    }

    /** Starts from the client's defaults: persistence on and a cache of 100 MB. */
    public static final class Builder {
        private boolean persistenceEnabled = true;
        private long cacheSizeBytes = 100L * 1024 * 1024;

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        /**
         * No range check here; the real builder throws IllegalArgumentException for a size below 1
         * MB other than CACHE_SIZE_UNLIMITED.
         */
        public Builder setCacheSizeBytes(long bytes) {
            cacheSizeBytes = bytes;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled, cacheSizeBytes);
        }
    }
}
