// Stand-in for Google Mobile Ads: initialize logs that the ads SDK started.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs; SDK initializes.
     */
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized");
    }
}
