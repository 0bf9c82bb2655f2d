/*
 * Checks the upcoming tab of the meetings screen. Four invites are stored, and the test expects
 * only those that are scheduled and dated from tomorrow on, sorted by date, with host name and
 * attendee count on each row.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class UpcomingMeetingsTest extends AppFixture {

    @Test
    public void listsScheduledMeetingsFromTomorrowOn() {
        String hema = user("Hema");
        String kiran = user("Kiran");
        String ravi = user("Ravi");
        // Scheduled but dated today, so the tab must leave it out.
        storeInvite(hema, "Today", midnight(0), Map.of(hema, 1, ravi, 1), Map.of("2", List.of(hema)), true, "2");
        // Dated tomorrow but not scheduled (null), so it is left out too.
        storeInvite(hema, "Undecided", midnight(1), Map.of(hema, 1, ravi, 0), Map.of("2", List.of(hema)), null, null);
        storeInvite(kiran, "Later", midnight(4), Map.of(kiran, 1, ravi, 1), Map.of("3", List.of(kiran)), true, "3");
        // Stored last but dated before "Later", so it is expected first. The sort follows the
        // date, not the insertion order.
        storeInvite(hema, "Tomorrow", midnight(1), Map.of(hema, 1, ravi, 1, kiran, 0), Map.of("5", List.of(hema)), true, "5");

        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_upcoming);
        idle();
        RecyclerView list = activity.findViewById(R.id.r_upcoming);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Idles again after the row is bound so the host's name can fill in.
        idle();
        assertEquals("Tomorrow", text(first, R.id.upcoming_meeting_title));
        assertEquals("hosted by Hema", text(first, R.id.upcoming_meeting_host));
        // Three counts every key in invitedTo, including Kiran, whose reply is still 0.
        assertEquals("Attendees: 3", text(first, R.id.upcoming_meeting_attendees));
        assertEquals("Later", text(row(list, 1), R.id.upcoming_meeting_title));
        // The empty-list placeholder hides once there are rows.
        assertEquals(View.GONE, activity.findViewById(R.id.upcoming_empty_condition).getVisibility());
        assertEquals("hosted by Hema", hostOfAReboundRow(list, R.id.upcoming_meeting_host));
    }
}
