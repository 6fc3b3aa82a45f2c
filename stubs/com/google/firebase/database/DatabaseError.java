// Stand-in for Firebase Realtime Database (DatabaseError), used by this app. The in-memory
// replacement never cancels a listener, so it is only passed to onCancelled in principle.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
