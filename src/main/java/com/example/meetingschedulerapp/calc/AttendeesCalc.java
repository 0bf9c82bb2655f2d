/*
 * Answers questions about one Invite from its invitedTo map, which maps a user id to a reply code:
 * 1 means accepted, -1 rejected and 0 awaited. The count and list methods scan that map. The
 * invitation and "ByMe" checks look up the current Firebase user's uid in it. The time checks
 * compare the meeting's timestamp or slot with the device clock, using the slot numbering that
 * SlotsCalc renders.
 */
package com.example.meetingschedulerapp.calc;

import android.text.format.DateUtils;

import com.example.meetingschedulerapp.model.Invite;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class AttendeesCalc {
    Map<String, Integer> inviteList;
    Invite invite;

    public AttendeesCalc(Invite invite) {

        this.invite = invite;
        inviteList = invite.getInvitedTo();
    }

    public int getAwaitedInviteCount() {
        int awaitedInvitesCount = 0;

        // Each value is unboxed for the comparison, so a null reply value throws
        // NullPointerException; the same holds for every scan below.
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == 0) {
                awaitedInvitesCount++;
            }
        }
        return awaitedInvitesCount;
    }

    /**
     * Returns a raw ArrayList, though it is filled only with String user ids.
     */
    public ArrayList getRejectedInvitees() {
        ArrayList<String> rejectInvitees = new ArrayList<>();
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == -1) {
                rejectInvitees.add(reply.getKey());
            }
        }
        return rejectInvitees;
    }

    public int getRejectedInviteCount() {
        int rejectedInvitesCount = 0;
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == -1) {
                rejectedInvitesCount++;
            }
        }
        return rejectedInvitesCount;
    }

    public ArrayList<String> getAcceptedInvitees() {

        ArrayList<String> acceptedInvitees = new ArrayList<>();
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == 1) {
                acceptedInvitees.add(reply.getKey());
            }
        }
        return acceptedInvitees;
    }

    public int getAcceptedInviteCount() {
        int acceptedInvitesCount = 0;
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == 1) {
                acceptedInvitesCount++;
            }
        }
        return acceptedInvitesCount;
    }

    public ArrayList getAwaitedInvitees() {
        ArrayList<String> awaitedInvitees = new ArrayList<>();
        for (Map.Entry<String, Integer> reply : inviteList.entrySet()) {
            if (reply.getValue() == 0) {
                awaitedInvitees.add(reply.getKey());
            }
        }
        return awaitedInvitees;
    }

    /**
     * Counts every invitee regardless of reply, the same figure the adapter shows as attendees.
     */
    public int getTotalAttendees() {
        return inviteList.size();
    }

    public boolean isMeetingToday() {
        // DateUtils.isToday compares the timestamp with today's date in the device's default time
        // zone.
        return DateUtils.isToday(invite.getM_dateTime().toDate().getTime());
    }

    public boolean wasInvited() {
        // requireNonNull throws NullPointerException when no user is signed in, instead of
        // returning false.
        return inviteList.containsKey(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid());
    }

    public boolean hostedByMe() {
        return invite.getCreator_id().equals(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid());
    }

    public boolean meetingAcceptedByMe() {
        // If the current user has no entry, get returns null and unboxing it throws, so callers
        // should check wasInvited first.
        return inviteList.get(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid()) == 1;
    }

    public boolean meetingRejectedByMe() {
        return inviteList.get(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid()) == -1;
    }

    /**
     * Unscheduled invites count as upcoming. A scheduled meeting today stays upcoming while its
     * slot is at or after the present one: at 14:15 the present slot is 10, so slot 10 is kept and
     * slot 9 is not. On other days the stored timestamp is compared with now. The slot string must
     * parse as an integer on any scheduled invite, or parseInt throws NumberFormatException.
     */
    public boolean MeetingUpcoming() {
        boolean status = true;
        if (invite.getScheduled() != null && invite.getScheduled()) {
            String slot = invite.getmSlot();
            Date date = invite.getM_dateTime().toDate();
            int scheduledSlot = Integer.parseInt(slot);
            if (isMeetingToday()) {
                int presentSlot = getPresentSlot();
                if (scheduledSlot < presentSlot) {
                    status = false;
                }
            } else if (date.compareTo(new Date()) < 0) {
                status = false;
            }
        }
        return status;


    }

    public int getPresentSlot() {

        // Calendar.getInstance reads the clock in the default time zone, the same frame that
        // isMeetingToday uses.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Slots are half-hour intervals starting at 09:00; after hours maps past the last slot
        int slot = 0;
        if (hour >= 9 && hour < 19) {
            // For example, 14:15 gives (14-9)*2 = 10, the 14:00 slot, and 14:45 gives 11.
            slot = (hour - 9) * 2 + now.get(Calendar.MINUTE) / 30;
        } else if (hour >= 9) {
            // Hours before 9 fall through and keep slot 0; from 19:00 every slot, 19 included, has
            // passed.
            slot = 20;
        }

        return slot;
    }
}
