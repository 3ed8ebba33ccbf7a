/*
 * Wraps Firebase Analytics event logging and Remote Config loading. init(Application) creates the
 * analytics object both logEvent overloads need, and until then they do nothing. init(Activity)
 * stores the activity and sets up Remote Config; when its task succeeds, it copies the
 * interstitial count and auto-size flag into App's static settings. crash adds a test button that
 * throws when tapped.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.j_2;
import com.google.firebase.remoteconfig.o;

public class Firebase {
    private static final String TAG = "FIREBASE_TAG";
    private static Firebase instance;
    
    /**
     * Set only by init(Activity); crash needs it.
     */
    private Activity activity;
    private FirebaseAnalytics firebaseAnalytics;
    private j_2 firebaseRemoteConfig;
    
    public static Firebase getInstance () {
        if (instance == null) {
            instance = new Firebase();
        }
        return instance;
    }
    
    public void init(Application app) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(app);
    }
    
    /**
     * Sends the event name with an empty bundle through firebaseAnalytics.a.
     */
    public void logEvent (String event) {
        Bundle bundle = new Bundle();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.a(event, bundle);
        }
    }
    
    /**
     * Example: logEvent with code 3 sends a bundle holding errorCode 3.
     */
    public void logEvent (String event, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.a(event, bundle);
        }
    }
    
    public void init(Activity activity) {
        this.activity = activity;
        
        firebaseRemoteConfig = j_2.e();
        
        o.b configSettings = new o.b();
        // 最短拉取间隔 60 秒
        configSettings.d(60);
        
        o settings = configSettings.c();

        firebaseRemoteConfig.r(settings);
        // The listener acts only on success; after a failure App keeps its current values.
        firebaseRemoteConfig.c()
            .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d(TAG, "Config params updated: " + updated);
                        
                        firebaseRemoteConfig.a();
                        
                        // Fallbacks if a lookup throws are 2 interstitials and auto-size off.
                        // Values read before the exception are kept, e.g. if d throws, the fetched
                        // count still applies.
                        String interstitialControl = "2";
                        boolean auto_size = false;
                        try {
                            firebaseRemoteConfig.g("admob_android");
                            interstitialControl = firebaseRemoteConfig.g("interstitial_control_android");
                            auto_size = firebaseRemoteConfig.d("is_dynamic_android");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // A null or empty string becomes 2; a non-numeric string makes parseInt
                        // throw here, outside the try.
                        String intStr = interstitialControl != null && !interstitialControl.isEmpty() ? interstitialControl : "2";
                        App.getInstance().setInterShowNum(Integer.parseInt(intStr));
                        App.getInstance().setIsAutoSize(auto_size);
                    }
                }
            });
    }
    
    /**
     * Needs init(Activity) first. Adds a full-width button over the current content on the UI
     * thread. A tap throws an uncaught RuntimeException on the main thread, which ends the
     * process.
     */
    public void crash () {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button crashbutton = new Button(activity);
                crashbutton.setText("Crash!");
                crashbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        throw new RuntimeException("Test Crash");
                    }
                });
                activity.addContentView(crashbutton, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }
}
