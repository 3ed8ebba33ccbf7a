// Stand-in for Firebase Auth's user: x0() name, z0() photo, C0() uid; the provider gives no profile here.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String x0() {
        return null;
    }

    public Uri z0() {
        return null;
    }

    public String C0() {
        return uid;
    }
}
