/*
 * Lists the slots chosen for one meeting date, fills in a default respond-by deadline, lets the
 * user replace it with a picked date and hour, and on send stores an Invite in the Firestore
 * "invites" collection. The date listener, then the time listener, build dateText and
 * respondByTimeStamp in two steps, so they must fire in that order. Sending checks only the
 * respond-by text, not the timestamp. A successful write opens ScheduledMeetingsActivity, notifies
 * participants by their tokens and saves them in TinyDB as recent participants.
 */
package com.example.meetingschedulerapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.Notify;
import com.example.meetingschedulerapp.model.UserData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;

public class SuggestTimeSlotsActivity extends AppCompatActivity {
    String TAG = "SuggestTimeSlot";
    RecyclerView slotsRecyclerView;
    TimeSlotsAddedAdapter timeSlotsAdapter;
    TextView participantsTextView;
    private Dialog progressDialog;
    /**
     * Filled by the date listener and read by the time listener, which adds the hour; the minute
     * is always 0.
     */
    private int respondByDay, respondByYear, respondByHour, respondByMonth;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;
    ArrayList<UserData> participants_list;
    boolean onlyme;
    /**
     * Built in two steps: the date listener writes "dd/MM/yyyy", then the time listener appends
     * the "till" part.
     */
    public String dateText;
    String mtitle,mdesc;
    TinyDB recentParticipantDB;
    /**
     * Starts as the default deadline from onCreate and is replaced on every time pick, even one in
     * the past.
     */
    private Timestamp respondByTimeStamp;
    ArrayList<Integer> timeSlots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_time_slots);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Suggest Time Slots");
        }
        mtitle = getIntent().getStringExtra("meeting_title");
        mdesc = getIntent().getStringExtra("meeting_desc");
        TextView respondByText = findViewById(R.id.respondByText);
        TextView respondBy = findViewById(R.id.respond_by);
        ImageView imageView = findViewById(R.id.calendar);
        participantsTextView = findViewById(R.id.participants2);
        participants_list = new ArrayList<>();
        onlyme = getIntent().getBooleanExtra("OnlyMe", false);
        if (onlyme) {
            respondByText.setVisibility(View.GONE);
            respondBy.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // Only the creator takes part, so the count is fixed at 1.
            participantsTextView.setText(String.format(Locale.getDefault(), "Participants (%d)", 1));
        } else {
            participants_list = Objects.requireNonNull(getIntent().getExtras()).getParcelableArrayList("selected_users_from_AddParticipantActivity");
            if (participants_list != null) {
                // The +1 counts the creator alongside the users passed in.
                participantsTextView.setText(String.format(Locale.getDefault(), "Participants (%d)", participants_list.size() + 1));
            }
        }
        FloatingActionButton back = findViewById(R.id.addSlots);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SuggestTimeSlotsActivity.super.onBackPressed();
            }
        });
        progressDialog = new Dialog(SuggestTimeSlotsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);
        // requireNonNull throws if the extra is missing; the same list feeds the adapter and
        // getSlotsMap.
        final ArrayList<Integer> selectedSlots = Objects.requireNonNull(getIntent().getIntegerArrayListExtra("selected_slots"));
        // A missing extra falls back to 0, the epoch.
        final long selectedDate = getIntent().getLongExtra("mDate", 0);
        Timestamp mDate = new Timestamp(new Date(selectedDate));
        final long hour = DateUtils.HOUR_IN_MILLIS;

        // If now is at or past 9 hours before the meeting, the deadline is 1 ms before it;
        // otherwise it is 5 hours before. Example: a meeting at 18:00 with now 10:00 gives
        // 17:59:59.999, while now 08:00 gives 13:00. The conversion from seconds drops now's
        // milliseconds.
        long beforeMeeting = Timestamp.now().getSeconds() * 1000 >= selectedDate - (9 * hour) ? 1 : (5 * hour);
        respondByTimeStamp = new Timestamp(new Date(selectedDate - beforeMeeting));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(selectedDate - beforeMeeting));
        dateText = String.format
                (Locale.getDefault(),
                        "%02d/%02d/%d",
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.YEAR));
        String time;
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
            time = "PM";
        } else {
            time = "AM";
        }
        // Calendar.HOUR is the 12-hour field, so noon is shown as 12 here, as the picker path
        // below does, and midnight as 00.
        String slotChosen = String.format
                (Locale.getDefault(),
                        "  till %02d:%02d %s",
                        calendar.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), time);
        dateText = dateText.concat(slotChosen);
        respondBy.setText(dateText);
        // The adapter gets the meeting date plus the slot indexes to list.
        timeSlotsAdapter = new TimeSlotsAddedAdapter(mDate, selectedSlots);
        slotsRecyclerView = findViewById(R.id.slotsrecyclerView);
        slotsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        slotsRecyclerView.setHasFixedSize(true);
        slotsRecyclerView.setAdapter(timeSlotsAdapter);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        SuggestTimeSlotsActivity.this,
                        mDateSetListener,
                        year, month, day);
                // Subtracting one second lets today stay selectable.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                // The latest date is 84,000,000 ms, or 23 h 20 min, before the meeting.
                dialog.getDatePicker().setMaxDate(selectedDate - 84000000L);
                dialog.show();
            }
        });
        // Tapping the text opens the same bounded date picker as the calendar icon.
        respondBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        SuggestTimeSlotsActivity.this,
                        mDateSetListener,
                        year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.getDatePicker().setMaxDate(selectedDate - 84000000L);
                dialog.show();
            }
        });

        // Assigned after the click handlers are built, which still works because they read the
        // field when clicked.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                respondByYear = year;
                respondByMonth = month;
                respondByDay = day;
                Calendar calendar = Calendar.getInstance();
                // The picker opens in 12-hour mode at the next hour with minute 0.
                TimePickerDialog dialog = new TimePickerDialog(SuggestTimeSlotsActivity.this,
                        mTimeSetListener,
                        calendar.get(Calendar.HOUR_OF_DAY) + 1, 0, false);
                dialog.show();
                // This runs as soon as the dialog shows, so the time listener appends to a fresh
                // date string rather than to the old one.
                dateText = String.format
                        (Locale.getDefault(),
                                "%02d/%02d/%d",
                                day,
                                month + 1,
                                year);
            }
        };
        mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The 24-hour value goes to the Calendar; hr is only for display, so 13 becomes 1,
                // 12 stays 12 and 0 shows as 00 AM.
                respondByHour = hour;
                int hr = hour;
                String time;
                if (hour >= 12) {
                    time = "PM";
                    if (hr > 12) {
                        hr -= 12;
                    }
                } else {
                    time = "AM";
                }
                // The picked minute is ignored and 00 is always shown; for example, hour 15 gives
                // "  till 03:00 PM".
                String slotChosen = String.format
                        (Locale.getDefault(),
                                "  till %02d:00 %s",
                                hr, time);
                dateText = dateText.concat(slotChosen);
                Calendar calendar = Calendar.getInstance();
                // set() leaves the MILLISECOND field at its value from getInstance().
                calendar.set(respondByYear, respondByMonth, respondByDay, respondByHour, 0, 0);
                respondByTimeStamp = new Timestamp(calendar.getTime());
                // Only a future deadline is shown; a past one clears the text, which the send
                // button then rejects.
                if(respondByTimeStamp.compareTo(Timestamp.now())>0){
                    respondBy.setText(dateText);
                }
                else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.suggestTimeSlotsConstraintLayout), "Invalid Time. It must be greater than current time ", Snackbar.LENGTH_LONG);
                    respondBy.setText("");
                    snackbar.show();
                    snackbar.setAction("DISMISS", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                }
            }
        };
        Button send_req = findViewById(R.id.send_request);
        send_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only-me meetings skip the check because their respond-by controls are hidden.
                if (respondBy.getText().length() == 0 && !onlyme) {
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.suggestTimeSlotsConstraintLayout), "Add Respond by Time before sending request", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    snackbar.setAction("DISMISS", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                } else {
                    // The dialog can't be cancelled, and only the success or failure listener
                    // hides it.
                    progressDialog.show();
                    Toast.makeText(SuggestTimeSlotsActivity.this, "Send request", Toast.LENGTH_SHORT).show();
                    Invite invite = new Invite();
                    // getCurrentUser() is dereferenced directly, so a signed-in user is required
                    // here.
                    invite.setCreator_id(FirebaseAuth.getInstance().getCurrentUser().getUid());
                    invite.setCreatedTime(Timestamp.now());
                    invite.setM_dateTime(mDate);
                    // An only-me meeting has nobody to answer, so it is stored without a respond-by.
                    invite.setRespondBy(onlyme ? null : respondByTimeStamp);
                    invite.setM_title(mtitle);
                    invite.setM_desc(mdesc);
                    // Maps the creator's uid to 1 and each participant's id to 0; participants is
                    // its key set, so it also holds the creator, in HashMap order.
                    invite.setInvitedTo(getInvitesHashMap(participants_list));
                    invite.setParticipants(new ArrayList<>(getInvitesHashMap(participants_list).keySet()));
                    // Every slot starts with the creator as its only entry.
                    invite.setSlot(getSlotsMap(selectedSlots));
                    db.collection("invites")
                            .add(invite)
                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    Log.w(TAG, "Meeting added with id: " + documentReference.getId());
                                    Toast.makeText(SuggestTimeSlotsActivity.this, "Meeting added Successfully", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    Intent intent = new Intent(SuggestTimeSlotsActivity.this, ScheduledMeetingsActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // ScheduledMeetingsActivity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Runs only once the invite is stored, so no one is
                                    // invited to a meeting that failed to save.
                                    if (participants_list != null && !participants_list.isEmpty()) {
                                        String title = FirebaseAuth.getInstance().getCurrentUser().getDisplayName() + " has invited you";
                                        Notify notify = new Notify(getUserToken(participants_list), title, mtitle);
                                        notify.execute();
                                        //Storing Participants in Shared Data
                                        recentParticipantDB = new TinyDB(getApplicationContext());
                                        ArrayList<Object> recentParticipants = new ArrayList<>();
                                        // The sort needs UserData to be Comparable; clearing the
                                        // selected flag stores every entry unselected.
                                        Collections.sort(participants_list);
                                        for (UserData it : participants_list) {
                                            it.setSelected(false);
                                            recentParticipants.add(it);
                                        }
                                        // This replaces any list saved earlier under the same key.
                                        recentParticipantDB.putListObject("recentParticipantsDB", recentParticipants);
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressDialog.hide();
                                    Log.w(TAG, "Error adding document", e);
                                    Toast.makeText(SuggestTimeSlotsActivity.this, "Error in Data Insertion", Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            }
        });
    }

    /**
     * Yields one token per participant, in list order.
     */
    private JSONArray getUserToken(ArrayList<UserData> list) {
        JSONArray jsonArray = new JSONArray();
        for (UserData it : list) {
            jsonArray.put(it.getToken());
        }
        return jsonArray;
    }

    /**
     * Keys are slot indexes as strings, so a repeated index collapses into a single entry.
     */
    private HashMap<String, ArrayList<String>> getSlotsMap(ArrayList<Integer> selectedSlots) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        for (Integer i : selectedSlots) {
            ArrayList<String> userId = new ArrayList<>();
            userId.add(FirebaseAuth.getInstance().getCurrentUser().getUid());
            map.put(i.toString(), userId);
        }
        return map;
    }


    /**
     * A null or empty list yields only the creator; a participant with the creator's uid would
     * overwrite the 1 with 0.
     */
    private HashMap<String, Integer> getInvitesHashMap(ArrayList<UserData> participants) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), 1);
        if (participants != null && participants.size() > 0) {
            for (UserData it : participants) {
                map.put(it.getF_id(), 0);
            }
        }
        return map;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        progressDialog.dismiss();
    }
}
