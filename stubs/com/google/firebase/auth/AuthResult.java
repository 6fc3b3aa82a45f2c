// Stand-in for Firebase Auth (AuthResult), used by this app.
package com.google.firebase.auth;

/** The outcome of a sign-in. */
public interface AuthResult {
}
