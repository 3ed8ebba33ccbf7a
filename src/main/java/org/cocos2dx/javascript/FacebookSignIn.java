/*
 * Links a Facebook login to Firebase Authentication and reports the outcome to JavaScript through
 * app.platform.onSignIn. init stores the activity and FirebaseAuth, calls f0.L and creates
 * mCallbackManager. signIn passes that manager and a listener to w.g().p, then passes the activity
 * and a public_profile list to w.g().l. The host must forward activity results to
 * onActivityResult, which feeds the same manager the listener was given with. A successful login
 * goes through handleFacebookAccessToken. Cancel, error or a failed Firebase sign-in each call
 * onSignIn() with no argument, while success passes a quoted JSON string.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.a0;
import com.facebook.c0;
import com.facebook.f0;
import com.facebook.login.w;
import com.facebook.login.x;
import com.facebook.y;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.b;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignIn {
    private static final String TAG = "FACEBOOK_SIGN_IN_TAG";
    private static FacebookSignIn instance;
    private Activity activity;
    private FirebaseAuth mAuth;
    /**
     * Created in init; the same instance goes to w.g().p in signIn and receives results in
     * onActivityResult.
     */
    private y mCallbackManager;
    
    public static FacebookSignIn getInstance() {
        if (instance == null) {
            instance = new FacebookSignIn();
        }
        return instance;
    }
    
    /**
     * Passes the string from token.l() to b.a to build an AuthCredential, hands it to mAuth.g, and
     * handles that task's completion on the stored activity.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.v(TAG, "handleFacebookAccessToken token.getToken(): " + token.l());
        AuthCredential credential = b.a(token.l());
        mAuth.g(credential)
            .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // Sign in success, pass the signed-in user's information to the game
                        Log.v(TAG, "signInWithCredential:success");
                        FirebaseUser user = mAuth.d();
                        
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The userId is fb_ followed by user.C0(). photoUrl falls back to
                                // an empty string, but displayName is left out of the JSON when
                                // x0() returns null, because JSONObject.put with a null value
                                // removes the key.
                                String name = user.x0();
                                String photoUrl = user.z0() != null ? user.z0().toString() : "";
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("userId", "fb_" + user.C0());
                                    obj.put("displayName", name);
                                    obj.put("photoUrl", photoUrl);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                // Escape for use inside a single-quoted JS string literal
                                String payload = "'" + obj.toString().replace("\\", "\\\\").replace("'", "\\'") + "'";
                                // Example: the name O'Neil appears in the JSON as O'Neil and
                                // becomes O\'Neil inside the quotes. Backslashes are doubled first
                                // so those added for quotes are not doubled again.
                                Log.v(TAG, "app.platform.onSignIn(" + payload + ")");
                                // This already runs on the GL thread; the evaluation is queued as
                                // a further GL-thread task.
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("app.platform.onSignIn(" + payload + ")");
                                    }
                                });
                            }
                        });
                    } else {
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        
                        // 回调登录失败
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("app.platform.onSignIn()");
                            }
                        });
                    }
                }
            });
    }
    
    /**
     * Must run before signIn and onActivityResult, which use activity and mCallbackManager;
     * f0.L(activity) is called before the manager is created.
     */
    public void init(Activity activity) {
        this.activity = activity;
        this.mAuth = FirebaseAuth.getInstance();
        
        f0.L(activity);
        this.mCallbackManager = y.a.a();
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The listener is handed over before w.g().l runs. onCancel and onError both report onSignIn()
     * with no argument, and onSuccess passes loginResult.a() on.
     */
    public void signIn() {
        Log.v(TAG, "signIn");
        
        w.g().p(mCallbackManager, new a0<x>() {
            @Override
            public void onCancel() {
                Log.v(TAG, "facebook:onCancel");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("app.platform.onSignIn()");
                    }
                });
            }
            
            @Override
            public void onError(c0 error) {
                Log.v(TAG, "facebook:onError", error);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("app.platform.onSignIn()");
                    }
                });
            }
            
            @Override
            public void onSuccess(x loginResult) {
                Log.v(TAG, "facebook:onSuccess:" + loginResult);
                handleFacebookAccessToken(loginResult.a());
            }
        });
        
        List<String> perms = Arrays.asList("public_profile");
        w.g().l(activity, perms);
    }
    
    /**
     * Uses FirebaseAuth.getInstance() rather than mAuth, so it does not depend on init; nothing is
     * sent back to JavaScript.
     */
    public void signOut() {
        FirebaseAuth.getInstance().h();
    }
}
