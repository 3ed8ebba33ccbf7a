// Stand-in for Facebook's login manager: the login is an activity started for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a0;
import com.facebook.y;

import java.util.ArrayList;
import java.util.Collection;

public class w {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static w instance;

    /** The instance. */
    public static w g() {
        if (instance == null) {
            instance = new w();
        }
        return instance;
    }

    /** Registers the callback with the callback manager. */
    public void p(y callbackManager, a0<x> callback) {
        callbackManager.callback = callback;
    }

    /** Logs in with the read permissions. */
    public void l(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, y.LOGIN_REQUEST_CODE);
    }
}
