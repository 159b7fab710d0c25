/*
 * Posts a notification whenever the alarm broadcast arrives. It picks a random title/text pair
 * from the ConfigFlurry lists, builds a notification that opens MainActivity with its parent stack
 * behind it, and shows it under a fixed id. On API 26 and above the builder is tagged with a
 * channel id and the matching channel is registered before posting. Any exception is caught and
 * only logged, so a failed alarm posts nothing.
 */
package com.seltavel.sweet.alarm_uvideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.seltavel.sweet.ConfigFlurry;
import com.seltavel.sweet.MainActivity;
import com.seltavel.sweet.ToolsAll;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String LAST_ALARM = "lastAlarm";
    public static final String NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";


    private static final String CHANNEL_ID = "com.studioapp.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Log.e("StudioApp", "AlarmReceiver");

            Intent notificationIntent = new Intent(context, MainActivity.class);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            // addParentStack adds the parent chain declared for MainActivity, so Back from the
            // opened activity walks that chain.
            taskStackBuilder.addParentStack(MainActivity.class);
            taskStackBuilder.addNextIntent(notificationIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and
            // refreshes its extras each time.
            PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context);
            Notification notification = null;

            // The title and text arrays share one random index, so they must be parallel and at
            // least as long as the reported size. For example, size 3 gives index 0, 1 or 2. A
            // size of 0 makes nextInt throw, and the catch below then skips the notification.
            int randomNoti = new Random().nextInt(ConfigFlurry.getSizeListContentNotifi(context));
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                notification = builder.setContentTitle(ConfigFlurry.getListContentNotifiTitle(context)[randomNoti])
                        .setContentText(ConfigFlurry.getListContentNotifiText(context)[randomNoti])
                        .setTicker("New Message Alert!")
                        .setSmallIcon(ToolsAll.getIdFromMimap(context, "ic_launcher"))
                        .setContentIntent(pendingIntent).build();

            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
                // the channel id only applies to notifications built after it is set
                notification = builder.build();
            }



            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "NotificationDemo", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);


            }

            // Fixed id 0 means each alarm replaces the previous notification instead of stacking a
            // new one.
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("StudioApp AlarmReceiver Noti: Exception : " + e.getMessage());

        }
    }


}
