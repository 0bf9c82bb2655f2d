/*
 * Lists the current user's scheduled meetings that are not today, sorted, in a RecyclerView.
 * onViewCreated builds a progress dialog that cannot be cancelled, then asks MeetingData for
 * upcoming meetings and passes this fragment as the Callbacks target. Through that interface the
 * dialog can be toggled with showProgress, and the query result arrives in getResult. getResult
 * filters each document with AttendeesCalc, sorts the matches and gives them to a new
 * UpcomingMeetingsAdapter, showing the empty-state text when none remain.
 */
package com.example.meetingschedulerapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.interfaces.Callbacks;
import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.MeetingData;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;

public class UpcomingMeetings extends Fragment implements Callbacks {

    UpcomingMeetingsAdapter upcomingMeetingsAdapter;
    ArrayList<Invite> upcoming_meetings;
    private RecyclerView recyclerView;
    private Dialog progressDialog;
    TextView upcoming_empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upcomingmeetings, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new Dialog(getActivity());
        progressDialog.setCancelable(false);
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features once content is added; the transparent background leaves only the
        // dialog_progress layout visible.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);

        MeetingData meetingData = new MeetingData();
        meetingData.getUpcomingMeetings(this);

        recyclerView = view.findViewById(R.id.r_upcoming);
        upcoming_empty = view.findViewById(R.id.upcoming_empty_condition);


    }

    @Override
    public void showProgress(boolean showOrHide) {
        if (showOrHide) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void getResult(QuerySnapshot querySnapshot) {
        ArrayList<Invite> allInvites = new ArrayList<>();
        for (QueryDocumentSnapshot document : querySnapshot) {
            Invite invite = document.toObject(Invite.class);
            AttendeesCalc attendeesCalc = new AttendeesCalc(invite);
            // The null check comes first because getScheduled returns a Boolean that is unboxed at
            // the end of the condition. wasInvited throws if no user is signed in. Every meeting
            // dated today is dropped here, whatever its slot.
            if (invite.getScheduled() != null && !attendeesCalc.isMeetingToday() && attendeesCalc.wasInvited() && invite.getScheduled()) {
                allInvites.add(invite);
            }
        }
        Collections.sort(allInvites);
        // With no matching invite the empty-state label is shown, and the adapter below still
        // receives the empty list.
        if (allInvites.size() < 1) {
            upcoming_empty.setVisibility(View.VISIBLE);
        }
        upcomingMeetingsAdapter = new UpcomingMeetingsAdapter(allInvites);
        recyclerView.setAdapter(upcomingMeetingsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the activity window once the
        // fragment is destroyed.
        progressDialog.dismiss();
    }
}
