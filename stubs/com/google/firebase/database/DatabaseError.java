// Stand-in for Firebase Realtime Database (DatabaseError), used by this app. The in-memory
// replacement never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
