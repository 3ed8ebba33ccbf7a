// Stand-in for AppsFlyer's SDK: start logs that it started for the app.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * Only logs here; the SDK itself starts tracking.
     */
    public void start(Context context, String devKey) {
        Log.i(TAG, "started for " + context.getPackageName() + " with key " + devKey);
    }
}
