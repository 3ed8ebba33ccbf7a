// Stand-in for the Kakao SDK's context: a() the KA header from the app's package and version and the
// device, b() the app key.
package com.kakao.sdk.common.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class ContextInfo {
    private final String kaHeader;
    private final String appKey;

    public ContextInfo(Context context, String appKey) {
        this.appKey = appKey;
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        kaHeader = "sdk/2.0.0 os/android-" + Build.VERSION.SDK_INT + " lang/" + Locale.getDefault().toLanguageTag()
                + " device/" + Build.MODEL + " android_pkg/" + context.getPackageName() + " app_ver/" + versionName;
    }

    public String a() {
        return kaHeader;
    }

    public String b() {
        return appKey;
    }
}
