/*
 * Tests the per-invite figures used across the screens: how replies split into accepted, awaited
 * and rejected, what the signed-in user's own part is, whether a meeting still counts as upcoming,
 * and which slot the present time falls in. Each case builds an invite in memory, so no Firestore
 * data is involved. The time-dependent cases set the local clock first through atLocalTime.
 */
package com.example.meetingschedulerapp.calc;

import static com.example.meetingschedulerapp.AppFixture.atLocalTime;
import static com.example.meetingschedulerapp.AppFixture.midnight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.meetingschedulerapp.AppFixture;
import com.example.meetingschedulerapp.model.Invite;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendeesCalcTest extends AppFixture {

    /**
     * Builds an invite with only the fields the calculator reads: creator, replies, day, scheduled
     * flag and slot key.
     */
    private static Invite invite(String creator, Map<String, Integer> replies, long day, Boolean scheduled, String slot) {
        Invite invite = new Invite();
        invite.setCreator_id(creator);
        invite.setInvitedTo(new HashMap<>(replies));
        invite.setM_dateTime(new Timestamp(new Date(day)));
        invite.setScheduled(scheduled);
        invite.setmSlot(slot);
        return invite;
    }

    /**
     * The invitee lists come from a map with no fixed order, so they are sorted before comparing.
     */
    private static List<String> sorted(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void countsAndListsEachReply() {
        // Reply 1 is accepted, 0 is awaited and -1 is rejected. Here that gives two, two and one,
        // and all five keys count as attendees.
        AttendeesCalc calc = new AttendeesCalc(invite("a", Map.of("a", 1, "b", 1, "c", 0, "d", -1, "e", 0), midnight(1), null, null));
        assertEquals(2, calc.getAcceptedInviteCount());
        assertEquals(2, calc.getAwaitedInviteCount());
        assertEquals(1, calc.getRejectedInviteCount());
        assertEquals(5, calc.getTotalAttendees());
        assertEquals(List.of("a", "b"), sorted(calc.getAcceptedInvitees()));
        assertEquals(List.of("c", "e"), sorted(calc.getAwaitedInvitees()));
        // A single id needs no sorting.
        assertEquals(List.of("d"), calc.getRejectedInvitees());
    }

    @Test
    public void tellsTheSignedInUsersPart() {
        // The ids checked below are compared with the signed-in user's uid, so a user is signed in
        // first.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ravi@example.com", "secret");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AttendeesCalc mine = new AttendeesCalc(invite(me, Map.of(me, 1, "b", 0), midnight(1), null, null));
        assertTrue(mine.hostedByMe());
        assertTrue(mine.wasInvited());
        assertTrue(mine.meetingAcceptedByMe());
        // Invited and rejected (-1) but not the host.
        AttendeesCalc theirs = new AttendeesCalc(invite("b", Map.of("b", 1, me, -1), midnight(1), null, null));
        assertFalse(theirs.hostedByMe());
        assertTrue(theirs.meetingRejectedByMe());
        assertFalse(theirs.meetingAcceptedByMe());
        // Being absent from invitedTo means not invited, even though the creator is someone else.
        assertFalse(new AttendeesCalc(invite("b", Map.of("b", 1), midnight(1), null, null)).wasInvited());
    }

    @Test
    public void aScheduledMeetingIsUpcomingUntilItsSlotOrDayHasPassed() {
        // At 14:10 the present slot is 10, that is (14 - 9) * 2. Slot 9, 13:30 to 14:00, is over;
        // slot 10 is running and still counts.
        atLocalTime(14, 10);
        Map<String, Integer> replies = Map.of("a", 1);
        assertFalse(new AttendeesCalc(invite("a", replies, midnight(0), true, "9")).MeetingUpcoming());
        assertTrue(new AttendeesCalc(invite("a", replies, midnight(0), true, "10")).MeetingUpcoming());
        atLocalTime(20, 10);
        // At 20:10 every slot of today is over, and yesterday's meeting is over whatever its slot.
        assertFalse(new AttendeesCalc(invite("a", replies, midnight(0), true, "19")).MeetingUpcoming());
        assertFalse(new AttendeesCalc(invite("a", replies, midnight(-1), true, "19")).MeetingUpcoming());
        // Tomorrow at slot 0 is still ahead.
        assertTrue(new AttendeesCalc(invite("a", replies, midnight(1), true, "0")).MeetingUpcoming());
        // Not scheduled, whether null or false, counts as upcoming even when the day has passed.
        assertTrue(new AttendeesCalc(invite("a", replies, midnight(-1), null, null)).MeetingUpcoming());
        assertTrue(new AttendeesCalc(invite("a", replies, midnight(-1), false, null)).MeetingUpcoming());
    }

    @Test
    public void thePresentSlotFollowsTheHourWithinOfficeHours() {
        AttendeesCalc calc = new AttendeesCalc(invite("a", Map.of("a", 1), midnight(0), null, null));
        // Pairs of hour and expected slot, each taken at minute 10. Before 09:00 the slot is 0;
        // within office hours it is (hour - 9) * 2, so 18 gives 18; from 19:00 on it is 20, one
        // past the last slot.
        int[][] hourToSlot = {{7, 0}, {9, 0}, {14, 10}, {18, 18}, {19, 20}, {22, 20}};
        for (int[] pair : hourToSlot) {
            atLocalTime(pair[0], 10);
            assertEquals("hour " + pair[0], pair[1], calc.getPresentSlot());
        }
    }
}
