// Stand-in for Play Core (in-app updates), used by this app: no update is ever available.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/** A task that has already succeeded; listeners are called on the main looper. */
public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    /** A task that succeeded with the given result (used by the stand-in's AppUpdateManager). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
