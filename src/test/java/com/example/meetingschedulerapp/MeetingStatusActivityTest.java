/*
 * Follows the host's path from the home screen's hosted list into the status screen of an invite
 * Ravi hosts. It checks the reply counts, the per-slot rows, the bottom sheet of people and force
 * scheduling. The seeded invitedTo map has two entries at 1, one at -1 and one at 0, which the
 * header shows as 2 Accepted, 1 Rejected and 1 Awaited out of 4. A long press picks a slot for the
 * schedule button, and confirming stores that slot's key as mSlot with scheduled set to true.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class MeetingStatusActivityTest extends AppFixture {

    @Test
    public void showsRepliesAndForceSchedulesASlot() throws Exception {
        String hema = user("Hema");
        String kiran = user("Kiran");
        String lata = user("Lata");
        String ravi = user("Ravi");
        String id = storeInvite(ravi, "Planning", midnight(2), Map.of(ravi, 1, hema, 1, kiran, -1, lata, 0),
                Map.of("2", List.of(ravi, hema), "5", List.of(ravi)), null, null);

        ScheduledMeetingsActivity main = start(ScheduledMeetingsActivity.class, new Intent());
        click(row(main.findViewById(R.id.r_byou), 0));
        // Tapping the first hosted row starts the status screen, and follow(main) yields the
        // activity that tap started.
        MeetingStatusActivity status = (MeetingStatusActivity) follow(main);

        assertEquals("Planning", text(status.getWindow().getDecorView(), R.id.home_objective));
        assertTrue(text(status.getWindow().getDecorView(), R.id.reply_by).startsWith("Reply by - "));
        assertEquals("4 Participants", text(status.getWindow().getDecorView(), R.id.total_participants_count));
        assertEquals("2 Accepted", text(status.getWindow().getDecorView(), R.id.accepted_count));
        assertEquals("1 Awaited", text(status.getWindow().getDecorView(), R.id.awaited_count));
        assertEquals("1 Rejected", text(status.getWindow().getDecorView(), R.id.rejected_count));

        RecyclerView slots = status.findViewById(R.id.status_recycler);
        // Four rows: slot keys 2 and 5, then one row for rejections and one for those awaited, as
        // the texts of rows 2 and 3 show.
        assertEquals(4, slots.getAdapter().getItemCount());
        View first = row(slots, 0);
        assertEquals("10:00 AM - 10:30 AM", text(first, R.id.status_time));
        assertEquals("2", text(first, R.id.acceptees));
        // Key 2 holds Ravi and Hema, 2 of 4 participants, so the level is 10000 × 2 / 4 = 5000.
        assertEquals(5000, first.getBackground().getLevel());
        assertEquals("Rejected", text(row(slots, 2), R.id.status_time));
        assertEquals("Awaited", text(row(slots, 3), R.id.status_time));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(status.findViewById(R.id.bottom_sheet));
        // The accepted count opens the sheet listing the accepted people, Hema then Ravi.
        click(status.findViewById(R.id.accepted_count));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        RecyclerView people = status.findViewById(R.id.bottom_sheet_recycler_view);
        assertEquals("Hema", text(row(people, 0), R.id.bottom_sheet_user_name));
        assertEquals("Ravi", text(row(people, 1), R.id.bottom_sheet_user_name));
        click(status.findViewById(R.id.cancel_bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        // A slot row opens the same sheet with that slot's people; key 5 holds only Ravi.
        click(row(slots, 1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(1, people.getAdapter().getItemCount());

        // The info icon shows a popup window, not a dialog.
        click(status.findViewById(R.id.info_force_schedule));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A long press selects row 0, key 2; idle() lets the button text update to its 10:00 AM
        // time.
        row(slots, 0).performLongClick();
        idle();
        assertEquals("Schedule Meeting at 10:00 AM", text(status.getWindow().getDecorView(), R.id.fs));
        // The schedule button asks first; only its positive button writes.
        click(status.findViewById(R.id.fs));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The slot's key is stored as a String, not its time text.
        assertEquals("2", stored("invites", id).get("mSlot"));
        assertEquals(true, stored("invites", id).get("scheduled"));
        assertTrue(status.isFinishing());
    }
}
