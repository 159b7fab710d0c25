/*
 * Responds to an alarm broadcast by posting a fixed selfie reminder that opens MainActivity,
 * logging any exception instead of letting it escape.
 */
package com.seltavel.sweet.alarm_uvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seltavel.sweet.MainActivity;

public class AlarmReceiver2 extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Log.e("AdsBeauty: ", "AlarmReceiver" );


            // Must run first: it sets the static NotificationManager that
            // send_lollipop_notification uses and registers the high-importance channel that
            // notification posts to.
            NotificationHelper.createchannel(context);
            NotificationHelper.send_lollipop_notification(context, MainActivity.class, "Let’s take selfies with beautiful features, filters, and stickers!!!\uD83E\uDD70\uD83E\uDD70", "");




        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("AlarmReceiver Noti: Exception : " + e.getMessage());

        }
    }


}
