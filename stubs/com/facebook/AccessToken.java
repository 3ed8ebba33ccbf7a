// Stand-in for Facebook login's access token: l() is the token.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String l() {
        return token;
    }
}
