// Stand-in for Facebook's callback manager: hands the login activity's result to the registered
// callback; an OK result carries the access token in the extra "access_token".
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.x;

public class y {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public a0<x> callback;

    public static class a {
        /** Creates a callback manager. */
        public static y a() {
            return new y();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (token == null) {
            callback.onError(new c0("Login failed: no access token"));
        } else {
            callback.onSuccess(new x(new AccessToken(token)));
        }
        return true;
    }
}
