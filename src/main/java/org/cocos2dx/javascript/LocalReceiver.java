/*
 * Builds the reminder each time the alarm broadcast arrives: the app name as title and
 * reminder_text as body. On Android 8 and later it goes through the daily_reminder channel. The
 * fixed notification id means a new reminder replaces one that is still showing. Auto-cancel
 * removes it once tapped.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Gets BootReceiver's daily alarm and posts the reminder; a tap opens AppActivity.
 */
public class LocalReceiver extends BroadcastReceiver {
    private static final String TAG = "LOCAL_RECEIVER_TAG";
    private static final String CHANNEL_ID = "daily_reminder";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        Notification.Builder builder = new Notification.Builder(context);
        // Android 8 and later post only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every alarm. Creating a channel whose id already exists keeps the existing
            // channel's settings, so repeats do nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // FLAG_IMMUTABLE is required for pending intents on Android 12 and later. Request code 0
        // with the same intent means each alarm reuses one pending intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Always id 1, so two alarms leave one reminder. The test fires twice and checks the two
        // onReceive logs, not the notification count.
        manager.notify(1, builder.setSmallIcon(R.drawable.logo)
            .setContentTitle(title)
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build());
    }
}
