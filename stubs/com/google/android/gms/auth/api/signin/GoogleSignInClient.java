// Stand-in for Google sign-in's client: the sign-in is an activity started for a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Completes at once here, unlike the SDK.
     */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
