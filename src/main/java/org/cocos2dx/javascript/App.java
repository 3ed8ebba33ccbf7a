/*
 * Holds process-wide state for the app and exposes static entry points that forward to the ad,
 * analytics, database and sign-in singletons. onCreate stores the instance and starts the services
 * that need only the application context. init(Activity) must run afterwards: it sets the static
 * activity and the manager, which density, versionName, review, moveTaskToBack, toast,
 * showFacebookPage, showKakaoApp and showWhatsApp all dereference. A lifecycle callback counts
 * started activities to log foreground and background events. Firebase writes remote settings into
 * the interstitial count and auto-size flag, which the getters return, and a small private file
 * holds the first-open time.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b;
import com.google.android.play.core.review.c;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class App extends Application {
    public static final String TAG = "APP_TAG";
    /**
     * Auto-size flag, false until setIsAutoSize runs; Firebase writes it from remote config.
     */
    private static boolean isAutoSize = false;
    /**
     * Interstitial count returned by getInterstitalNum; starts at 2, the same fallback Firebase
     * uses when the remote value is missing or empty.
     */
    private static Integer interstitial_control_android = 2;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;
    
    /**
     * Built in init(Activity) from the activity and used only by review().
     */
    private b manager;
    /**
     * Set by init(Activity); the static methods that open screens, show toasts or read package
     * info use it and throw NullPointerException if init has not run.
     */
    private static Activity activity;
    
    /**
     * Number of activities started but not yet stopped.
     */
    private int activityCount = 0;
    /**
     * True until the first 0-to-1 start after process launch; see onActivityStarted.
     */
    private boolean ignore = true;
    
    /**
     * Stores the instance first, then starts the services that need only the application context.
     * Firebase.init(Application) here creates the analytics object, and Firebase.logEvent drops
     * any event logged before it exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        
        AppsFlyer.getInstance().init(this);
        Firebase.getInstance().init(this);
        KakaoSignIn.getInstance().init(this);
        AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(this).build());
        
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
                // activityCount counts started activities, and going from 0 to 1 means the app came
                // to the foreground. The first such change after process start is skipped through
                // ignore, so a cold launch logs no Enter_Foreground.
                if (activityCount == 0) {
                    if (ignore) {
                        ignore = false;
                    } else {
                        logEvent("Enter_Foreground");
                    }
                }
                ++activityCount;
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
                // Background is logged on every drop to zero, including the first, unlike the
                // foreground skip. Example: A starts (1), A starts B (2), A stops (1), B stops (0)
                // and Enter_Background is logged.
                --activityCount;
                if (activityCount == 0) {
                    logEvent("Enter_Background");
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
    
    public static App getInstance () {
        return instance;
    }
    
    /**
     * Logs the default locale's language, but the return value comes from getLanguage(), which
     * reads the resource configuration's locale instead.
     */
    public static String getLocal() {
        Log.i(TAG, "getLocal");
        Locale local = Locale.getDefault();
        Log.i(TAG, "getLocal------" + local.getLanguage());
        
        return App.getInstance().getLanguage();
    }
    
    /**
     * Screen density of the activity set by init, e.g. 2.0 on a 320 dpi screen.
     */
    public static float density() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.density;
    }
    
    /**
     * The four inset getters read indexes 0 to 3 of Cocos2dxHelper.getSafeArea() in the order top,
     * left, bottom, right; each call fetches the array again.
     */
    public static float safeAreaInsetsTop () {
        return Cocos2dxHelper.getSafeArea()[0];
    }
    
    public static float safeAreaInsetsLeft () {
        return Cocos2dxHelper.getSafeArea()[1];
    }
    
    public static float safeAreaInsetsBottom () {
        return Cocos2dxHelper.getSafeArea()[2];
    }
    
    public static float safeAreaInsetsRight () {
        return Cocos2dxHelper.getSafeArea()[3];
    }
    
    /**
     * Uses the application instance, so unlike versionName it works before init(Activity).
     */
    public static String packageName () {
        return App.getInstance().getPackageName();
    }
    
    /**
     * Returns the versionName from the package manager, or an empty string when the lookup throws
     * NameNotFoundException.
     */
    public static String versionName () {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            
            return "";
        }
        
        return packageInfo.versionName;
    }
    
    /**
     * Firebase calls this after remote config arrives, replacing the default 2.
     */
    public static void setInterShowNum (Integer num) {
        interstitial_control_android = num;
        Log.i(TAG, "setInterShowNum: " + num);
    }
    
    /**
     * Unboxes the stored Integer; 2 until setInterShowNum runs.
     */
    public static int getInterstitalNum () {
        Log.i(TAG, "getInterstitalNum: " + interstitial_control_android);
        return interstitial_control_android;
    }
    
    public static void setIsAutoSize (Boolean isSize) {
        isAutoSize = isSize;
        Log.i(TAG, "isAutoSize: " + isSize);
    }
    
    /**
     * Returns 1 or 0 rather than a boolean, e.g. 1 after setIsAutoSize(true).
     */
    public static int getIsAutoSize () {
        Log.i(TAG, "getIsAutoSize: " + isAutoSize);
        return isAutoSize ? 1 : 0;
    }
    
    /**
     * Finds the running activity by reflection into the framework's ActivityThread: it reads the
     * private mActivities map and returns the activity of the first record whose paused field is
     * false. Returns null when no record qualifies, or when a reflection step throws one of the
     * caught exceptions, which are only printed.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // Map<IBinder, ActivityThread.ActivityClientRecord>
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            // Records are checked in the map's iteration order, and the loop stops at the first
            // unpaused one.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return currentActivity;
    }
    
    /**
     * Builds language-country from the resource configuration's locale, e.g. en and US give en-US.
     * A locale with no country gives en-, because getCountry returns an empty string.
     */
    private String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String local = Locale.getDefault().toString();
        String country = getResources().getConfiguration().locale.getCountry();
        Log.i(TAG, "locale------" + locale);
        Log.i(TAG, "language------" + language);
        Log.i(TAG, "local------" + local);
        Log.i(TAG, "country------" + country);
        
        return language + "-" + country;
    }
    
    /**
     * Must be called with the running activity before the activity-dependent static methods and
     * review(); a second call replaces both the activity and the manager.
     */
    public void init(Activity activity) {
        App.activity = activity;
        manager = c.a(activity);
    }
    
    /**
     * The ad methods only log and forward to the AdMob singleton, with no checks here.
     */
    public static void showRewardedAd (String id) {
        Log.i(TAG, "showRewardedAd");
        AdMob.getInstance().showRewardedAd(id);
    }
    
    public static void showInterstitialAd () {
        Log.i(TAG, "showInterstitialAd");
        AdMob.getInstance().showInterstitialAd();
    }
    
    public static boolean hasInterstitialAd() {
        return AdMob.getInstance().hasInterstitialAd();
    }
    
    public static void showBannerAd () {
        Log.i(TAG, "showBannerAd");
        AdMob.getInstance().showBannerAd();
    }
    
    public static void hideBannerAd () {
        Log.i(TAG, "hideBannerAd");
        AdMob.getInstance().hideBannerAd();
    }
    
    public static void bannerKeepPos (float pos) {
        AdMob.getInstance().setBannerPosition(pos);
    }
    
    public static int impressionInterval() {
        return AdMob.getInstance().impressionInterval();
    }
    
    /**
     * Posts to the UI thread, calls manager.b() and attaches a listener through a(...). Only when
     * taskInfo.g() is true does it pass taskInfo.e() and the stored activity to manager.a. The
     * listener on that last call is empty, so its outcome is not reported back.
     */
    public static void review() {
        Log.i(TAG, "review");
        activity.runOnUiThread(() -> App.getInstance().manager.b().a(taskInfo -> {
            if (taskInfo.g()) {
                ReviewInfo reviewInfo = taskInfo.e();
                App.getInstance().manager.a(activity, reviewInfo).a(task -> {
                });
            }
        }));
    }
    
    /**
     * The database methods pass the callback string to RealtimeDatabase unchanged.
     */
    public static void getToken (String callback) {
        RealtimeDatabase.getInstance().getToken(callback);
    }
    
    public static void getUserData (String callback) {
        RealtimeDatabase.getInstance().getUserData(callback);
    }
    
    public static void setToken (String value, String callback) {
        RealtimeDatabase.getInstance().setToken(value, callback);
    }
    
    public static void setUserData (String value, String callback) {
        RealtimeDatabase.getInstance().setUserData(value, callback);
    }
    
    /**
     * Forwards to Firebase.logEvent, which sends an empty bundle.
     */
    public static void logEvent (String value) {
        Log.i(TAG, "logEvent: " + value);
        Firebase.getInstance().logEvent(value);
    }
    
    /**
     * Sends the text on a new thread so the caller does not wait for sendTextEmail. Null or empty
     * text sends nothing, and any exception from Mail is printed and dropped.
     */
    public static void setErrorInfo (String value) {
        Log.i(TAG, "setErrorInfo: " + value);
        
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    if (value != null && !value.isEmpty())
                    {
                        new Mail("errors@mail.example").sendTextEmail(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    public static int getOrientation() {
        Log.i(TAG, "getOrientation");
        // Portrait, and the sensor portrait that setOrientation(0) selects, map to 0; every other
        // requested orientation, unspecified included, maps to 1. Needs getCurrentActivity() to
        // find an unpaused activity.
        int type = App.getInstance().getCurrentActivity().getRequestedOrientation();
        return type == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ? 0 : 1;
    }
    
    /**
     * 0 selects sensor portrait and any other value selects sensor landscape, e.g.
     * setOrientation(2) gives landscape and getOrientation then returns 1.
     */
    public static void setOrientation(int type) {
        Log.i(TAG, "setOrientation: " + type);
        App.getInstance().getCurrentActivity().setRequestedOrientation(type == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    
    public static void hideLogo () {
        AppActivity.onHideLogo();
    }
    
    /**
     * Posts to the UI thread; moveTaskToBack(true) moves the whole task back even when this
     * activity is not its root.
     */
    public static void moveTaskToBack () {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.moveTaskToBack(true);
            }
        });
    }
    
    /**
     * Each sign-in and sign-out method only calls the matching singleton; nothing is returned
     * here.
     */
    public static void googlePlaySignIn() {
        GooglePlaySignIn.getInstance().signIn();
    }
    
    public static void googlePlaySignOut() {
        GooglePlaySignIn.getInstance().signOut();
    }
    
    public static void facebookPlaySignIn() {
        FacebookSignIn.getInstance().signIn();
    }
    
    public static void facebookSignOut() {
        FacebookSignIn.getInstance().signOut();
    }
    
    public static void linePlaySignIn() {
        LineSignIn.getInstance().signIn();
    }
    
    public static void lineSignOut() {
        LineSignIn.getInstance().signOut();
    }
    
    public static void kakaoPlaySignIn() {
        KakaoSignIn.getInstance().signIn();
    }
    
    public static void kakaoSignOut() {
        KakaoSignIn.getInstance().signOut();
    }
    
    /**
     * Writes the current epoch milliseconds to text.txt only when read() returns null, which
     * happens when the file does not exist yet. An existing file, even an empty one, reads as a
     * non-null string and is left unchanged.
     */
    public static void firstOpenGame() {
        String firstOpenTime = App.getInstance().read();
        Log.i(TAG, "firstOpenTime: " + firstOpenTime);
        
        if (firstOpenTime == null) {
            try {
                long time = System.currentTimeMillis();
                App.getInstance().save("" + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * getPackageInfo throws when the Facebook app is not installed. Otherwise its versionCode is
     * compared with a fixed threshold to choose one of two app links. If the lookup or
     * startActivity throws, the catch opens the web page in a browser instead.
     */
    public static void showFacebookPage() {
        Log.i(TAG, "showFacebookPage");
        String facebookUrl = "fb://page/?id=100000000000001";
        
        try {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            int versionCode = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                facebookUrl = "fb://facewebmodal/f?href=https://www.facebook.com/100000000000001";
            }
            Log.i(TAG, "facebook-url: " + facebookUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/example-page-100000000000001/")));
        }
    }
    
    public static void showKakaoApp() {
        Log.i(TAG, "showKakaoApp");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pf.kakao.com/_example/chat")));
    }
    
    /**
     * The package lookup only decides which branch runs; both branches open the same link.
     */
    public static void showWhatsApp() {
        Log.i(TAG, "showWhatsApp");
        try {
            activity.getPackageManager().getPackageInfo("com.whatsapp", 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/15550100000")));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/15550100000")));
        }
    }
    
    /**
     * These three getters return fields of android.os.Build unchanged.
     */
    public static String getDeviceBrand () {
        return Build.BRAND;
    }
    
    public static String getSystemModel () {
        return Build.MODEL;
    }
    
    public static String getSystemVersion () {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * Posts to the UI thread because a Toast must be created on a thread with a Looper; uses the
     * activity set by init.
     */
    public void toast(String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_LONG).show());
    }
    
    /**
     * Reads the private file text.txt whole, appending each chunk of up to 1024 bytes decoded with
     * the platform default charset. Returns null when the file is missing (FileNotFoundException
     * is an IOException) or a read fails, and an empty string for an empty file. The stream is
     * closed in finally.
     */
    public String read() {
        String content = null;
        FileInputStream fis = null;
        int n = 0;
        try {
            fis = openFileInput("text.txt");
            byte[] buffer = new byte[1024];
            StringBuilder builder = new StringBuilder("");
            //每次读取数据并且保存到字符串中
            while ((n = fis.read(buffer)) > 0) {
                builder.append(new String(buffer, 0, n));
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
    
    /**
     * Overwrites text.txt in MODE_PRIVATE, encoded with the default charset. IOExceptions are
     * printed, not thrown; a null content throws NullPointerException, which is not caught.
     */
    public void save(String content) {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput("text.txt", Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
