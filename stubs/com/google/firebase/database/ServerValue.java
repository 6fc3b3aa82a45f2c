// Stand-in for Firebase Realtime Database (ServerValue), used by this app.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    private ServerValue() {}

    /** Placeholder that setValue stores as the current time in ms (Long). */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
