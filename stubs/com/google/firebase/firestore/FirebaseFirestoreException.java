// Stand-in for Firebase Firestore (FirebaseFirestoreException), used by this app and FirebaseUI.
package com.google.firebase.firestore;

/** A failed Firestore operation, e.g. update() of a missing document (NOT_FOUND). */
public class FirebaseFirestoreException extends Exception {
    public enum Code { UNKNOWN, INVALID_ARGUMENT, NOT_FOUND }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
