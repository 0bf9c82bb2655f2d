/*
 * Shows the invitations still waiting for the user's reply. onViewCreated builds a progress dialog
 * and asks MeetingData for pending meetings, with this fragment as the callback. showProgress
 * toggles the dialog, and getResult receives the query snapshot. getResult keeps only unscheduled
 * invites hosted by someone else that name the user as invitee, then hands that list to
 * PendingMeetingsAdapter. A tap comes back through methodForPending with the row position, which
 * indexes that same list.
 */
package com.example.meetingschedulerapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.example.meetingschedulerapp.interfaces.PendingInterface;
import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.MeetingData;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class PendingMeetings extends Fragment implements Callbacks, PendingInterface {

    /**
     * Intent extra key under which the tapped Invite is passed to InvitationReply.
     */
    static final String MSG = "invitation";

    private static final String TAG = "Pending Meetings";
    private PendingMeetingsAdapter pendingMeetingsAdapter;
    private RecyclerView recyclerView;
    private Dialog progressDialog;

    Invite invite;
    TextView pending_empty;
    ArrayList<Invite> inviteData;

    public PendingMeetings() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pendingmeetings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is not cancelable, so back and outside touches leave it up until
        // showProgress(false).
        progressDialog = new Dialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);

        MeetingData meetingData = new MeetingData();
        meetingData.getPendingMeetings(PendingMeetings.this);

        recyclerView = view.findViewById(R.id.r_pending);
        pending_empty = view.findViewById(R.id.pending_empty_condition);
    }

    @Override
    public void showProgress( boolean show) {

        if (show) progressDialog.show(); else progressDialog.dismiss();
    }

    @Override
    public void getResult(@NonNull QuerySnapshot snapshot) {

        inviteData = new ArrayList<>();

        for (QueryDocumentSnapshot document : snapshot) {
            Invite inviteProto = document.toObject(Invite.class);
            // Stores the Firestore document id on the invite next to its mapped fields.
            inviteProto.setId(document.getId());

            AttendeesCalc attendeesCalc = new AttendeesCalc(inviteProto);

            // An invite is kept only if another user hosts it, getScheduled() is null and
            // AttendeesCalc reports the user as invited.
            if (!attendeesCalc.hostedByMe()) {

                if (inviteProto.getScheduled() == null && attendeesCalc.wasInvited())
                    inviteData.add(inviteProto);
            }
            // Logs every document read, including the ones the filter drops.
            Log.w(TAG, String.valueOf(inviteProto));

        }

        // With nothing kept, the empty-state text is shown and the adapter is still set with zero
        // rows.
        if(inviteData.size()<1){

            pending_empty.setVisibility(View.VISIBLE);
        }


        pendingMeetingsAdapter = new PendingMeetingsAdapter(inviteData, PendingMeetings.this);
        recyclerView.setAdapter(pendingMeetingsAdapter);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the fragment.
        progressDialog.dismiss();
    }

    @Override
    public void methodForPending(int pos) {

        Intent intent = new Intent(getContext(), InvitationReply.class);
        // pos comes from the adapter built on this same inviteData list, so it picks the tapped
        // invite.
        intent.putExtra(MSG, inviteData.get(pos));
        startActivity(intent);

    }
}
