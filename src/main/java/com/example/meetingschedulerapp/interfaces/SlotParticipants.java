/*
 * Callback that receives the ids of the participants who picked a slot.
 */
package com.example.meetingschedulerapp.interfaces;

import java.util.ArrayList;

public interface SlotParticipants {
    public void ParticipantsInThisSlot(ArrayList<String> participantFIDs);
}
