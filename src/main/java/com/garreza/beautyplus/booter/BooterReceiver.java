/*
 * Holds an alarm receiver that does nothing when it fires, and a helper that cancels its alarm.
 * cancelAlarm rebuilds the same broadcast PendingIntent, with request code 0 and an explicit
 * intent to AlarmReceiver. It uses FLAG_NO_CREATE, which yields null when no such intent exists,
 * so nothing is created just to be cancelled.
 */
package com.garreza.beautyplus.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app's alarm receiver; SubCoreApp cancels its alarm when the app core is released. */
public class BooterReceiver {
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

        public static void cancelAlarm(Context context) {
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            // When one is found, both the alarm and the PendingIntent itself are cancelled.
            if (pending != null) {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
                pending.cancel();
            }
        }
    }
}
