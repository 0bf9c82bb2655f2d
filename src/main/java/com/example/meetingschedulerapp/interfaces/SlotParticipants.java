/*
 * Callback that receives a list of participant name strings for a slot.
 */
package com.example.meetingschedulerapp.interfaces;

import java.util.ArrayList;

public interface SlotParticipants {
    public void ParticipantsInThisSlot(ArrayList<String> pName);
}
