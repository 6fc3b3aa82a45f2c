// Stand-in for Play Core (in-app updates), used by this app: no update is ever available.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
