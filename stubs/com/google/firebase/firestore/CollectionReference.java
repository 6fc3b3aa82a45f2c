// Stand-in for Firebase Firestore (CollectionReference), used by this app: a small working
// replacement addressing one in-memory collection by path ("fixtures", "events/123/all_events").
package com.google.firebase.firestore;

/** A collection; as a Query it returns all its documents. */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + FirebaseFirestore.trim(documentPath));
    }
}
