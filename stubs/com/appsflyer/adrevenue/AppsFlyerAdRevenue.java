// Stand-in for AppsFlyer's ad revenue connector: initialize logs that it started.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public class AppsFlyerAdRevenue {
    public static final String TAG = "AppsFlyerAdRevenue";
    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        Log.i(TAG, "initialized for " + adRevenue.application.getPackageName());
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
