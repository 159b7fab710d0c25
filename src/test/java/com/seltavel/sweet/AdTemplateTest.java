/*
 * Robolectric tests for the main activity's dialogs and its reminders. The first test opens
 * MainActivity, expects the remove-ads dialog at start, taps its buy button and checks that
 * nothing is marked paid. It then checks that back shows the exit dialog, where "no" keeps the
 * activity open and "yes" finishes it. The second test seeds the preferences the activity reads,
 * checks that a daily repeating alarm is set, and replays the alarm's intent on AlarmReceiver to
 * see the stored title posted. The third checks that AlarmReceiver2 posts one notification and
 * that two channels have different names.
 */
package com.seltavel.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltavel.sweet.alarm_uvideo.AlarmReceiver;
import com.seltavel.sweet.alarm_uvideo.AlarmReceiver2;
import com.seltavel.sweet.dialog.DialogExitApp;
import com.seltavel.sweet.dialog.DialogRemoveAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdTemplateTest {
    @Test
    public void removeAdsStaysUnpaidAndBackAsksBeforeExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's posted work so the dialog shown at start is in place.
        ShadowLooper.idleMainLooper();
        Dialog removeAds = ShadowDialog.getLatestDialog();
        assertTrue(removeAds instanceof DialogRemoveAds);
        // View ids are looked up by name at runtime through ToolsAll.findViewId.
        removeAds.findViewById(ToolsAll.findViewId(activity, "btn_removeAdsNow")).performClick();
        ShadowLooper.idleMainLooper();
        // No purchase completes in this test, so both purchase checks still report unpaid.
        assertFalse(AdsBeauty.isBuy(activity, "test"));
        assertFalse(PreferencesUtils.isPurchaseRemoveAds(activity));

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExitApp);
        // "no" dismisses only the dialog and leaves the activity running.
        exit.findViewById(ToolsAll.findViewId(activity, "btn_no")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press opens a new exit dialog, which is now the latest one.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ToolsAll.findViewId(activity, "btn_yes")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyReminderIsScheduledAndPostsAStoredText() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity reads these values from the private preferences file named after the
        // package; commit() writes synchronously, so they are in place before the activity is
        // built.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(ConfigFlurry.NOTIFI, true).putInt(ConfigFlurry.SIZE_LIST, 1)
                .putString(ConfigFlurry.CONTENT_NOTIFI_TITLE, "Selfie time")
                .putString(ConfigFlurry.CONTENT_NOTIFI_TEXT, "Try the new filters").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The alarm the activity scheduled during setup.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Replays the alarm's saved intent directly on the receiver instead of waiting for the
        // alarm to fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(context, fired);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Selfie time", shadowOf(posted).getContentTitle());
    }

    @Test
    public void reminderPostsOnTheHighChannelWhoseNameIsItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty intent is enough for this receiver to post.
        new AlarmReceiver2().onReceive(context, new Intent());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Both channels are expected to exist once the receiver has run, and their names must
        // differ.
        assertNotEquals(notifications.getNotificationChannel("test_channel_02").getName(),
                notifications.getNotificationChannel("test_channel_03").getName());
    }
}
