/*
 * Drives the reply screen an invitee sees, acting as Ravi, and checks what it writes back to the
 * stored invite and the push it sends the host. Each test seeds users and an invite, then open()
 * loads that invite and starts the screen with it. Accepting needs a chosen slot: it sets Ravi's
 * invitedTo entry to 1, adds Ravi to that slot's list and notifies the host's token. Rejecting
 * asks first and writes -1, while ignoring writes nothing. An invite Ravi already accepted shows
 * only the slots holding Ravi, each shaded by its share of the invitees.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.Invite;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class InvitationReplyTest extends AppFixture {
    /**
     * Set by users(), which each test calls before seeding; ravi is the user the screen answers
     * for.
     */
    private String hema, kiran, ravi;

    private InvitationReply open(String id) {
        // getResult() is read at once, so the get task must already be complete; the document is
        // mapped to an Invite.
        Invite invite = FirebaseFirestore.getInstance().collection("invites").document(id).get().getResult().toObject(Invite.class);
        // The id is put on the Invite before it goes in the "invitation" extra; the replies are
        // then read back under this id.
        invite.setId(id);
        return start(InvitationReply.class, new Intent().putExtra("invitation", invite));
    }

    private void users() {
        hema = user("Hema");
        kiran = user("Kiran");
        ravi = user("Ravi");
    }

    @Test
    public void acceptsWithTheChosenSlotAndTellsTheHost() throws Exception {
        users();
        String id = storeInvite(hema, "Planning", midnight(2), Map.of(hema, 1, ravi, 0, kiran, 0),
                Map.of("2", List.of(hema), "5", List.of(hema), "9", List.of(hema)), null, null);
        InvitationReply reply = open(id);
        RecyclerView slots = reply.findViewById(R.id.slot_recycler);
        assertEquals(3, slots.getAdapter().getItemCount());
        // Rows follow key order 2, 5, 9; key 9, nine half hours after 09:00, is 01:30 PM to 02:00
        // PM.
        assertEquals("01:30 PM - 02:00 PM", text(row(slots, 2), R.id.slot_time2));

        click(reply.findViewById(R.id.reply_accept));
        // Without a selection, accept only shows a toast; Ravi's entry stays 0, read back as a
        // Long because Firestore stores whole numbers as longs.
        assertEquals("Please select a slot first", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, ((Map<?, ?>) stored("invites", id).get("invitedTo")).get(ravi));

        click(row(slots, 2));
        click(reply.findViewById(R.id.reply_accept));
        Map<String, Object> invite = stored("invites", id);
        assertEquals(1L, ((Map<?, ?>) invite.get("invitedTo")).get(ravi));
        // Only the chosen slot grows, with Ravi after Hema; key 2 keeps Hema alone.
        assertEquals(List.of(hema, ravi), ((Map<?, ?>) invite.get("slot")).get("9"));
        assertEquals(List.of(hema), ((Map<?, ?>) invite.get("slot")).get("2"));
        // The first message fcm received is parsed: it goes to the host Hema's token and names
        // Ravi and the meeting title.
        JSONObject push = new JSONObject(fcm.received(1, 5000).get(0));
        assertEquals("token-Hema", push.getJSONArray("registration_ids").getString(0));
        assertEquals("Ravi accepted invite", push.getJSONObject("notification").getString("title"));
        assertEquals("for Planning", push.getJSONObject("notification").getString("body"));
        // A successful accept closes the screen.
        assertTrue(reply.isFinishing());
    }

    @Test
    public void rejectsAfterConfirming() throws Exception {
        users();
        String id = storeInvite(hema, "Planning", midnight(2), Map.of(hema, 1, ravi, 0), Map.of("2", List.of(hema)), null, null);
        InvitationReply reply = open(id);
        click(reply.findViewById(R.id.reply_reject));
        // Reject writes nothing until the confirmation's positive button is pressed; idle() then
        // runs the queued main-looper work before the stored value is read.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sure, you want to reject?", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1L, ((Map<?, ?>) stored("invites", id).get("invitedTo")).get(ravi));
        assertEquals("Ravi rejected invite",
                new JSONObject(fcm.received(1, 5000).get(0)).getJSONObject("notification").getString("title"));
    }

    @Test
    public void anAnsweredInviteShowsMySlotsWithTheirOwnShare() {
        users();
        String id = storeInvite(hema, "Planning", midnight(2), Map.of(hema, 1, ravi, 1, kiran, 0),
                Map.of("2", List.of(hema), "5", List.of(hema), "9", List.of(hema, ravi)), null, null);
        InvitationReply reply = open(id);
        // Ravi's entry is already 1, so the screen opens in its answered form, with changed
        // headings and the accept button hidden.
        assertEquals("You Accepted the Meeting", text(reply.getWindow().getDecorView(), R.id.completed));
        assertEquals("Slots you've selected", text(reply.getWindow().getDecorView(), R.id.invite4));
        assertEquals(View.GONE, reply.findViewById(R.id.reply_accept).getVisibility());
        RecyclerView slots = reply.findViewById(R.id.slot_recycler);
        // Only key 9 holds Ravi, so a single row shows.
        assertEquals(1, slots.getAdapter().getItemCount());
        View mine = row(slots, 0);
        assertEquals("01:30 PM - 02:00 PM", text(mine, R.id.slot_time2));
        // The level is the slot's share of the three invitees on the drawable scale of 10000: 2 of
        // 3 gives 6666.
        assertEquals(6666, mine.getBackground().getLevel());

        // Runs the ignore case with the same users.
        ignoreClosesWithoutWriting();
    }

    /**
     * Ignoring a fresh invite finishes the screen and leaves Ravi's entry at 0 and Ravi's id out
     * of the slot's list.
     */
    private void ignoreClosesWithoutWriting() {
        String id = storeInvite(hema, "Later", midnight(3), Map.of(hema, 1, ravi, 0), Map.of("4", List.of(hema)), null, null);
        InvitationReply reply = open(id);
        click(reply.findViewById(R.id.reply_ignore));
        assertTrue(reply.isFinishing());
        assertEquals(0L, ((Map<?, ?>) stored("invites", id).get("invitedTo")).get(ravi));
        assertFalse(((Map<?, ?>) stored("invites", id).get("slot")).get("4").toString().contains(ravi));
    }
}
