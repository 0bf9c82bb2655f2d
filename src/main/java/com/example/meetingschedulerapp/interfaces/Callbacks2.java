/*
 * Same contract as Callbacks but with a distinct result method, getResult2, used by
 * MeetingData.getHostedByYouMeetings.
 */
package com.example.meetingschedulerapp.interfaces;

import com.google.firebase.firestore.QuerySnapshot;

public interface Callbacks2 {
    void showProgress(boolean show);
    void getResult2(QuerySnapshot snapshot);
}
