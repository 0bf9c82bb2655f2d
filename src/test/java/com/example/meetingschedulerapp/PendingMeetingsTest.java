/*
 * Checks the pending tab as Ravi. It lists invites from other hosts that have no schedule decision
 * yet, with each row's border set by Ravi's own reply. Of five seeded invites, Decided (scheduled)
 * and Mine (hosted by Ravi) stay out; for the other three, 0 maps to the yellow border, 1 to green
 * and -1 to red. Tapping a row opens the reply screen with that row's invite. The second test uses
 * two hosts to check a row's host text after the list binds the row again.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.Invite;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingMeetingsTest extends AppFixture {

    @Test
    public void listsUndecidedInvitesBorderedByMyReply() {
        String hema = user("Hema");
        String ravi = user("Ravi");
        storeInvite(hema, "Awaiting me", midnight(1), Map.of(hema, 1, ravi, 0), Map.of("2", List.of(hema)), null, null);
        storeInvite(hema, "Accepted", midnight(1), Map.of(hema, 1, ravi, 1), Map.of("2", List.of(hema, ravi)), null, null);
        storeInvite(hema, "Rejected", midnight(2), Map.of(hema, 1, ravi, -1), Map.of("2", List.of(hema)), null, null);
        storeInvite(hema, "Decided", midnight(2), Map.of(hema, 1, ravi, 1), Map.of("2", List.of(hema)), true, "2");
        storeInvite(ravi, "Mine", midnight(2), Map.of(ravi, 1, hema, 0), Map.of("2", List.of(ravi)), null, null);

        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_pending);
        idle();
        RecyclerView list = activity.findViewById(R.id.r_pending);
        assertEquals(3, list.getAdapter().getItemCount());
        // Borders are collected by title so the check does not depend on row order;
        // getCreatedFromResId gives the drawable resource each background was loaded from.
        Map<String, Integer> borders = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            borders.put(text(row, R.id.pending_meeting_title),
                    shadowOf(row.findViewById(R.id.pen_box).getBackground()).getCreatedFromResId());
        }
        assertEquals(Map.of("Awaiting me", R.drawable.border_yellow, "Accepted", R.drawable.border_green,
                "Rejected", R.drawable.border_red), borders);
        // Host text is read after another idle(), so work posted while binding has run; all three
        // rows are Hema's, so row 0 is enough.
        idle();
        assertEquals("invited by Hema", text(row(list, 0), R.id.pending_meeting_host));

        String title = text(row(list, 1), R.id.pending_meeting_title);
        // The tap goes to the row's pen_r_item view, and the started intent carries the Invite as
        // its parcelable "invitation" extra.
        click(row(list, 1).findViewById(R.id.pen_r_item));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvitationReply.class.getName(), reply.getComponent().getClassName());
        assertEquals(title, ((Invite) reply.getParcelableExtra("invitation")).getM_title());
        assertEquals(View.GONE, activity.findViewById(R.id.pending_empty_condition).getVisibility());
    }

    @Test
    public void aReboundRowShowsOnlyItsOwnHost() {
        String hema = user("Hema");
        String kiran = user("Kiran");
        String ravi = user("Ravi");
        storeInvite(hema, "From Hema", midnight(1), Map.of(hema, 1, ravi, 0), Map.of("2", List.of(hema)), null, null);
        storeInvite(kiran, "From Kiran", midnight(2), Map.of(kiran, 1, ravi, 0), Map.of("2", List.of(kiran)), null, null);
        ScheduledMeetingsActivity activity = start(ScheduledMeetingsActivity.class, new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_pending);
        idle();
        // The invites come in no set order, so either host may be the row's own.
        String own = hostOfAReboundRow(activity.findViewById(R.id.r_pending), R.id.pending_meeting_host);
        // Any other text, such as an empty one, fails.
        assertTrue(own.equals("invited by Hema") || own.equals("invited by Kiran"));
    }
}
