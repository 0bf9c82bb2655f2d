/*
 * Home-screen fragment that lists two sets of meetings: the current user's scheduled meetings for
 * today, and the upcoming meetings they host. onViewCreated builds a progress dialog, binds the
 * views, then asks MeetingData for both queries with this fragment as the receiver. Results come
 * back through getResult and getResult2, which filter each snapshot with AttendeesCalc, sort it
 * and install a fresh adapter. Taps on a hosted meeting return through methodforStatus, which
 * indexes the myMeetings list that getResult2 handed to HomeAdapter2, so the two must stay the
 * same list.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.interfaces.Callbacks;
import com.example.meetingschedulerapp.interfaces.Callbacks2;
import com.example.meetingschedulerapp.interfaces.Status;
import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.MeetingData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Home extends Fragment implements Callbacks, Callbacks2, Status {
    List<Invite> meet_des_list;
    TextView empty_condition;
    TextView empty_condition2;
    private String TAG = "HomeFragement";
    /**
     * Kept as a field, unlike the list for today, because methodforStatus looks up tapped rows in
     * it.
     */
    ArrayList<Invite> myMeetings;
    HomeAdapter homeAdapter;
    HomeAdapter2 homeAdapter2;
    private RecyclerView r_all;
    private RecyclerView r_byou;
    private Dialog progressDialog;
    /**
     * Intent extra key under which the tapped hosted meeting is passed to MeetingStatusActivity.
     */
    static final String SelectedMeeting = "Status";

    public Home() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //creating progressDialog
        progressDialog = new Dialog(getActivity());
        // Non-cancelable, so a back press or an outside tap cannot hide the dialog; only
        // showProgress(false) or onDestroy dismiss it. The title bar is removed and the window
        // made transparent so that only the dialog_progress content shows.
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);

        //declaring the textviews and recyclerviews
        empty_condition=view.findViewById(R.id.empty_condition);
        empty_condition2=view.findViewById(R.id.empty_condition2);
        r_all=view.findViewById(R.id.r_all);
        r_byou=view.findViewById(R.id.r_byou);

        //getting user's meetings data
        MeetingData md=new MeetingData();

        // Each callback fills only its own list and RecyclerView, so the order in which the two
        // answers arrive does not matter.
        md.getTodayMeetings(this);
        md.getHostedByYouMeetings(this);

    }

    @Override
    public void showProgress(boolean show) {

        // Relies on progressDialog having been built in onViewCreated. true shows the dialog and
        // false dismisses it.
        if(show)
        {
            progressDialog.show();
        }
        else
        {
            progressDialog.dismiss();
        }
    }

    // callback for Hosted By You
    @Override
    public void getResult2(QuerySnapshot queryDocumentSnapshots) {
        // A new list is made for each result, so a repeated callback replaces the earlier meetings
        // rather than adding to them.
        myMeetings = new ArrayList<>();
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            Invite im = document.toObject(Invite.class);
            // The Firestore document id is copied into the Invite because toObject does not fill
            // it.
            im.setId(document.getId());
            AttendeesCalc ac=new AttendeesCalc(im);
            // Keeps only meetings the current user hosts that have not yet happened.
            if (ac.hostedByMe() && ac.MeetingUpcoming()) {
                myMeetings.add(im);
                Log.w(TAG, FirebaseAuth.getInstance().getCurrentUser().getUid());
            }
            Log.w(TAG, String.valueOf(im));

        }
        // Sorts by Invite's own ordering before the adapter is built, so myMeetings indexes match
        // the rows on screen.
        Collections.sort(myMeetings);
        homeAdapter2 = new HomeAdapter2(myMeetings,this);
        // With no hosted meetings, this section's empty message is shown and the RecyclerView
        // still gets an empty adapter.
        if(myMeetings.size()<1){
            empty_condition2.setVisibility(View.VISIBLE);
        }
        r_byou.setAdapter(homeAdapter2);
    }

    //callback for meetings of today
    @Override
    public void getResult(QuerySnapshot queryDocumentSnapshots) {
        ArrayList<Invite> todayMeetings = new ArrayList<>();
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            Invite im = document.toObject(Invite.class);
            im.setId(document.getId());
            AttendeesCalc ac= new AttendeesCalc(im);
            // The null test must come before the unboxed getScheduled() test, because unboxing a
            // null Boolean throws. An undecided meeting (null) or a rejected one (false) is
            // therefore left out, and only today's scheduled meetings the user was invited to
            // remain.
            if(ac.isMeetingToday() && im.getScheduled()!=null && ac.wasInvited() && im.getScheduled()) {
                todayMeetings.add(im);
            }
            Log.w(TAG, String.valueOf(im));
        }
        Collections.sort(todayMeetings);
        homeAdapter = new HomeAdapter(todayMeetings);
        if(todayMeetings.size()<1)
        {
            empty_condition.setVisibility(View.VISIBLE);
        }
        r_all.setAdapter(homeAdapter);
    }

    //interface for passing position when an item is clicked on homeadapter2
    @Override
    public void methodforStatus(int adapterPosition) {
        Intent i=new Intent(getContext(),MeetingStatusActivity.class);
        // adapterPosition indexes myMeetings directly; this works because HomeAdapter2 was built
        // on the same list.
        i.putExtra(SelectedMeeting,myMeetings.get(adapterPosition));
        Log.w("working------>","yes");
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment's window.
        progressDialog.dismiss();
    }

}
