// Stand-in for Play Core (in-app updates), used by this app: no update is ever available.
package com.google.android.play.core.install;

/** The state of an update install. */
public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** One of the InstallStatus constants. */
    public int installStatus() {
        return installStatus;
    }
}
