// Stand-in for Firebase Auth's Facebook provider: a(token) makes the credential.
package com.google.firebase.auth;

public class b {
    public static AuthCredential a(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
