/*
 * Checks that displayNotification posts a tray notification under id 999 on the "invites" channel,
 * with the given title and text, whose tap opens NotificationActivity.
 */
package com.example.meetingschedulerapp.notifications;

import static com.example.meetingschedulerapp.AppFixture.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.example.meetingschedulerapp.AppFixture;
import com.example.meetingschedulerapp.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationHelperTest extends AppFixture {

    @Test
    public void postsTheTrayNotificationThatOpensTheHistory() {
        start(SignInActivity.class, new Intent());
        NotificationHelper.displayNotification(RuntimeEnvironment.getApplication(), "Kiran accepted invite", "for Planning");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // This reads what Robolectric recorded as posted under id 999; if nothing was posted
        // there, the next line fails with a NullPointerException.
        Notification shown = shadowOf(manager).getNotification(999);
        assertEquals("Kiran accepted invite", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("for Planning", shown.extras.getString(Notification.EXTRA_TEXT));
        // Looking the channel up through the notification's own channel id also checks that the
        // channel was registered, since an unregistered id gives null here.
        assertEquals("invites", manager.getNotificationChannel(shown.getChannelId()).getId());
        // getSavedIntent returns the Intent wrapped by the PendingIntent, so this checks the
        // activity a tap would launch.
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
