/*
 * Builds and posts the same tray notification as MyFirebaseMessagingService.displayNotification,
 * but as a static method that can be called with any context; tapping it opens
 * NotificationActivity through a one-shot pending intent.
 */
package com.example.meetingschedulerapp.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.meetingschedulerapp.R;

public class NotificationHelper extends AppCompatActivity {

    /**
     * Only the context passed in is used, never this activity instance, and the fixed id 999
     * replaces any notification already posted under that id, including those from the messaging
     * service.
     */
    public static void displayNotification(Context context, String title, String body) {

        Intent notificationIntent = new Intent(context, NotificationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "invites")
                .setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentText(body).setContentIntent(notificationPendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);

        managerCompat.notify(999, builder.build());
    }
}
