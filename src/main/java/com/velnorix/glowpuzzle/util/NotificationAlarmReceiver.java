package com.velnorix.glowpuzzle.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;

/**
 * This is the broadcast receiver that will receive the daily notification alarm trigger.
 * We'll use it to display a notification to remind the player of Glow Puzzle.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // Create the notification channel for newer devices if it doesn't already exist
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = notificationManager.getNotificationChannel("glowpuzzle_channel");

            // Importance and vibration are fixed once the channel exists, so editing them here
            // changes nothing on devices that already created it.
            if(channel == null) {
                String channelName = "Daily Challenge Reminder";
                String channelDescription = "We'll remind you to open Glow Puzzle when your daily challenge is ready.";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                channel = new NotificationChannel("glowpuzzle_channel", channelName, importance);
                channel.setDescription(channelDescription);
                channel.enableVibration(true);
                // The first value is a delay and the rest alternate vibrate and pause in
                // milliseconds, about 2.8 s in all.
                channel.setVibrationPattern(new long[]{
                        100, 200, 300, 400, 500, 400, 300, 200, 400});

                notificationManager.createNotificationChannel(channel);
            }

            // This ID must match the channel created above, or Android O and later drops the
            // notification.
            notificationBuilder = new NotificationCompat.Builder(context, "glowpuzzle_channel");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        // From Lollipop on, small icons are drawn from their alpha channel only, so a full-colour
        // launcher icon would show as a solid shape.
        int icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                (R.drawable.ic_bell) : (R.mipmap.ic_launcher);
        notificationBuilder.setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.welcome_daily_title))
                .setContentText(context.getString(R.string.daily_ready));


        // When the user clicks the notification, we want to open the app to GlowPuzzleActivity
        Intent mainActivityIntent = new Intent(context, GlowPuzzleActivity.class);

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(GlowPuzzleActivity.class);
        // Add the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(mainActivityIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and does
        // not create a new one each time.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        // Trigger the notification by calling notify on the NotificationManager.
        notificationManager.notify(666, notificationBuilder.build());


    }

}
