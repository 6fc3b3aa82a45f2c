// Stand-in for Play Core (in-app updates), used by this app: no update is ever available.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
