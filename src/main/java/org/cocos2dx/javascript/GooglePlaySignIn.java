/*
 * Sign-in runs in three steps. signIn launches the Play Games sign-in screen with RC_SIGN_IN. The
 * result comes back through AppActivity into onActivityResult. The account's server auth code then
 * becomes a Firebase credential, and the scripts get either AppActivity.onSignIn or the empty
 * onSignIn(). init must run before signIn or signOut, which both use client, and signIn also uses
 * activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;

/**
 * Singleton bridge. The sign-in is an activity started for a result, which AppActivity hands on
 * to onActivityResult; the Play account then signs in to Firebase Auth, as FacebookSignIn does.
 */
public class GooglePlaySignIn {
    private static final String TAG = "GOOGLE_PLAY_SIGN_IN_TAG";
    /**
     * Must differ from LineSignIn's 9002, because AppActivity hands every result to both classes.
     */
    private static final int RC_SIGN_IN = 9001;
    private static GooglePlaySignIn instance;
    private Activity activity;
    private GoogleSignInClient client;
    
    public static GooglePlaySignIn getInstance() {
        if (instance == null) {
            instance = new GooglePlaySignIn();
        }
        return instance;
    }
    
    public void init(Activity activity) {
        this.activity = activity;
        // Builds the client with the games sign-in defaults; that client is used for both sign-in
        // and sign-out.
        this.client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }
    
    public void signIn() {
        Log.v(TAG, "signIn");
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the other sign-in classes, so they are ignored
        // here.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A cancelled or failed sign-in gives the scripts the same empty answer as a failed
        // credential, so they handle a single failure shape.
        if (!task.isSuccessful()) {
            Log.w(TAG, "signIn:failure", task.getException());
            AppActivity.evalString("app.platform.onSignIn()");
            return;
        }
        GoogleSignInAccount account = task.getResult();
        // The credential is built from the server auth code and passed to g. Because the listener
        // is registered against the activity, it is dropped if the activity stops before the task
        // completes.
        FirebaseAuth.getInstance().g(PlayGamesAuthProvider.getCredential(account.getServerAuthCode()))
            .addOnCompleteListener(activity, authTask -> {
                if (authTask.isSuccessful()) {
                    // The gp_ prefix keeps Play ids apart from the fb_, kakao_ and line_ ids. For
                    // example, account id 42 becomes gp_42.
                    AppActivity.onSignIn("gp_" + account.getId(), account.getDisplayName(), account.getPhotoUrl());
                } else {
                    Log.w(TAG, "signInWithCredential:failure", authTask.getException());
                    AppActivity.evalString("app.platform.onSignIn()");
                }
            });
    }
    
    public void signOut() {
        // Signs out of the Play client and then calls h on FirebaseAuth. No answer goes to the
        // scripts.
        client.signOut();
        FirebaseAuth.getInstance().h();
    }
}
