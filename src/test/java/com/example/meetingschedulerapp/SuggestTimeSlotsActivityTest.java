/*
 * Drives the last step of planning, where chosen slots, a respond-by time and the participants
 * become a stored invite. The intent built by slotsChosen stands in for the slot screen's
 * hand-off. The respond-by value is set only through the real date and time dialogs. The first
 * test rejects a past time, then sends and checks the Firestore document, the push request, the
 * saved recent participants and the return to the meetings list. The second test checks that a
 * meeting for the creator alone skips the deadline and the push, and carries on through the
 * meetings list into the status screen.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.UserData;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.mukesh.tinydb.TinyDB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SuggestTimeSlotsActivityTest extends AppFixture {

    /**
     * Builds the extras the slot screen would send: slots 0 and 7 on the day three days from now,
     * plus the only-me flag and participant list.
     */
    private static Intent slotsChosen(boolean onlyMe, ArrayList<UserData> users) {
        return new Intent().putExtra("meeting_title", "Planning").putExtra("meeting_desc", "Next quarter")
                .putExtra("OnlyMe", onlyMe).putExtra("selected_users_from_AddParticipantActivity", users)
                .putIntegerArrayListExtra("selected_slots", new ArrayList<>(List.of(0, 7))).putExtra("mDate", midnight(3));
    }

    /**
     * Opens the date picker from the calendar icon, confirms the given day, then confirms the
     * given hour, at minute 0, in the time picker that follows. The idle calls let each dialog's
     * result be handled before the next step.
     */
    private static void pickRespondBy(SuggestTimeSlotsActivity activity, long day, int hour) {
        click(activity.findViewById(R.id.calendar));
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(day);
        // The picker is taken as the latest dialog shown, so this relies on the click above having
        // just opened it.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the whole invites collection. Firestore results are not lists, so the snapshots are
     * copied into one for size and index checks.
     */
    private static List<QueryDocumentSnapshot> invites() {
        List<QueryDocumentSnapshot> invites = new ArrayList<>();
        for (QueryDocumentSnapshot invite : FirebaseFirestore.getInstance().collection("invites").get().getResult()) {
            invites.add(invite);
        }
        return invites;
    }

    @Test
    public void sendsTheInviteToTheParticipants() throws Exception {
        String kiran = user("Kiran");
        String ravi = user("Ravi");
        UserData chosen = new UserData();
        chosen.setF_id(kiran);
        chosen.setName("Kiran");
        chosen.setToken("token-Kiran");
        chosen.setSelected(true);
        SuggestTimeSlotsActivity activity = start(SuggestTimeSlotsActivity.class, slotsChosen(false, new ArrayList<>(List.of(chosen))));

        // One chosen participant plus the creator gives 2.
        assertEquals("Participants (2)", text(activity.getWindow().getDecorView(), R.id.participants2));
        RecyclerView slots = activity.findViewById(R.id.slotsrecyclerView);
        assertEquals(2, slots.getAdapter().getItemCount());
        assertEquals("09:00 AM - 09:30 AM", text(row(slots, 0), R.id.slot_time));
        // Slot 7 starts 3.5 hours after 09:00, at 12:30 PM.
        assertEquals("12:30 PM - 01:00 PM", text(row(slots, 1), R.id.slot_time));
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(new Date(midnight(3))),
                text(row(slots, 0), R.id.date_day));
        // Respond-by starts with some default text before the user picks anything.
        assertFalse(text(activity.getWindow().getDecorView(), R.id.respond_by).isEmpty());

        // Today at 00:00 is already past, so the choice is refused.
        pickRespondBy(activity, midnight(0), 0);
        // The field is cleared, and the message appears in a snackbar.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.respond_by));
        assertEquals("Invalid Time. It must be greater than current time ",
                text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        click(activity.findViewById(R.id.send_request));
        // Sending is blocked while no valid respond-by is set, so nothing is stored.
        assertTrue(invites().isEmpty());

        pickRespondBy(activity, midnight(1), 10);
        // The date is shown as dd/MM/yyyy, then two spaces, then the time as "till hh:mm a".
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(midnight(1))) + "  till 10:00 AM",
                text(activity.getWindow().getDecorView(), R.id.respond_by));
        click(activity.findViewById(R.id.send_request));

        // The earlier failed send wrote nothing, so the first document is the only one.
        Map<String, Object> invite = invites().get(0).getData();
        assertEquals(ravi, invite.get("creator_id"));
        assertEquals("Planning", invite.get("m_title"));
        assertEquals("Next quarter", invite.get("m_desc"));
        assertEquals(new Timestamp(new Date(midnight(3))), invite.get("m_dateTime"));
        // Stored seconds come from tomorrow's midnight plus 10 hours: ms plus 36,000,000, divided
        // by 1000.
        assertEquals((midnight(1) + 10 * 3600000L) / 1000, ((Timestamp) invite.get("respondBy")).getSeconds());
        // The creator counts as accepted (1) and each invitee starts as awaited (0); Firestore
        // hands the values back as longs.
        assertEquals(Map.of(ravi, 1L, kiran, 0L), invite.get("invitedTo"));
        // Each chosen slot key lists only the creator at first.
        assertEquals(Map.of("0", List.of(ravi), "7", List.of(ravi)), invite.get("slot"));
        assertTrue(((List<?>) invite.get("participants")).containsAll(List.of(ravi, kiran)));
        assertTrue(invite.containsKey("scheduled"));
        // The key is written with a null value, not left out.
        assertNull(invite.get("scheduled"));

        // The push names the invitee's token and says who invited them, with the meeting title as
        // the body.
        JSONObject push = new JSONObject(fcm.received(1, 5000).get(0));
        assertEquals("token-Kiran", push.getJSONArray("registration_ids").getString(0));
        assertEquals("Ravi has invited you", push.getJSONObject("notification").getString("title"));
        assertEquals("Planning", push.getJSONObject("notification").getString("body"));
        // Recent participants are kept in TinyDB under recentParticipantsDB, and the stored copy
        // has its selection flag cleared.
        List<Object> recent = new TinyDB(RuntimeEnvironment.getApplication()).getListObject("recentParticipantsDB", UserData.class);
        assertEquals(List.of(chosen), recent);
        assertFalse(((UserData) recent.get(0)).isSelected());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduledMeetingsActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP returns to the meetings list rather than stacking another copy on top of the
        // planning screens.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void anOnlyMeMeetingHasNoRespondBy() throws Exception {
        user("Ravi");
        SuggestTimeSlotsActivity activity = start(SuggestTimeSlotsActivity.class, slotsChosen(true, null));
        // With OnlyMe set there is no deadline to pick, so the field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.respond_by).getVisibility());
        assertEquals("Participants (1)", text(activity.getWindow().getDecorView(), R.id.participants2));
        click(activity.findViewById(R.id.send_request));
        // The stored invite has no respond-by.
        assertNull(invites().get(0).getData().get("respondBy"));

        // Follows the started intent to the meetings list, then opens the first row of the list of
        // meetings made by the user.
        ScheduledMeetingsActivity main = (ScheduledMeetingsActivity) follow(activity);
        click(row(main.findViewById(R.id.r_byou), 0));
        MeetingStatusActivity status = (MeetingStatusActivity) follow(main);
        assertEquals("Only Me Meeting", text(status.getWindow().getDecorView(), R.id.reply_by));
        // Nobody else is invited, so no push should arrive within the short wait.
        assertTrue(fcm.received(1, 300).isEmpty());
    }
}
