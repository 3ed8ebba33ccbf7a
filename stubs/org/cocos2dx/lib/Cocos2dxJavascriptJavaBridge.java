// Stand-in for the Cocos2d-x JavaScript bridge: logs the script that the game would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JS_BRIDGE";

    public static int evalString(String value) {
        Log.i(TAG, value);
        // Fixed 0; nothing is evaluated.
        return 0;
    }
}
