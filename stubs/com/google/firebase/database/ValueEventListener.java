// Stand-in for Firebase Realtime Database (ValueEventListener), used by this app.
package com.google.firebase.database;

/** Receives the data at a location. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
