package com.seltavel.sweet.alarm_uvideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.flurry.android.FlurryAgent;
import com.seltavel.sweet.ToolsAll;

/**
 * createchannel must be called before either sender, because it is the only place
 * notificationManager is assigned.
 */
public class NotificationHelper {

    public static NotificationManager notificationManager;
    /**
     * NotID is both the notification id and the PendingIntent request code. Each post increments
     * it, so notifications stack and each tap intent stays distinct. For example, the first call
     * posts id 1 with extra "iconmsg1", and the next post uses 2.
     */
    static int NotID = 1;

    public static String id1 = "test_channel_01";
    public static String id2 = "test_channel_02";
    public static String id3 = "test_channel_03";


    public static void createchannel(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+, importance, lights and vibration are fixed once a channel id exists.
            // Recreating it only updates name and description, so changing these values needs a
            // new channel id.
            NotificationChannel mChannel = new NotificationChannel(id1, context.getString(ToolsAll.getIdString(context, "channel_name")), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(context.getString(ToolsAll.getIdString(context, "channel_description"))); //The user-visible description of the channel.
            mChannel.enableLights(true);                                     // Configure the notification channel.
            mChannel.setLightColor(Color.RED);                                //Sets the notification light color for notifications posted to this channel, if the device supports this feature.
            mChannel.enableVibration(true);                                   // Sets whether notifications posted to this channel should vibrate.
            mChannel.setShowBadge(true);                                      // Sets whether notifications posted to this channel appear on the app's launcher icon as badges.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});//Sets the vibration pattern for notifications posted to this channel. For example, vibrate for 100 ms, sleep for 200 ms, then vibrate for 300 ms, etc.

            notificationManager.createNotificationChannel(mChannel);

            mChannel = new NotificationChannel(id2, context.getString(ToolsAll.getIdString(context, "channel_name2")), NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(context.getString(ToolsAll.getIdString(context, "channel_description2"))); //The user-visible description of the channel.
            mChannel.enableLights(true);                                     // Configure the notification channel.
            mChannel.setLightColor(Color.BLUE);                                //Sets the notification light color for notifications posted to this channel, if the device supports this feature.
            mChannel.enableVibration(true);                                   // Sets whether notifications posted to this channel should vibrate.
            mChannel.setShowBadge(true);                                      // Sets whether notifications posted to this channel appear on the app's launcher icon as badges.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});//Sets the vibration pattern for notifications posted to this channel. For example, vibrate for 100 ms, sleep for 200 ms, then vibrate for 300 ms, etc.

            notificationManager.createNotificationChannel(mChannel);


            mChannel = new NotificationChannel(id3, context.getString(ToolsAll.getIdString(context, "channel_name3")), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(context.getString(ToolsAll.getIdString(context, "channel_description3"))); //The user-visible description of the channel.
            mChannel.enableLights(true);                                     // Configure the notification channel.
            mChannel.setLightColor(Color.GREEN);                                //Sets the notification light color for notifications posted to this channel, if the device supports this feature.
            mChannel.enableVibration(true);                                   // Sets whether notifications posted to this channel should vibrate.
            mChannel.setShowBadge(true);                                      // Sets whether notifications posted to this channel appear on the app's launcher icon as badges.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});//Sets the vibration pattern for notifications posted to this channel. For example, vibrate for 100 ms, sleep for 200 ms, then vibrate for 300 ms, etc.
            notificationManager.createNotificationChannel(mChannel);
        }


    }

    public static void send_lollipop_notification(Context context, Class activity, String title, String des) {


        FlurryAgent.logEvent("send_notification");
        Intent i = new Intent(context, activity);
        i.putExtra("mytype", "iconmsg" + NotID);
        PendingIntent pI = PendingIntent.getActivity(context,
                NotID, i, 0);


        // On API 26+ the id3 channel's IMPORTANCE_HIGH and its vibration pattern take effect.
        // setPriority and setVibrate only apply on older versions.
        Notification noti = new NotificationCompat.Builder(context, id3)
                .setSmallIcon(ToolsAll.getIdDrawable(context, "small_ic_noti"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(des)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pI).setAutoCancel(true)
                .setChannelId(id3)
                .build();

        notificationManager.notify(NotID, noti);
        NotID++;
    }


    public static void simplenoti(Context context, Class activity) {

        Intent i = new Intent(context, activity);
        i.putExtra("mytype", "simple" + NotID);
        PendingIntent pI = PendingIntent.getActivity(context,
                NotID, i, 0);

        // The builder is created with id1, but the later setChannelId(id2) wins, so this
        // notification posts on the low-importance channel.
        Notification noti = new NotificationCompat.Builder(context, id1)
                .setSmallIcon(ToolsAll.getIdDrawable(context, "ic_launcher"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Marquee or Title")
                .setContentText("Message, this has only a small icon.")
                .setContentIntent(pI)
                .setAutoCancel(true)
                .setChannelId(id2)
                .build();


        notificationManager.notify(NotID, noti);
        NotID++;
    }
}
