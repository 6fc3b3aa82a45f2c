// Stand-in for Firebase Firestore (EventListener), used by this app and FirebaseUI.
package com.google.firebase.firestore;

/** Receives snapshots; exactly one of value and error is non-null. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
