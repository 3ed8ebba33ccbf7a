// Stand-in for Firebase Auth: signing in with a credential makes a user whose uid is the provider's
// token, and fails for an empty token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Signs in with the credential. */
    public Task<AuthResult> g(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Task.forException(new IllegalArgumentException("Empty credential"));
        }
        currentUser = new FirebaseUser(credential.token);
        return Task.forResult(new AuthResult());
    }

    /** The signed-in user, or null. */
    public FirebaseUser d() {
        return currentUser;
    }

    /** Signs out. */
    public void h() {
        currentUser = null;
    }
}
