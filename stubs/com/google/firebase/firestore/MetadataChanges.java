// Stand-in for Cloud Firestore's choice of metadata-only events; the in-memory store has none.
package com.google.firebase.firestore;

/**
 * Lacks INCLUDE, which the real enum has.
 */
public enum MetadataChanges { EXCLUDE }
