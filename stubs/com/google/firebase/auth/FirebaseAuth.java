// Stand-in for Firebase Auth (FirebaseAuth), used by this app: a plain replacement for the sign-in
// service that signs in an anonymous user with a fresh random uid, in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Completes on the main looper with a new anonymous user (28-character uid), who becomes the current user. */
    public Task<AuthResult> signInAnonymously() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(CHARS.charAt(random.nextInt(CHARS.length())));
        final FirebaseUser user = new FirebaseUser(uid.toString());
        StubData.post(new Runnable() {
            @Override
            public void run() {
                currentUser = user;
            }
        });
        return StubData.task(new AuthResult() {}, null);
    }

    public void signOut() {
        currentUser = null;
    }
}
