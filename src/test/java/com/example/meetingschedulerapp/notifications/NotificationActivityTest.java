/*
 * Tests the notification history screen, which reads saved notifications through the repository
 * and lists them newest first. The test reaches the private swipe callback and refresh listener by
 * reflection so it can run a swipe delete with undo, a pull to refresh and a delete-all menu
 * action. Each step ends when the list count changes, because the database writes finish
 * asynchronously. A second test checks that the screen sends a signed-out user to sign in.
 */
package com.example.meetingschedulerapp.notifications;

import static com.example.meetingschedulerapp.AppFixture.click;
import static com.example.meetingschedulerapp.AppFixture.row;
import static com.example.meetingschedulerapp.AppFixture.start;
import static com.example.meetingschedulerapp.AppFixture.text;
import static com.example.meetingschedulerapp.AppFixture.user;
import static com.example.meetingschedulerapp.AppFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.meetingschedulerapp.AppFixture;
import com.example.meetingschedulerapp.R;
import com.example.meetingschedulerapp.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class NotificationActivityTest extends AppFixture {

    /**
     * Reads a private field declared on the given class, which may be a superclass of the owner's
     * runtime type.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void listsNewestFirstAndDeletesWithUndoOrAll() throws Exception {
        user("Ravi");
        NotifyRepository repository = new NotifyRepository(RuntimeEnvironment.getApplication());
        // Stored three days earlier and inserted first, so it should still be listed second.
        repository.insert(new NotifyEntity("Kiran accepted invite", "for Retro", System.currentTimeMillis() - 3 * 86400000L));
        repository.insert(new NotifyEntity("Hema has invited you", "Planning", System.currentTimeMillis()));

        NotificationActivity activity = start(NotificationActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.notification_recyler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hema has invited you", text(row(list, 0), R.id.notification_meeting_title));
        assertEquals("Planning", text(row(list, 0), R.id.notification_meeting_body));
        assertEquals("Kiran accepted invite", text(row(list, 1), R.id.notification_meeting_title));
        // While rows exist, the empty-state bell is made invisible, not gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_notification_bell).getVisibility());

        // The first item decoration of the list is the ItemTouchHelper, and its callback field
        // holds the swipe handler.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field(list.getItemDecorationAt(0), ItemTouchHelper.class, "mCallback");
        // A left swipe on the top row deletes it, and a snackbar offers undo.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kiran accepted invite", text(row(list, 0), R.id.notification_meeting_title));
        // Undo puts the row back, again at the top because of its newer time.
        click(activity.findViewById(R.id.snackbar_action));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hema has invited you", text(row(list, 0), R.id.notification_meeting_title));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.notificationSwipeRefreshLayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        // The refresh handler must end the spinner itself.
        assertFalse(refresh.isRefreshing());

        shadowOf(activity).clickMenuItem(R.id.delete_all_notification);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Both empty-state views show once delete-all has emptied the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_notification_bell).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_notification_text_view).getVisibility());
    }

    @Test
    public void signedOutGoesToSignIn() {
        // No user is signed in here, so the screen must start sign-in and finish itself.
        NotificationActivity activity = start(NotificationActivity.class, new Intent());
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
