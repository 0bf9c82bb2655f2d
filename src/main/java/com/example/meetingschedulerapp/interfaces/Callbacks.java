/*
 * Callback pair that reports a loading state and delivers a Firestore QuerySnapshot result.
 */
package com.example.meetingschedulerapp.interfaces;

import com.google.firebase.firestore.QuerySnapshot;

public interface Callbacks {
    void showProgress(boolean show);
    void getResult(QuerySnapshot snapshot);
}
