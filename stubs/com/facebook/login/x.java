// Stand-in for Facebook's login result: a() is its access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class x {
    private final AccessToken accessToken;

    public x(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
