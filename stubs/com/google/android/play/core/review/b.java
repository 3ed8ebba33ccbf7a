// Stand-in for Play in-app review's manager: b() requests the flow, a(activity, info) launches it.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class b {
    public static final String TAG = "ReviewManager";

    public Task<ReviewInfo> b() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> a(Activity activity, ReviewInfo info) {
        Log.i(TAG, "review card shown over " + activity.getClass().getSimpleName());
        return new Task<>(null);
    }
}
