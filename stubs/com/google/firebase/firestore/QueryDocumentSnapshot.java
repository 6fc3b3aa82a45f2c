// Stand-in for Firebase Firestore (QueryDocumentSnapshot), used by this app and FirebaseUI:
// a document that a query returned, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

/** A document in a query result. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
