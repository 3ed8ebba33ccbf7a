/*
 * Schedules a daily repeating wake-up alarm that broadcasts to LocalReceiver at 19:45 device local
 * time. onReceive logs the action of whatever intent it gets and runs boot, which can also be
 * called directly with any Context.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BOOT_RECEIVER_TAG";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "intent: " + intent.getAction());
        boot(context);
    }
    
    /**
     * Request code 0 and the same explicit intent yield the same PendingIntent on every call, so
     * AlarmManager replaces the earlier alarm rather than adding a second. Apps targeting Android
     * 12 (S) must give a mutability flag, hence FLAG_IMMUTABLE there.
     */
    public static void boot(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent recIntent = new Intent(context, LocalReceiver.class);
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, recIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, recIntent, 0);
        }
        
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 19); // 设置小时
        calendar.set(Calendar.MINUTE, 45); // 设置分钟
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        // Example: at 20:10 today's 19:45 has passed, so the first alarm is tomorrow at 19:45; at
        // 08:00 it is today. At exactly 19:45:00.000 it fires now, since only a later time adds a
        // day.
        long triggerAt = calendar.getTimeInMillis();
        if (now > triggerAt) {
            triggerAt += AlarmManager.INTERVAL_DAY;
        }
        // 参数：闹钟模式、首次触发时间、执行间隔、执行的action
        manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
