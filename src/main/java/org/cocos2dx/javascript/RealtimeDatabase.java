/*
 * Four public calls each pick a key, "token" or "userData", and share one private reader and one
 * writer. Both look up the user's node afresh through userReference on every call. A sign-in or
 * sign-out between calls therefore changes where data goes, or whether it goes anywhere. Answers
 * are script text, the callback name plus arguments, sent through AppActivity.evalString when the
 * database task completes.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Singleton. Keeps token and userData of the signed-in Firebase user under users/<uid>; callback
 * is the name of the scripts' function that gets the answer.
 */
public class RealtimeDatabase {
    private static final String TAG = "REALTIME_DATABASE_TAG";
    private static RealtimeDatabase instance;
    
    public static RealtimeDatabase getInstance() {
        if (instance == null) {
            instance = new RealtimeDatabase();
        }
        return instance;
    }
    
    /**
     * Returns null when d gives no FirebaseUser. Otherwise it returns the child of users keyed by
     * user.C0().
     */
    private DatabaseReference userReference() {
        FirebaseUser user = FirebaseAuth.getInstance().d();
        return user == null ? null : FirebaseDatabase.getInstance().getReference("users").child(user.C0());
    }
    
    /**
     * The scripts get callback(true), or callback(false) when the write fails or no user is
     * signed in.
     */
    private void set(String key, String value, final String callback) {
        // With no user, the scripts get callback(false) at once, the same as a failed write.
        DatabaseReference user = userReference();
        if (user == null) {
            Log.w(TAG, "set " + key + ": no user");
            AppActivity.evalString(callback + "(false)");
            return;
        }
        // The boolean is written into the script as text. For example, a successful setToken with
        // callback onSaved runs onSaved(true).
        user.child(key).setValue(value).addOnCompleteListener(task -> AppActivity.evalString(callback + "(" + task.isSuccessful() + ")"));
    }
    
    /**
     * The scripts get callback('<value>'), or callback() when there is no user or no value.
     */
    private void get(String key, final String callback) {
        // With no user, the scripts get an empty callback(), the same answer as a missing value.
        DatabaseReference user = userReference();
        if (user == null) {
            Log.w(TAG, "get " + key + ": no user");
            AppActivity.evalString(callback + "()");
            return;
        }
        user.child(key).get().addOnCompleteListener(task -> {
            // A failed read and a missing key both give null, so the scripts see callback() in
            // both cases.
            Object value = task.isSuccessful() ? task.getResult().getValue() : null;
            // The value is turned into text and quoted. For example, token t'1 comes back as
            // onToken('t\'1').
            AppActivity.evalString(callback + "(" + (value == null ? "" : AppActivity.quote(value.toString())) + ")");
        });
    }
    
    public void getToken(String callback) {
        get("token", callback);
    }
    
    public void getUserData(String callback) {
        get("userData", callback);
    }
    
    public void setToken(String value, String callback) {
        set("token", value, callback);
    }
    
    public void setUserData(String value, String callback) {
        set("userData", value, callback);
    }
}
