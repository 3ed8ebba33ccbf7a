// Stand-in for the LINE SDK's login: an activity started for a result, whose intent carries the
// profile in the extras userId, displayName and pictureUrl; no intent means cancelled.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

    /**
     * Context is ignored and only an action is set; the SDK names its own login activity.
     */
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra("channelId", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        if (intent.getStringExtra("userId") == null) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null);
        }
        String pictureUrl = intent.getStringExtra("pictureUrl");
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(intent.getStringExtra("userId"),
                intent.getStringExtra("displayName"), pictureUrl == null ? null : Uri.parse(pictureUrl)));
    }
}
