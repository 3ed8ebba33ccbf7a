/*
 * Signs in with the LINE SDK. signIn starts the login screen for CHANNEL_ID with REQUEST_CODE.
 * onActivityResult turns the LineLoginResult into AppActivity.onSignIn or the empty onSignIn().
 * init must run first: it stores the activity and builds lineApiClient, and only signOut uses that
 * client.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

/**
 * Singleton bridge. The login is an activity started for a result, which AppActivity hands on to
 * onActivityResult.
 */
public class LineSignIn {
    private static final String TAG = "LINE_SIGN_IN_TAG";
    private static final String CHANNEL_ID = "1000000000";
    /**
     * Must differ from GooglePlaySignIn's 9001, because AppActivity passes every result to both
     * classes.
     */
    private static final int REQUEST_CODE = 9002;
    private static LineSignIn instance;
    private Activity activity;
    private LineApiClient lineApiClient;
    
    public static LineSignIn getInstance() {
        if (instance == null) {
            instance = new LineSignIn();
        }
        return instance;
    }
    
    public void init(Activity activity) {
        this.activity = activity;
        // The client is built once here for CHANNEL_ID and reused by every signOut.
        this.lineApiClient = new LineApiClientBuilder(activity, CHANNEL_ID).build();
    }
    
    public void signIn() {
        Log.v(TAG, "signIn");
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, CHANNEL_ID), REQUEST_CODE);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // Logs every response code, including cancellations, before the branch below.
        Log.v(TAG, "login: " + result.getResponseCode());
        // Any code other than SUCCESS, such as a cancelled login, gives the empty answer.
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            LineProfile profile = result.getLineProfile();
            // For example, user U1 named O'Neil becomes "line_U1", with the quote escaped by
            // AppActivity.quote.
            AppActivity.onSignIn("line_" + profile.getUserId(), profile.getDisplayName(), profile.getPictureUrl());
        } else {
            AppActivity.evalString("app.platform.onSignIn()");
        }
    }
    
    /**
     * The scripts call this on the GL thread, off the UI thread as the SDK's network calls must be.
     */
    public void signOut() {
        // The returned response is not checked, so the scripts get no answer whether logout
        // succeeds or fails.
        lineApiClient.logout();
    }
}
