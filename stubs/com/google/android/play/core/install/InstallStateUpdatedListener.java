// Stand-in for Play Core (in-app updates), used by this app: no update is ever available.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
