/*
 * Seeds invites, opens the main screen as Ravi (the hosted rows are Ravi's) and checks the home
 * tab's two lists against what is stored. In invitedTo maps, 1 reads as accepted, 0 as awaited and
 * -1 as rejected. A slot key counts half hours from 09:00, so key 2 shows as 10:00 AM and key 14
 * as 04:00 PM. The second test checks that both empty-state views show when no invite exists.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class HomeTest extends AppFixture {

    @Test
    public void showsTodaysMeetingsAndThoseIHost() {
        String hema = user("Hema");
        String ravi = user("Ravi");
        storeInvite(hema, "Standup", midnight(0), Map.of(hema, 1, ravi, 1), Map.of("14", List.of(hema)), true, "14");
        storeInvite(hema, "Review", midnight(0), Map.of(hema, 1, ravi, 1), Map.of("2", List.of(hema)), true, "2");
        storeInvite(hema, "Undecided", midnight(0), Map.of(hema, 1, ravi, 0), Map.of("3", List.of(hema)), null, null);
        storeInvite(ravi, "Planning", midnight(1), Map.of(ravi, 1, hema, 0), Map.of("4", List.of(ravi)), null, null);
        storeInvite(ravi, "Retro", midnight(2), Map.of(ravi, 1, hema, 1), Map.of("6", List.of(ravi, hema)), true, "6");
        storeInvite(ravi, "Offsite", midnight(3), Map.of(ravi, 1, hema, -1), Map.of("8", List.of(ravi)), false, null);

        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        RecyclerView today = activity.findViewById(R.id.r_all);
        // Standup and Review count; Undecided shares day 0 but is neither scheduled nor accepted
        // by Ravi, and Retro falls on day 2, so both stay out.
        assertEquals(2, today.getAdapter().getItemCount());
        View first = row(today, 0);
        // The first row is bound before idle() and its host text is read only afterwards, so
        // main-looper work queued while binding has run.
        idle();
        // Rows run by time, not by key text: Review's key 2 (10:00 AM) comes before Standup's key
        // 14 (04:00 PM), though "14" sorts first as a string.
        assertEquals("Review", text(first, R.id.meeting_title));
        assertEquals("hosted by Hema", text(first, R.id.meeting_host));
        assertEquals("10:00", text(first, R.id.in_box_time));
        assertEquals("AM", text(first, R.id.am_r_pm));
        assertEquals("04:00", text(row(today, 1), R.id.in_box_time));
        assertEquals("PM", text(row(today, 1), R.id.am_r_pm));

        RecyclerView hosted = activity.findViewById(R.id.r_byou);
        // All three of Ravi's invites show, in day order 1, 2, 3.
        assertEquals(3, hosted.getAdapter().getItemCount());
        assertEquals("Planning", text(row(hosted, 0), R.id.meeting_title2));
        // Only Ravi of Ravi and Hema has accepted, giving 1/2; with no decision the slot text
        // reads Awaited.
        assertEquals("Attendees: 1/2", text(row(hosted, 0), R.id.attendees));
        assertEquals("Awaited", text(row(hosted, 0), R.id.home2slot));
        // Retro's key 6 is 09:00 plus three hours, 12:00 PM; Offsite's false flag reads as
        // Rejected.
        assertEquals("at 12:00 PM", text(row(hosted, 1), R.id.home2slot));
        assertEquals("Rejected", text(row(hosted, 2), R.id.home2slot));
        // Both lists have rows, so neither empty-state view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_condition).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_condition2).getVisibility());
    }

    @Test
    public void saysSoWhenThereIsNothing() {
        // Only a user exists, so neither list gets a row.
        user("Ravi");
        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_condition).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_condition2).getVisibility());
    }
}
