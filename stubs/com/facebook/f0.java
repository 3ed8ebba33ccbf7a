// Stand-in for Facebook's SDK setup: L(context) initializes it; the stand-in needs nothing.
package com.facebook;

import android.content.Context;

public class f0 {
    public static void L(Context context) {
    }
}
