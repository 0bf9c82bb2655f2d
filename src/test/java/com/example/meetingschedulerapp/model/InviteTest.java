/*
 * Tests two things about the invite model. Sorting compares the meeting time first, then the slot
 * key as a number, and an invite with no slot goes after the numbered ones. A parcel round trip
 * must bring back every field, including null Boolean and Timestamp values.
 */
package com.example.meetingschedulerapp.model;

import static com.example.meetingschedulerapp.AppFixture.midnight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.example.meetingschedulerapp.AppFixture;
import com.google.firebase.Timestamp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteTest extends AppFixture {

    /**
     * Builds an invite holding just what the sort compares, plus a title to read the order back.
     */
    private static Invite at(long day, String slot, String title) {
        Invite invite = new Invite();
        invite.setM_dateTime(new Timestamp(new Date(day)));
        invite.setmSlot(slot);
        invite.setM_title(title);
        return invite;
    }

    @Test
    public void sortsByTimeThenSlotNumberWithoutASlotLast() {
        List<Invite> invites = new ArrayList<>(List.of(at(midnight(2), "0", "later day"), at(midnight(1), null, "no slot"),
                at(midnight(1), "10", "ten"), at(midnight(1), "2", "two")));
        Collections.sort(invites);
        List<String> order = new ArrayList<>();
        for (Invite invite : invites) {
            order.add(invite.getM_title());
        }
        // "10" comes after "2", so slot keys are compared as numbers, not as text. The null slot
        // follows both, and the later day is last even though its slot is 0.
        assertEquals(List.of("two", "ten", "no slot", "later day"), order);
    }

    @Test
    public void aParcelKeepsEveryField() {
        // The full constructor fills the creator, text, meeting time, a second timestamp, replies
        // and slot map. The rest is set through setters so that every field holds a value.
        Invite invite = new Invite("host", "About it", "Planning", new Timestamp(new Date(midnight(2))),
                new Timestamp(new Date(midnight(0) + 5000)), Map.of("host", 1, "guest", -1),
                new HashMap<>(Map.of("3", new ArrayList<>(List.of("host", "guest")))));
        invite.setId("invite-1");
        invite.setParticipants(new ArrayList<>(List.of("host", "guest")));
        invite.setScheduled(false);
        invite.setmSlot("3");
        invite.setRespondBy(new Timestamp(new Date(midnight(1))));

        Invite copy = roundTrip(invite);
        assertEquals("invite-1", copy.getId());
        assertEquals("host", copy.getCreator_id());
        assertEquals("About it", copy.getM_desc());
        assertEquals("Planning", copy.getM_title());
        assertEquals(invite.getM_dateTime(), copy.getM_dateTime());
        assertEquals(invite.getCreatedTime(), copy.getCreatedTime());
        assertEquals(invite.getInvitedTo(), copy.getInvitedTo());
        assertEquals(invite.getParticipants(), copy.getParticipants());
        assertEquals(Boolean.FALSE, copy.getScheduled());
        assertEquals("3", copy.getmSlot());
        assertEquals(invite.getRespondBy(), copy.getRespondBy());
        assertEquals(invite.getSlot(), copy.getSlot());

        // Null scheduled and respond-by must come back as null, not as false or a zero time.
        invite.setScheduled(null);
        invite.setRespondBy(null);
        copy = roundTrip(invite);
        assertNull(copy.getScheduled());
        assertNull(copy.getRespondBy());
    }

    /**
     * Writes the invite to a fresh parcel, rewinds to position 0 so that CREATOR reads from the
     * start, and then recycles the parcel.
     */
    private static Invite roundTrip(Invite invite) {
        Parcel parcel = Parcel.obtain();
        invite.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Invite copy = Invite.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
