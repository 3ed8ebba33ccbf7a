// Stand-in for Google sign-in's account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Lacks the email and ID token getters of Play services' account.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl, String serverAuthCode) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
