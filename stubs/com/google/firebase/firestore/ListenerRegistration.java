// Stand-in for Cloud Firestore's handle on a live listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
