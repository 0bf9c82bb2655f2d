/*
 * Tests how one participant's busy and maybe-busy slots for a day are gathered from stored
 * invites. The maps passed in are filled in place and may already hold other users' entries. The
 * listener stays live, so a reply changed later rebuilds the marks and runs the callback again.
 */
package com.example.meetingschedulerapp.model;

import static com.example.meetingschedulerapp.AppFixture.idle;
import static com.example.meetingschedulerapp.AppFixture.midnight;
import static com.example.meetingschedulerapp.AppFixture.storeInvite;
import static org.junit.Assert.assertEquals;

import com.example.meetingschedulerapp.AppFixture;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingDataTest extends AppFixture {

    @Test
    public void busySlotsOfADayComeFromScheduledAndUndecidedInvites() {
        String u = "kiran";
        // Kiran's reply is 0 and scheduled is null, so both of its slots, 1 and 3, should be
        // maybes.
        String undecided = storeInvite("hema", "undecided", midnight(1), Map.of("hema", 1, u, 0), Map.of("1", List.of("hema"), "3", List.of("hema")), null, null);
        // Accepted but still undecided, so slot 11 is a maybe as well, not busy.
        storeInvite("hema", "accepted, undecided", midnight(1), Map.of("hema", 1, u, 1), Map.of("11", List.of("hema", u)), null, null);
        // Scheduled at slot 5 and accepted. One hour after midnight is still the same day, so slot
        // 5 is busy.
        storeInvite("hema", "scheduled", midnight(1) + 3600000L, Map.of("hema", 1, u, 1), Map.of("5", List.of("hema", u)), true, "5");
        // The remaining invites must leave no mark: a rejected reply, scheduled set to false,
        // another day, or Kiran not being invited.
        storeInvite("hema", "rejected", midnight(1), Map.of("hema", 1, u, -1), Map.of("7", List.of("hema")), null, null);
        storeInvite("hema", "called off", midnight(1), Map.of("hema", 1, u, 1), Map.of("8", List.of("hema", u)), false, null);
        storeInvite("hema", "other day", midnight(2), Map.of("hema", 1, u, 0), Map.of("9", List.of("hema")), null, null);
        storeInvite("hema", "not invited", midnight(1), Map.of("hema", 1), Map.of("12", List.of("hema")), true, "12");

        HashMap<String, ArrayList<String>> busy = new HashMap<>();
        HashMap<String, ArrayList<String>> maybe = new HashMap<>();
        // Another participant's listener shares the maps.
        maybe.put("3", new ArrayList<>(List.of("hema")));
        // A one-element array lets the lambda count callbacks.
        final int[] calls = {0};
        new MeetingData().getBusySlotsOfUser(() -> calls[0]++, u, new Timestamp(new Date(midnight(1))), busy, maybe);
        idle();
        // One callback per snapshot of the day's invites.
        assertEquals(1, calls[0]);
        assertEquals(Map.of("5", List.of(u)), busy);
        // Kiran is added after Hema in slot 3, so the existing entries are kept and extended.
        assertEquals(Map.of("1", List.of(u), "3", List.of("hema", u), "11", List.of(u)), maybe);

        // The listener hears the reply and marks the day anew, without the slots the user declined.
        FirebaseFirestore.getInstance().collection("invites").document(undecided).update("invitedTo." + u, -1);
        idle();
        // The update to -1 fires a second callback.
        assertEquals(2, calls[0]);
        assertEquals(Map.of("5", List.of(u)), busy);
        // Slot 1 vanishes once its list would be empty, and slot 3 goes back to Hema alone, so
        // only Kiran's own marks are withdrawn.
        assertEquals(Map.of("3", List.of("hema"), "11", List.of(u)), maybe);
    }
}
