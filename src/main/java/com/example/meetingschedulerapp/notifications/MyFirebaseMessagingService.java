/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed device token is written to the
 * signed-in user's Firestore record, and each incoming message with a notification payload is
 * shown in the system tray and saved to the local notification history, stamped with its time of
 * arrival. The tray entry opens NotificationActivity, which reads that same history.
 */
package com.example.meetingschedulerapp.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.meetingschedulerapp.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Read once when the service object is created, so a user who signs in later is not seen by
     * this instance, and a null user means no token is saved.
     */
    private FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // saving the new token received to the FireStore Collection: "UserData"
        if (fUser != null) {
            // The token goes in the "token" field of UserData/{uid}; update only changes an
            // existing document, so if that document is missing the task fails and the error toast
            // shows.
            DocumentReference documentReference = db.collection("UserData").document(fUser.getUid());
            documentReference.update("token", token).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), "Your Token updated", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error in Token update " +
                                "Please sign out and signin again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // only messages carrying a notification payload are handled
        if (message.getNotification() != null) {

            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();

            // Title and body are null when the payload lacks them, and they are passed on
            // unchanged.
            displayNotification(getApplicationContext(), title, body);
            Log.w("FIREBASE_MSG", String.valueOf(message.getNotification().getTitle()));

            // insert the notification
             new NotifyRepository(getApplication()).insert(
                    new NotifyEntity(title,
                            body,
                            Calendar.getInstance().getTimeInMillis())
            );
        }
    }

    public void displayNotification(Context context, String title, String body) {

        Intent notificationIntent = new Intent(context, NotificationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and CLEAR_TOP removes activities
        // above an existing NotificationActivity instead of stacking a new one on top.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // On Android 8 and later the "invites" channel must already be registered with the system,
        // or the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "invites")
                .setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentText(body).setContentIntent(notificationPendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);

        // Because the id is always 999, each new message replaces the previous one in the tray;
        // older messages remain only in the local history.
        managerCompat.notify(999, builder.build());
    }

}
