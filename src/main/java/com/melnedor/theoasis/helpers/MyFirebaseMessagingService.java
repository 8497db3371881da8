/*
 * Logs each push message's sender and hands messages with a notification part to sendNotification.
 * That method builds a notification whose tap opens MainActivity, makes sure its channel exists on
 * API 26 and later, and posts it under a fixed id.
 */
package com.melnedor.theoasis.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.classes.AppConstants;

/**
 * Turns every incoming FCM message that carries a notification payload into a system
 * notification. Data-only messages have nothing to show and are skipped.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // getNotification() is null for data-only messages.
        if (remoteMessage.getNotification() == null)
            return;
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        sendNotification(remoteMessage);
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking another copy; FLAG_ONE_SHOT lets the pending intent fire only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationIcon = getNotificationIcon();

        // The id "my_channel_01" appears in the builder, in setChannelId and in the
        // NotificationChannel below. All three must stay equal, or on API 26 and later the
        // notification has no registered channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(notificationIcon)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setColor(getResources().getColor(R.color.transparent))
                .setSound(defaultSoundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId("my_channel_01")
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE);
        // On API 26 and later a notification shows only on a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; creating a channel whose id already exists does not add a
            // second one.
            NotificationChannel channel = new NotificationChannel("my_channel_01", AppConstants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(AppConstants.CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is fixed at 123, a new message replaces the notification still shown from
        // the previous one instead of adding another.
        notificationManager.notify(123, notificationBuilder.build());
    }
    private int getNotificationIcon() {
        // API 21 and later get ic_notification; older versions get the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }
}
