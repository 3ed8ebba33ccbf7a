/*
 * Starts AppsFlyer with the dev key when init runs. getInstance lazily makes the one instance, and
 * init takes the Application rather than an activity.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyer {
    private static final String TAG = "APPSFLYER_TAG";
    private static final String DEV_KEY = "appsflyer-dev-key";
    private static AppsFlyer instance;
    
    public static AppsFlyer getInstance() {
        if (instance == null) {
            instance = new AppsFlyer();
        }
        return instance;
    }
    
    public void init(Application app) {
        Log.i(TAG, "init");
        AppsFlyerLib.getInstance().start(app, DEV_KEY);
    }
}
