/*
 * Checks the day view of slots while a meeting is being planned: three stored invites and one
 * chosen participant feed the screen, a day is picked through the activity's own day-change
 * callback, and the test reads the twenty slot rows and then follows the choice into the next
 * screen. Availability comes from the stored invites, so their replies, slots and scheduled flags
 * decide each row's label.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CalendarView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SlotsCalendarActivityTest extends AppFixture {

    @Test
    public void marksBusySlotsOfTheDayAndPassesTheChoiceOn() {
        String hema = user("Hema");
        String kiran = user("Kiran");
        String ravi = user("Ravi");
        // Kiran accepted this invite and it is scheduled at slot 4 tomorrow, so slot 4 is expected
        // to read as taken.
        storeInvite(hema, "Kiran busy", midnight(1), Map.of(hema, 1, kiran, 1), Map.of("4", List.of(hema, kiran)), true, "4");
        // Scheduled is null and Ravi's reply is 0, so the invite is still open and its slot 7 is
        // expected to read as only maybe free.
        storeInvite(hema, "Ravi maybe", midnight(1), Map.of(hema, 1, ravi, 0), Map.of("7", List.of(hema)), null, null);
        // Scheduled at slot 9, but two days ahead, so it must not affect tomorrow's rows.
        storeInvite(hema, "Other day", midnight(2), Map.of(hema, 1, kiran, 1), Map.of("9", List.of(hema, kiran)), true, "9");
        UserData chosen = new UserData();
        chosen.setF_id(kiran);
        chosen.setName("Kiran");

        SlotsCalendarActivity activity = start(SlotsCalendarActivity.class, new Intent()
                .putExtra("meeting_title", "Planning").putExtra("meeting_desc", "").putExtra("OnlyMe", false)
                .putExtra("selected_users_from_AddParticipantActivity", new ArrayList<>(List.of(chosen))));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(midnight(1));
        CalendarView calendar = activity.findViewById(R.id.calendar_view);
        // Calls the listener directly with tomorrow's year, zero-based month and day, the same
        // values the calendar widget would pass.
        activity.onSelectedDayChange(calendar, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        idle();

        RecyclerView slots = activity.findViewById(R.id.slots_recycler);
        // Twenty half-hour slots cover 09:00 to 19:00, whatever the invites say.
        assertEquals(20, slots.getAdapter().getItemCount());
        assertEquals("09:00 AM - 09:30 AM", text(row(slots, 0), R.id.txt_time_slot));
        assertEquals("Available", text(row(slots, 0), R.id.txt_time_slot_description));
        assertEquals("Not Available", text(row(slots, 4), R.id.txt_time_slot_description));
        assertEquals("may be Available", text(row(slots, 7), R.id.txt_time_slot_description));
        assertEquals("Available", text(row(slots, 9), R.id.txt_time_slot_description));

        // With nothing picked yet, Next must only warn and must not open another screen.
        click(activity.findViewById(R.id.slots_next));
        assertEquals("Please select a slot", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The busy slot 4 is clicked first, but it does not end up in the extras below.
        click(row(slots, 4));
        click(row(slots, 7));
        click(row(slots, 0));
        click(activity.findViewById(R.id.slots_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuggestTimeSlotsActivity.class.getName(), next.getComponent().getClassName());
        // Only the free and maybe-free slots are kept, in the order they were clicked: 7, then 0.
        assertEquals(List.of(7, 0), next.getIntegerArrayListExtra("selected_slots"));
        assertEquals(midnight(1), next.getLongExtra("mDate", 0));
        assertEquals("Planning", next.getStringExtra("meeting_title"));
        // The chosen participants travel on unchanged under the same extra key.
        assertEquals(kiran, ((UserData) next.getParcelableArrayListExtra("selected_users_from_AddParticipantActivity").get(0)).getF_id());
    }
}
