/*
 * Hosts the Cocos2d-x game view and ties together the bridge singletons. onCreate gives each
 * singleton this activity before the scripts can call it. onActivityResult passes every result on
 * to the sign-in classes, and each one acts only on its own request code. The static helpers carry
 * answers back: evalString runs script text on the GL thread, and quote and onSignIn build that
 * text. The static instance lets the scripts hide the logo without holding the activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity: hands itself to each part that needs the activity, sets the daily
 * reminder and shows the logo until the scripts call App.hideLogo().
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Overwritten by every onCreate, so onHideLogo acts on the most recently created activity.
     */
    private static AppActivity instance;
    private ImageView logo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the Cocos2d-x view exists before the banner and the logo are stacked on
        // it. The content children end up as game view, banner, logo; the tests rely on those
        // indexes.
        super.onCreate(savedInstanceState);
        instance = this;
        
        // The inits run before the logo is added, so AdMob's banner sits below the logo. The logo,
        // added last, covers everything until it is hidden.
        App.getInstance().init(this);
        Firebase.getInstance().init(this);
        FacebookSignIn.getInstance().init(this);
        GooglePlaySignIn.getInstance().init(this);
        LineSignIn.getInstance().init(this);
        AdMob.getInstance().init(this);
        BootReceiver.boot(this);
        
        logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Static, so the scripts can call it through App.hideLogo. It needs onCreate to have run so
     * that instance and logo are set.
     */
    public static void onHideLogo() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.logo.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to every sign-in class. GooglePlaySignIn and LineSignIn return early
        // on request codes that are not theirs (9001 and 9002).
        FacebookSignIn.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlaySignIn.getInstance().onActivityResult(requestCode, resultCode, data);
        LineSignIn.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Runs the script on the GL thread.
     */
    static void evalString(final String script) {
        // Callers are UI-thread callbacks and task listeners, while the script engine lives on the
        // GL thread, so the script is posted there instead of run in place.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
    
    /**
     * Escapes the value for use inside a single-quoted JS string literal, as FacebookSignIn does.
     */
    static String quote(String value) {
        // Backslashes are escaped first; otherwise the backslash added before each quote would
        // itself be doubled. For example, O'Neil becomes 'O\'Neil' and a\b becomes 'a\\b'.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
    
    /**
     * Hands a signed-in account to the scripts, as FacebookSignIn does; a missing photo URL is "".
     */
    static void onSignIn(String userId, String displayName, Object photoUrl) {
        // The JSONException is only printed, and the keys put before the failure are still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("displayName", displayName);
            obj.put("photoUrl", photoUrl != null ? photoUrl.toString() : "");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The JSON is sent as one quoted string for the scripts to parse. A quote inside a name is
        // escaped twice: once by the JSON and once by quote.
        evalString("app.platform.onSignIn(" + quote(obj.toString()) + ")");
    }
}
