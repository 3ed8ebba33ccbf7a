// Stand-in for Google sign-in: the account comes back in the result intent's extras id, displayName,
// photoUrl and serverAuthCode; with no id the sign-in failed.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Reads plain string extras here; the SDK parses its own sign-in result from the intent.
        if (data == null || data.getStringExtra("id") == null) {
            return Task.forException(new Exception("Sign-in cancelled or failed"));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                photoUrl == null ? null : Uri.parse(photoUrl), data.getStringExtra("serverAuthCode")));
    }
}
