// Stand-in for Firebase Firestore (ListenerRegistration), used by this app and FirebaseUI.
package com.google.firebase.firestore;

/** Handle of a snapshot listener. */
public interface ListenerRegistration {
    /** Stops the listener; no event is delivered after this call. */
    void remove();
}
