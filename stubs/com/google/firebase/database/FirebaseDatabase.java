// Stand-in for Firebase Realtime Database (FirebaseDatabase), used by this app: a small working
// replacement whose tree lives in memory (see com.google.firebase.StubData).
package com.google.firebase.database;

/** Entry point: one in-memory tree. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** A location by slash-separated path, e.g. "users/abc". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference("").child(path);
    }
}
