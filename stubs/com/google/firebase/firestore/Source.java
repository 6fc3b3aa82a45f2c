// Stand-in for Firebase Firestore (Source), used by FirebaseUI's paging classes. Everything is in
// memory, so every source reads the same data.
package com.google.firebase.firestore;

public enum Source { DEFAULT, SERVER, CACHE }
