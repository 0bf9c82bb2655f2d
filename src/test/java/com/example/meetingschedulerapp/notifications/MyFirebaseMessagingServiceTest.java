/*
 * Tests the messaging service's two entry points. An incoming push must show a system notification
 * and also be saved in the local Room history. A new token must be written to the signed-in user's
 * UserData document, or refused with a toast when that document does not exist.
 */
package com.example.meetingschedulerapp.notifications;

import static com.example.meetingschedulerapp.AppFixture.idle;
import static com.example.meetingschedulerapp.AppFixture.stored;
import static com.example.meetingschedulerapp.AppFixture.user;
import static com.example.meetingschedulerapp.AppFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.example.meetingschedulerapp.AppFixture;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppFixture {

    @Test
    public void showsAndKeepsAPushAndSavesTheToken() throws Exception {
        String uid = user("Ravi");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        // Builds the push from a bundle in the key form RemoteMessage reads as a notification with
        // a title and body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Hema has invited you");
        push.putString("gcm.n.body", "Planning");
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is posted under id 999, on a channel whose id is "invites".
        Notification shown = shadowOf(manager).getNotification(999);
        assertEquals("Hema has invited you", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Planning", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("invites", manager.getNotificationChannel(shown.getChannelId()).getId());

        // Collects every list the DAO's LiveData emits. observeForever is used because no
        // lifecycle owner exists here.
        final List<List<NotifyEntity>> history = new ArrayList<>();
        NotifyDatabase.getInstance(RuntimeEnvironment.getApplication()).notifyDao().getAllNotification()
                .observeForever(new Observer<List<NotifyEntity>>() {
                    @Override
                    public void onChanged(List<NotifyEntity> entities) {
                        history.add(entities);
                    }
                });
        // The history write is not awaited by the service, so the test waits until the newest
        // emission holds one row.
        waitUntil(() -> !history.isEmpty() && history.get(history.size() - 1).size() == 1);
        NotifyEntity kept = history.get(history.size() - 1).get(0);
        assertEquals("Hema has invited you", kept.getNotificationTitle());
        assertEquals("Planning", kept.getNotificationBody());

        service.onNewToken("token-new");
        idle();
        // The token is stored under the user's uid in UserData, and a toast confirms it.
        assertEquals("token-new", stored("UserData", uid).get("token"));
        assertEquals("Your Token updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenForAUserWithoutARecordIsRefused() {
        // This account has no UserData document.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("nobody@example.com", "secret");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-new");
        idle();
        assertEquals("Error in Token update Please sign out and signin again", ShadowToast.getTextOfLatestToast());
        // The failed update must not create the document.
        assertNull(stored("UserData", FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }
}
