/*
 * Shows the status of one meeting invite passed in the launching Intent under "Status": its title,
 * date, reply-by time, how many invitees each time slot drew, and counts of accepted, awaited and
 * rejected invitees. onCreate asks for the participants' user records in batches, and getResult
 * collects each answer into two parallel lists. The count labels and the slot rows then use those
 * lists to turn invitee IDs into UserData for a bottom sheet. The slot list is drawn by
 * MeetingStatusAdapter, which calls back into meetinginterface when the selection changes and into
 * ParticipantsInThisSlot to list a slot's people. While the meeting is still undecided, a selected
 * slot can be force scheduled: this writes the slot and a scheduled flag to the invite's Firestore
 * document and closes the screen.
 */
package com.example.meetingschedulerapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.calc.SlotsCalc;
import com.example.meetingschedulerapp.interfaces.Callbacks;
import com.example.meetingschedulerapp.interfaces.SlotParticipants;
import com.example.meetingschedulerapp.interfaces.meetingstatusinterface;
import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.MeetingData;
import com.example.meetingschedulerapp.model.UserData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MeetingStatusActivity extends AppCompatActivity
        implements meetingstatusinterface, Callbacks, SlotParticipants {

    /**
     * Read from the Intent in onCreate and used by nearly every later step. The extra must be
     * present, because the first call on a null invite throws.
     */
    private Invite invite;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private SlotsCalc slotsCalc = new SlotsCalc();
    private Dialog progressDialog;
    /**
     * Stays null unless the invite carries an mSlot value. It is passed to the adapter either way.
     */
    private Integer scheduled_slot_num;

    RecyclerView.LayoutManager layoutManager;
    private MeetingStatusAdapter meetingStatusAdapter;
    /**
     * percentage and status_key are parallel, so position i in each describes the same row. Keys
     * are slot numbers, followed by -1 for rejected and -2 for awaited, and status_map maps each
     * key to its headcount.
     */
    public ArrayList<Integer> percentage;
    public ArrayList<Integer> status_key;
    public HashMap<Integer, Integer> status_map;
    /**
     * Holds the adapter's selected row positions at the moment force scheduling is confirmed.
     * These are positions, not slot numbers.
     */
    private ArrayList<Integer> sel_key;

    private Button force_schedule;
    Date mDate;
    /**
     * allUsersFid.get(i) is the F_id of allUsers.get(i), so indexOf on the IDs finds the matching
     * user. Both grow only as batch answers arrive, so a lookup made earlier misses and that
     * person is left out.
     */
    ArrayList<UserData> allUsers;
    ArrayList<String> allUsersFid;
    ArrayList<String> allParticipants = new ArrayList<>();
    ArrayList<UserData> attendeesWhoAccepted;
    ArrayList<UserData> attendeesWhoAreAwaited;
    ArrayList<UserData> attendeesWhoRejected;
    //for slot participant
    ArrayList<UserData> attendeesInThisSlot;

    private BottomSheetAdapter bottomSheetAdapter;
    private BottomSheetBehavior bottomSheetForAttendees;
    RecyclerView bottomSheetRecyclerView;
    RecyclerView.LayoutManager bottomSheetLayoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_status);

        getSupportActionBar().setTitle("Meeting Status");

        //get invite details through Intent
        invite = getIntent().getParcelableExtra("Status");

        // The dialog cannot be cancelled by the user, so only showProgress or onDestroy removes
        // it.
        progressDialog = new Dialog(this);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);

        MeetingData meetingdata = new MeetingData();
        allUsers = new ArrayList<>();
        allUsersFid = new ArrayList<>();

        // fetch participants in batches of 10
        int limit = invite.getParticipants().size();
        // Splits the participant IDs into slices of at most 10. With 23 participants the slices
        // are 0 to 10, 10 to 20 and 20 to 23, because Math.min clips the last end to the list
        // size.
        for (int i = 0; i < limit; i = i + 10) {
            int k = i + 10;
            k = Math.min(k, limit);
            ArrayList<String> freeforthiscallfid = new ArrayList<>(invite.getParticipants().subList(i, k));
            // Each slice is a separate request whose results come back through getResult, so the
            // user lists fill up in pieces and in no fixed order.
            meetingdata.getUsersByList(this, freeforthiscallfid);
        }

        //Bottom Sheet
        final AttendeesCalc attendeesCalc = new AttendeesCalc(invite);

        TextView meetingInfoHeading = findViewById(R.id.meeting_info_heading);
        TextView homeDate = findViewById(R.id.home_date);
        TextView homeObjective = findViewById(R.id.home_objective);
        TextView homeDesc = findViewById(R.id.home_desc);
        final TextView statusHeading = findViewById(R.id.status_heading);
        TextView replyBy = findViewById(R.id.reply_by);
        ImageView replyByIcon = findViewById(R.id.reply_by_icon);
        final TextView totalParticipantsCount = findViewById(R.id.total_participants_count);
        final TextView acceptedCount = findViewById(R.id.accepted_count);
        final TextView awaitedCount = findViewById(R.id.awaited_count);
        final TextView rejectedCount = findViewById(R.id.rejected_count);
        View infoForceSchedule = findViewById(R.id.info_force_schedule);
        View cancelBottomSheet = findViewById(R.id.cancel_bottom_sheet);

        View bottom_sheet = findViewById(R.id.bottom_sheet);
        bottomSheetRecyclerView = findViewById(R.id.bottom_sheet_recycler_view);

        final TextView rejectCon = findViewById(R.id.reject_con);
        rejectCon.setVisibility(View.GONE);
        force_schedule = findViewById(R.id.fs);
        force_schedule.setVisibility(View.GONE);

        // init the bottom sheet behavior
        bottomSheetForAttendees = BottomSheetBehavior.from(bottom_sheet);

        // Maps the accepted invitee IDs to loaded users, sorts them and shows them in the bottom
        // sheet. If none are found, it collapses the sheet and shows a toast.
        acceptedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> acceptedInvitees = attendeesCalc.getAcceptedInvitees();
                attendeesWhoAccepted = new ArrayList<>();
                for (int i = 0; i < acceptedInvitees.size(); i++) {
                    if (allUsersFid.contains(acceptedInvitees.get(i))) {
                        int index = allUsersFid.indexOf(acceptedInvitees.get(i));
                        attendeesWhoAccepted.add(allUsers.get(index));
                    }
                }
                if(!attendeesWhoAccepted.isEmpty()) {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetLayoutManager = new LinearLayoutManager(MeetingStatusActivity.this);
                    // The sort uses UserData's own natural ordering.
                    Collections.sort(attendeesWhoAccepted);
                    bottomSheetAdapter = new BottomSheetAdapter(MeetingStatusActivity.this, attendeesWhoAccepted); //arraylist of users
                    bottomSheetRecyclerView.setHasFixedSize(true);
                    bottomSheetRecyclerView.setLayoutManager(bottomSheetLayoutManager);
                    bottomSheetRecyclerView.setAdapter(bottomSheetAdapter);
                } else {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    Toast.makeText(MeetingStatusActivity.this, "No Participants in this list", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Builds the awaited list the same way as the accepted handler.
        awaitedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> awaitedInvitees = attendeesCalc.getAwaitedInvitees();
                attendeesWhoAreAwaited = new ArrayList<>();
                for (int i = 0; i < awaitedInvitees.size(); i++) {
                    if (allUsersFid.contains(awaitedInvitees.get(i))) {
                        int index = allUsersFid.indexOf(awaitedInvitees.get(i));
                        attendeesWhoAreAwaited.add(allUsers.get(index));
                    }
                }
                if(!attendeesWhoAreAwaited.isEmpty()) {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetLayoutManager = new LinearLayoutManager(MeetingStatusActivity.this);
                    Collections.sort(attendeesWhoAreAwaited);
                    bottomSheetAdapter = new BottomSheetAdapter(MeetingStatusActivity.this, attendeesWhoAreAwaited); //arraylist of users
                    bottomSheetRecyclerView.setHasFixedSize(true);
                    bottomSheetRecyclerView.setLayoutManager(bottomSheetLayoutManager);
                    bottomSheetRecyclerView.setAdapter(bottomSheetAdapter);
                } else {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    Toast.makeText(MeetingStatusActivity.this, "No Participants in this list", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Builds the rejected list the same way, but when that list is empty it hides the sheet
        // instead of collapsing it.
        rejectedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> rejectedList = attendeesCalc.getRejectedInvitees();
                attendeesWhoRejected = new ArrayList<>();
                for (int i = 0; i < rejectedList.size(); i++) {
                    if (allUsersFid.contains(rejectedList.get(i))) {
                        int index = allUsersFid.indexOf(rejectedList.get(i));
                        attendeesWhoRejected.add(allUsers.get(index));
                    }
                }
                if (!attendeesWhoRejected.isEmpty()) {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetLayoutManager = new LinearLayoutManager(MeetingStatusActivity.this);
                    Collections.sort(attendeesWhoRejected);
                    bottomSheetAdapter = new BottomSheetAdapter(MeetingStatusActivity.this, attendeesWhoRejected); //arraylist of users
                    bottomSheetRecyclerView.setHasFixedSize(true);
                    bottomSheetRecyclerView.setLayoutManager(bottomSheetLayoutManager);
                    bottomSheetRecyclerView.setAdapter(bottomSheetAdapter);
                } else {
                    bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_HIDDEN);
                    Toast.makeText(MeetingStatusActivity.this, "No Participants in this list", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        infoForceSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToolTipView();
            }
        });




        homeObjective.setText(invite.getM_title());
        // mDate is reused: first for the meeting date, then overwritten below with the respond-by
        // time.
        mDate = invite.getM_dateTime().toDate();
        String stringDateReFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(mDate);
        homeDate.setText(stringDateReFormat);

        // A missing respond-by time is shown as an "Only Me Meeting" label, and the clock icon is
        // hidden.
        if (invite.getRespondBy() != null) { //If respond by date is present
            mDate = invite.getRespondBy().toDate();
            stringDateReFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm aa", Locale.getDefault()).format(mDate);
            replyBy.setText("Reply by - " + stringDateReFormat);
        } else {
            replyByIcon.setVisibility(View.INVISIBLE);
            replyBy.setText("Only Me Meeting");
        }

        totalParticipantsCount.setText(invite.getParticipants().size() + " Participants");

        // An empty description hides both the text and its heading rather than showing a blank
        // section.
        if (!invite.getM_desc().isEmpty()) {
            homeDesc.setText(invite.getM_desc());
        } else {
            meetingInfoHeading.setVisibility(View.GONE);
            homeDesc.setVisibility(View.GONE);
        }

        percentage = new ArrayList<>();
        RecyclerView status_rec = findViewById(R.id.status_recycler);

        status_key = new ArrayList<>();

        // isScheduled is a three-way flag: null means undecided, true means a slot was fixed, and
        // false shows the rejection notice.
        Boolean isScheduled = invite.getScheduled();

        if (invite.getmSlot() != null)
            scheduled_slot_num = Integer.valueOf(invite.getmSlot());

        status_map = new HashMap<>();
        HashMap<String, ArrayList<String>> slot = invite.getSlot();
        ArrayList<Integer> slot_num = new ArrayList<>();
        // Slot keys are stored as strings, so they are parsed and sorted as numbers. This puts 10
        // after 9, which string order would not.
        for (String str : slot.keySet()) {
            slot_num.add(Integer.parseInt(str));
        }

        Collections.sort(slot_num);

        // Fills the three row structures in ascending slot order, one entry per slot.
        for (Integer i : slot_num) {

            ArrayList<String> temp = slot.get(String.valueOf(i));
            int total = invite.getInvitedTo().size();
            Integer accepted = temp.size();
            status_map.put(i, accepted);
            status_key.add(i);
            // The share is kept in hundredths of a percent. For example, 3 acceptances out of 8
            // invited gives 3 / 8 × 10000 = 3750. If the invited list is empty, 0/0 becomes NaN
            // and casts to 0.
            percentage.add((int) ((accepted.doubleValue() / total) * 10000));
        }

        //Add rejection status and awaited status in slot
        int rejectedInviteCount = attendeesCalc.getRejectedInviteCount();
        int awaitedInviteCount = attendeesCalc.getAwaitedInviteCount();

        acceptedCount.setText(attendeesCalc.getAcceptedInviteCount() + " Accepted");
        awaitedCount.setText(awaitedInviteCount + " Awaited");
        rejectedCount.setText(rejectedInviteCount + " Rejected");

        int total = invite.getInvitedTo().size();

        // The rejected and awaited rows are appended after all slots, under keys -1 and -2,
        // keeping status_key, status_map and percentage aligned.
        status_map.put(-1, rejectedInviteCount);
        status_key.add(-1);
        status_map.put(-2, awaitedInviteCount);
        status_key.add(-2);

        // Uses the same hundredths-of-a-percent scale as the slot rows, with the same invited-list
        // total as the denominator.
        percentage.add((int) ((((double) rejectedInviteCount / total) * 10000)));
        percentage.add((int) ((((double) awaitedInviteCount / total) * 10000)));

        // Any decided state keeps the force-schedule button hidden. Only a decided "false" swaps
        // the heading for the rejection notice, and both decided states hide the tooltip icon.
        if (isScheduled != null) {
            force_schedule.setVisibility(View.GONE);
            statusHeading.setText("Meeting Time");
            if (!isScheduled) {
                rejectCon.setVisibility(View.VISIBLE);
                statusHeading.setVisibility(View.GONE);
                infoForceSchedule.setVisibility(View.GONE);
            }

            if (isScheduled) {
                infoForceSchedule.setVisibility(View.GONE);
            }
        }

        // The adapter shares the same percentage, status_map and status_key objects. The three
        // trailing this arguments hand it this activity as its callback target.
        meetingStatusAdapter = new MeetingStatusAdapter(isScheduled, scheduled_slot_num, percentage, status_map, status_key, slot, this, this, this);
        layoutManager = new LinearLayoutManager(this);
        status_rec.setLayoutManager(layoutManager);

        // When isScheduled is false, no adapter is attached, so the slot list stays empty beneath
        // the rejection notice.
        if (isScheduled == null) {
            status_rec.setAdapter(meetingStatusAdapter);
        } else if (isScheduled) {
            status_rec.setAdapter(meetingStatusAdapter);
        }

        force_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sel_fs is the adapter's list of selected row positions. An empty list means no
                // slot has been chosen yet.
                if (meetingStatusAdapter.sel_fs.isEmpty()) {
                    Toast.makeText(MeetingStatusActivity.this, "Please select the Slot", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MeetingStatusActivity.this);
                    alertDialogBuilder.setMessage("Sure you want to Force Schedule");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sel_key = meetingStatusAdapter.sel_fs;
                            // Only the first selected position is used. It is turned into a slot
                            // number through status_key, so row 0 with keys [2, 5, -1, -2] stores
                            // "2".
                            String key = String.valueOf(status_key.get(sel_key.get(0)));
                            // The two field updates are sent as separate writes and are not
                            // awaited. finish() runs right after queuing them.
                            db.collection("invites").document(invite.getId()).update("mSlot", key);
                            db.collection("invites").document(invite.getId()).update("scheduled", true);
                            finish();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        });

    }

    /**
     * Shows a five-second tooltip above the info icon explaining that a long press on a slot
     * starts force scheduling. A tap also dismisses it.
     */
    private void addToolTipView() {
        Context context = getApplicationContext();
        View parentView = findViewById(R.id.info_force_schedule);

        Balloon balloon = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowVisible(true)
                .setWidthRatio(0.8f)
                .setHeight(60)
                .setTextSize(14f)
                .setArrowPosition(0.9f)
                .setCornerRadius(8f)
                .setAlpha(0.8f)
                .setText("Long press on any slot to force schedule.")
                .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                .setAutoDismissDuration(5000L)
                .setDismissWhenClicked(true)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .build();
        balloon.showAlignTop(parentView);
    }

    @Override
    public void meetinginterface() {
        if (!meetingStatusAdapter.sel_fs.isEmpty()) {
            int key = meetingStatusAdapter.sel_fs.get(0);
            // The selected position is turned into a slot number through status_key before
            // SlotsCalc looks up that slot's time text.
            String fs = slotsCalc.getSlotTime(status_key.get(key));
            // Keeps the first eight characters of the time text. Text shorter than eight
            // characters would make substring throw.
            fs = fs.substring(0, 8);
            force_schedule.setText("Schedule Meeting at " + fs);
            force_schedule.setVisibility(View.VISIBLE);
        } else
            force_schedule.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        if (show)
            progressDialog.show();
        else
            progressDialog.hide();
    }

    @Override
    public void getResult(QuerySnapshot snapshot) {

        for (QueryDocumentSnapshot document : snapshot) {
            Log.d("Constraints", document.getId() + " => " + document.getData());
            UserData u = document.toObject(UserData.class);
            allUsers.add(u);
            allUsersFid.add(u.getF_id());
        }

    }

    @Override
    public void ParticipantsInThisSlot(ArrayList<String> participantFIDs) {
        attendeesInThisSlot = new ArrayList<>();
        for (int i = 0; i < participantFIDs.size(); i++) {
            if (allUsersFid.contains(participantFIDs.get(i))) {
                int index = allUsersFid.indexOf(participantFIDs.get(i));
                attendeesInThisSlot.add(allUsers.get(index));
            }
        }
        if(!attendeesInThisSlot.isEmpty()) {
            bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetLayoutManager = new LinearLayoutManager(MeetingStatusActivity.this);
            bottomSheetAdapter = new BottomSheetAdapter(MeetingStatusActivity.this, attendeesInThisSlot); //arraylist of users
            bottomSheetRecyclerView.setHasFixedSize(true);
            bottomSheetRecyclerView.setLayoutManager(bottomSheetLayoutManager);
            bottomSheetRecyclerView.setAdapter(bottomSheetAdapter);
        } else {
            bottomSheetForAttendees.setState(BottomSheetBehavior.STATE_COLLAPSED);
            Toast.makeText(MeetingStatusActivity.this, "No Participants in this list", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here, rather than relying on hide(), removes its window along with
        // the activity.
        progressDialog.dismiss();
    }
}
