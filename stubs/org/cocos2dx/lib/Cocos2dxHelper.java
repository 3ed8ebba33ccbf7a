// Stand-in for the Cocos2d-x engine's helper: the main looper stands for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class Cocos2dxHelper {
    static Activity activity;

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The window's display cutout insets as {top, left, bottom, right}, 0 where there are none. */
    public static float[] getSafeArea() {
        WindowInsets insets = activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null
                : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return new float[]{0, 0, 0, 0};
        }
        return new float[]{cutout.getSafeInsetTop(), cutout.getSafeInsetLeft(), cutout.getSafeInsetBottom(), cutout.getSafeInsetRight()};
    }
}
