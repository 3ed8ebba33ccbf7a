// Stand-in for Play in-app review's manager factory: a(context) makes the manager.
package com.google.android.play.core.review;

import android.content.Context;

public class c {
    public static b a(Context context) {
        return new b();
    }
}
