// Stand-in for Firebase Firestore (DocumentReference), used by this app: a small working
// replacement reading, writing and watching one in-memory document by path ("fixtures/123").
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.util.Map;

/** One document path; writes apply at once and wake the listeners, the returned tasks complete on the main looper. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return StubData.task(snapshot(), null);
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(firestore, path, FirebaseFirestore.read(path));
    }

    /** Replaces the document with a Map's entries. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) throw new IllegalArgumentException("set() needs a Map, not " + data);
        FirebaseFirestore.write(path, (Map<String, Object>) FirebaseFirestore.normalize(data));
        return StubData.task(null, null);
    }

    /** Fires with the current document soon, then after every change of it, until removed. */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        FirebaseFirestore.Watch w = new FirebaseFirestore.Watch() {
            boolean delivered;
            Map<String, Object> last;

            @Override
            void deliver() {
                DocumentSnapshot s = snapshot();
                if (delivered && (last == null ? s.data == null : last.equals(s.data))) return;
                delivered = true;
                last = s.data;
                listener.onEvent(s, null);
            }
        };
        w.start();
        return w;
    }

    /** As above; the listener is also removed when the activity stops. */
    public ListenerRegistration addSnapshotListener(final Activity activity, EventListener<DocumentSnapshot> listener) {
        final ListenerRegistration reg = addSnapshotListener(listener);
        final Application app = activity.getApplication();
        if (app != null) app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStopped(Activity a) {
                if (a != activity) return;
                reg.remove();
                app.unregisterActivityLifecycleCallbacks(this);
            }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        return reg;
    }
}
