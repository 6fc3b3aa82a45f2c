// Stand-in for Firebase Firestore (FirebaseFirestoreException), used by this app and FirebaseUI.
package com.google.firebase.firestore;

/** A failed Firestore operation; the in-memory store never fails, so nothing throws it. */
public class FirebaseFirestoreException extends Exception {
}
