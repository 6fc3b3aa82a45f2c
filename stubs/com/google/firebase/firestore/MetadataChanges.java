// Stand-in for Firebase Firestore (MetadataChanges), used by FirebaseUI. There are no metadata-only
// changes in memory, so both values behave the same.
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE, INCLUDE }
