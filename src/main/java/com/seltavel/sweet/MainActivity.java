/*
 * Launcher activity that loads its layout by name through ToolsAll, starts AdsBeauty and
 * AudienceNetworkAds, and runs Action's ad and dialog helpers in onCreate. It then schedules or
 * cancels a daily repeating broadcast to AlarmReceiver from the notification settings stored in
 * ConfigFlurry. A static reference to the latest instance serves getInstance and is cleared in
 * onDestroy. Back presses and activity results are handed to Action.
 */
package com.seltavel.sweet;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.AudienceNetworkAds;
import com.seltavel.sweet.alarm_uvideo.AlarmReceiver;
import com.seltavel.sweet.dialog.DialogRemoveAds;

import java.util.Calendar;

public class MainActivity extends Activity {
    /**
     * Set in onCreate to the latest created activity and cleared in its onDestroy.
     */
    private static MainActivity INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout ID is looked up by the name "activity_main" at runtime instead of through a
        // compiled resource constant.
        setContentView(ToolsAll.getIdLayout(this, "activity_main"));
        INSTANCE = this;
        AdsBeauty.start(this, "YOUR_FLURRY_API_KEY");
        Action.setBannerDelay(this);
        AudienceNetworkAds.initialize(this);
        Action.showDialogMoreApp(this);
        View view = new View(this);
        Action.clickBTNAds(view);
        Action.clickBtnAdsMain(view);
        Action.loadAndShowAds("start_app");
        Action.loadAndShowAds(this, "start_app");
        Action.showDialogRemoveAds(this);
        Action.showDialogMoreApp(this);
        Action.setNativeBannerAdmob(this);
        Action.loadAds("back_ads", this);
        Action.showAds("back_ads", this);
        Action.setBannerDelay(this);
        Action.clickBtnAdsMain(this);
        // Runs on every onCreate, so changes to the stored hour, minute or flag take effect on the
        // next launch.
        AlarmNotifi();
        Log.e("Virgo","aaa");
    }

    public void AlarmNotifi() {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent notificationIntent = new Intent(this, AlarmReceiver.class);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 100 and an
            // equal Intent before creating this one, so each run replaces the earlier alarm. The
            // cancel call below works because it passes this same matching PendingIntent.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 100,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Only hour and minute are set, so seconds and milliseconds keep their current values.
            // At 14:30:45 with 12:00 stored, the target is 12:00:45 today; that time has passed,
            // so it moves to 12:00:45 tomorrow and repeats every 24 hours. With 18:00 stored, the
            // target is 18:00:45 today.
            Calendar calendar = Calendar.getInstance();
            Log.e("LeoVirgo", "Calender: currentTimeMillis: " + System.currentTimeMillis());
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, ConfigFlurry.getHour(this));
            calendar.set(Calendar.MINUTE, ConfigFlurry.getMinute(this));

            // Below KITKAT nothing is scheduled or cancelled; the alarm left from any earlier run
            // stays as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.e("LeoVirgo", "Calender: TimeInMillis: " + calendar.getTimeInMillis());
                if (ConfigFlurry.isOpenNotifi(this)) {
                    // If today's time has already passed, start from tomorrow
                    if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                        // Adds exactly INTERVAL_DAY milliseconds to move the first trigger to the
                        // same clock time tomorrow.
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
                        Log.e("LeoVirgo", "Calender: TimeInMillis NextDay: " + calendar.getTimeInMillis());
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, broadcast);
                        Log.e("LeoVirgo", "Start Alarm Next Day");
                    } else {
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, broadcast);
                        Log.e("LeoVirgo", "Start Alarm");
                    }
                } else {
                    // Notifications are off, so any alarm set earlier with this PendingIntent is
                    // removed.
                    if (alarmManager != null) {
                        alarmManager.cancel(broadcast);
                        Log.e("LeoVirgo", "Cancel Alarm");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the method returns with the alarm state unchanged.
            e.printStackTrace();
            System.out.println("LeoVirgo AlarmNotifiMain: Exception : " + e.getMessage());
        }
    }

    /**
     * Returns the instance stored by onCreate, or null if none exists.
     */
    public static MainActivity getInstance() {
        return INSTANCE;
    }

    public void noOp(Activity activity) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Period_Tracker","onResume ");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity does not finish by default; whether
        // it closes depends on Action.showBackAdsExit.
        Action.showBackAdsExit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here. An older instance destroyed after a newer one
        // was created leaves the newer reference in place.
        if (INSTANCE == this) INSTANCE = null;
        DialogRemoveAds.onDestroyRemoveAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, not only those this activity started.
        Action.onActivityResultRemoveAds(requestCode,resultCode,data);
    }

    public final void initShareRM(Button btnShare) {
        // Hides the button only when AdsBeauty.isBuy returns true for "a"; otherwise its
        // visibility is left unchanged.
        if (AdsBeauty.isBuy(this, "a"))
            btnShare.setVisibility(View.GONE);
    }
}
