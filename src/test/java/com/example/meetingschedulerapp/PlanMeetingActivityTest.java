/*
 * Checks the plan screen as a signed-in Ravi. A missing title sets an error and starts nothing.
 * With a title, the screen goes either to participant picking or, through only_me, to slot
 * picking, and the back button asks before quitting.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlanMeetingActivityTest extends AppFixture {

    @Test
    public void needsATitleThenGoesToParticipantsOrSlots() {
        signIn("Ravi", "ravi@example.com");
        PlanMeetingActivity plan = start(PlanMeetingActivity.class, new Intent());
        click(plan.findViewById(R.id.select_attendees));
        assertEquals("Meeting Title Required", ((EditText) plan.findViewById(R.id.meeting_obj)).getError().toString());
        // An empty title stops the tap: the field gets the error and no activity starts.
        assertNull(shadowOf(plan).getNextStartedActivity());

        type(plan, R.id.meeting_obj, " Planning ");
        type(plan, R.id.meeting_desc, "Next quarter");
        click(plan.findViewById(R.id.select_attendees));
        Intent participants = shadowOf(plan).getNextStartedActivity();
        assertEquals(AddParticipantActivity.class.getName(), participants.getComponent().getClassName());
        // The title is trimmed before it is passed on; the description is passed as typed.
        assertEquals("Planning", participants.getStringExtra("meeting_title"));
        assertEquals("Next quarter", participants.getStringExtra("meeting_desc"));

        click(plan.findViewById(R.id.only_me));
        Intent slots = shadowOf(plan).getNextStartedActivity();
        assertEquals(SlotsCalendarActivity.class.getName(), slots.getComponent().getClassName());
        // only_me skips participants and starts the slot screen with OnlyMe set to true.
        assertTrue(slots.getBooleanExtra("OnlyMe", false));

        plan.onBackPressed();
        idle();
        // The quit confirmation appears after idle().
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to quit?", text(quit.getWindow().getDecorView(), android.R.id.message));
    }
}
