/*
 * No-argument callback that MeetingData.getBusySlotsOfUser fires after it fills the caller's slot
 * maps.
 */
package com.example.meetingschedulerapp.interfaces;

public interface SlotsCallBack {
    void getBusySlots();
}
