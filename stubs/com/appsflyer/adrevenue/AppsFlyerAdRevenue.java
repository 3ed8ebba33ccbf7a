// Stand-in for AppsFlyer's ad revenue connector: initialize logs that it started.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public class AppsFlyerAdRevenue {
    public static final String TAG = "AppsFlyerAdRevenue";

    /**
     * Ignores adRevenue and only logs, unlike the SDK.
     */
    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        Log.i(TAG, "initialized");
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
