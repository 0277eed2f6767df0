/*
 * Receives Firebase Cloud Messaging messages and logs the sender, any data payload and any
 * notification body. A system notification is shown only when the data payload is non-empty. In
 * that case the code picks a random notification id and copies five data keys into a
 * NotificationItem. It then calls showNotification, whose tap intent opens SplashActivity with
 * that item attached. onMessageReceived must set mNotificationManager before showNotification
 * runs, because on Android O and above the channel is created through that field. A message that
 * has only a notification part produces nothing from this code.
 */
package com.pelronix.app.tui.members.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelronix.app.tui.members.R;
import com.pelronix.app.tui.members.SplashActivity;
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String MODULE = "FCM Service";
    public static String TAG = "";
    NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(MODULE, "From: " + remoteMessage.getFrom());
        System.out.println("From: " + remoteMessage.getFrom());

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (remoteMessage.getData().size() > 0) {
            Log.d(MODULE, "Firebase Message data payload: " + remoteMessage.getData());
            System.out.println("Firebase Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(MODULE, "Firebase Message NotificationItem Body: " + remoteMessage.getNotification().getBody());
            System.out.println("Firebase Message NotificationItem Body: " + remoteMessage.getNotification().getBody());
        }
        try {
            if (remoteMessage.getData().size() > 0) {
                int min = 0;
                int max = 8;
                Random r = new Random();
                // nextInt(9) yields a value from 0 to 8, so each of the four digits is in 0..8.
                // For example 3, 0, 7, 2 gives "3072", which becomes 3072, and a leading zero as
                // in "0415" gives 415. Ids therefore range from 0 to 8888. A notification posted
                // with an id that is already showing replaces that one.
                int i1 = r.nextInt(max - min + 1) + min;
                int i2 = r.nextInt(max - min + 1) + min;
                int i3 = r.nextInt(max - min + 1) + min;
                int i4 = r.nextInt(max - min + 1) + min;
                int notifyId = Integer.valueOf(String.valueOf(i1) + String.valueOf(i2) + String.valueOf(i3) + String.valueOf(i4));
                Log.i("Random Integer in ", String.valueOf(notifyId));

                NotificationItem notificationItem = new NotificationItem();
                // Map.get returns null for any key missing from the data payload, so those fields
                // can be null.
                notificationItem.setPushNotificationId(remoteMessage.getData().get("NotificationID"));
                notificationItem.setNotificationType(remoteMessage.getData().get("NotificationType"));
                notificationItem.setFolderId(remoteMessage.getData().get("FolderID"));
                notificationItem.setRecordId(remoteMessage.getData().get("RecordID"));
                notificationItem.setFilePreviewUrl(remoteMessage.getData().get("FilePreviewURL"));

                // The title and body come from the data keys "title" and "body", not from
                // remoteMessage.getNotification().
                showNotification(notifyId, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),
                        notificationItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showNotification(int id, String title, String body, NotificationItem nc) {
        NotificationCompat.Builder notificationBuilder;
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id is the title itself, so messages with the same title share one channel. A
        // null title becomes the string "null".
        String channelId = "" + title;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, importance);
            // On O and above, a notification without a registered channel is not displayed.
            // Creating a channel whose id already exists does not add a second one.
            mNotificationManager.createNotificationChannel(notificationChannel);
            // This branch sets the channel and the default sound, vibration and lights, but not
            // the accent colour set in the pre-O branch.
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_noti_tui)
                    .setContentTitle(title)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentText(body);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_noti_tui)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(body);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API level 16 and above

            // Passing the builder to the BigTextStyle constructor attaches the style to that
            // builder. This lets a long body expand instead of being cut to one line.
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(notificationBuilder);
            bigText.bigText(body);
        }

        notificationBuilder.setSound(notification);
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.putExtra("nFlag", true);
        // putExtra accepts the item here, which means NotificationItem is Serializable or
        // Parcelable.
        notificationIntent.putExtra("nClass", nc);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Every PendingIntent here targets the same activity and differs only in its extras, and
        // PendingIntent matching ignores extras. A distinct request code, taken from the truncated
        // current time, therefore keeps each notification's extras from being replaced by a later
        // one. FLAG_ONE_SHOT lets each PendingIntent fire only once.
        int rId = (int) System.currentTimeMillis();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, rId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder.setContentIntent(notificationPendingIntent);
        // Posting with the random id is what lets several notifications stay visible at the same
        // time.
        notificationManager.notify(id, notificationBuilder.build());
    }

}
