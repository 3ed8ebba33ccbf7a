/*
 * Signs in through the app's own Kakao API client instead of an activity result. init stores the
 * Application and app key in SdkConfig, and that must happen before any call. Each call builds a
 * UserApi from ApiClient's shared Retrofit and enqueues a request. signIn maps the returned User
 * onto AppActivity.onSignIn. signOut only logs its outcome.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.kakao.sdk.common.model.ContextInfo;
import com.kakao.sdk.user.model.User;

import java.util.Map;

import kotlin.Unit;
import sdk.common.SdkConfig;
import sdk.network.ApiCallback;
import sdk.network.ApiClient;
import sdk.user.api.UserApi;

/**
 * Singleton bridge over the app's own Kakao API client in sdk/. init(Application) must run first.
 */
public class KakaoSignIn {
    private static final String TAG = "KAKAO_SIGN_IN_TAG";
    private static final String APP_KEY = "kakao-app-key";
    private static KakaoSignIn instance;
    
    public static KakaoSignIn getInstance() {
        if (instance == null) {
            instance = new KakaoSignIn();
        }
        return instance;
    }
    
    public void init(Application app) {
        SdkConfig.INSTANCE.setContextInfo(new ContextInfo(app, APP_KEY));
    }
    
    /**
     * Retrofit.create builds a new proxy on every call; the proxies differ only in identity, since
     * they share ApiClient's Retrofit.
     */
    private UserApi userApi() {
        return ApiClient.INSTANCE.getRetrofit().create(UserApi.class);
    }
    
    public void signIn() {
        Log.v(TAG, "signIn");
        userApi().me(true, null).enqueue(new ApiCallback<User>() {
            @Override
            public void onResult(User user, Throwable error) {
                // Any error gives the scripts the empty onSignIn(), the same as the other sign-in
                // classes.
                if (error != null) {
                    Log.w(TAG, "me:failure", error);
                    AppActivity.evalString("app.platform.onSignIn()");
                    return;
                }
                // When properties is null, both the name and the photo are null. onSignIn then
                // drops displayName and sends photoUrl as "". For example, a user with id 7
                // arrives as {"userId":"kakao_7","photoUrl":""}.
                Map<String, String> properties = user.getProperties();
                AppActivity.onSignIn("kakao_" + user.getId(), properties == null ? null : properties.get("nickname"),
                    properties == null ? null : properties.get("profile_image"));
            }
        });
    }
    
    public void signOut() {
        // The outcome is only logged, as "logout: done" or the error. The scripts get no answer.
        userApi().logout().enqueue(new ApiCallback<Unit>() {
            @Override
            public void onResult(Unit result, Throwable error) {
                Log.v(TAG, "logout: " + (error == null ? "done" : error));
            }
        });
    }
}
