// Stand-in for the LINE SDK's API client: logout() logs that the channel's token was revoked.
package com.linecorp.linesdk.api;

import android.util.Log;

public class LineApiClient {
    public static final String TAG = "LineApiClient";
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Only logs; the SDK revokes the token.
     */
    public void logout() {
        Log.i(TAG, "logout: channel " + channelId);
    }
}
