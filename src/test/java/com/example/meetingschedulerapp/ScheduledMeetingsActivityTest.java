/*
 * Checks the main screen's navigation as Ravi. It covers which fragment sits in fragment_container
 * for each bottom tab, the plan button, the notifications menu item, and signing out, which clears
 * the Firebase user, opens sign-in and finishes the screen.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.meetingschedulerapp.notifications.NotificationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class ScheduledMeetingsActivityTest extends AppFixture {

    @Test
    public void switchesTabsPlansAndSignsOut() {
        signIn("Ravi", "ravi@example.com");
        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        // Home is shown at start, before any tab is chosen.
        assertTrue(shown(activity) instanceof Home);

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_upcoming);
        // Fragment swaps run on the main looper, so idle() comes before each check.
        idle();
        assertTrue(shown(activity) instanceof UpcomingMeetings);
        navigation.setSelectedItemId(R.id.nav_pending);
        idle();
        assertTrue(shown(activity) instanceof PendingMeetings);

        click(activity.findViewById(R.id.plan_meeting));
        assertEquals(PlanMeetingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Menu items are clicked through Robolectric's shadow, and each check takes the next
        // started intent.
        shadowOf(activity).clickMenuItem(R.id.notifications);
        assertEquals(NotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.sign_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns whatever fragment currently fills the container, or null if none does.
     */
    private static Object shown(ScheduledMeetingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
