// Stand-in for Firebase Firestore (DocumentChange), used by this app and FirebaseUI: one change in
// a query result; applied in order, the indexes turn the previous list into the new one.
package com.google.firebase.firestore;

/** ADDED: oldIndex -1; REMOVED: newIndex -1; MODIFIED: both (they differ when the document moved). */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final QueryDocumentSnapshot document;
    private final Type type;
    private final int oldIndex, newIndex;

    DocumentChange(QueryDocumentSnapshot document, Type type, int oldIndex, int newIndex) {
        this.document = document;
        this.type = type;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
