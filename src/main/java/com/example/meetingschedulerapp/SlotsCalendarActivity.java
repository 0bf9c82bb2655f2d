/*
 * Lets the user pick a day and time slots for the participants chosen on the previous screen, then
 * hands everything to SuggestTimeSlotsActivity. Each day change builds a new adapter over two
 * fresh maps and asks MeetingData to fill them once per person. MeetingData reports back through
 * the SlotsCallBack method, which redraws the list. The selection lives in the adapter, so
 * changing the day drops any slots already picked.
 */
package com.example.meetingschedulerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.interfaces.SlotsCallBack;
import com.example.meetingschedulerapp.model.MeetingData;
import com.example.meetingschedulerapp.model.UserData;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Picks the meeting's day (today or later) and its slots. For the chosen day every participant's
 * invites mark the slots where someone is busy, which cannot be chosen, or may be busy.
 */
public class SlotsCalendarActivity extends AppCompatActivity
        implements SlotsCallBack, CalendarView.OnDateChangeListener {

    RecyclerView slots;
    TimeSlotsAdapter timeSlotsAdapter;
    ArrayList<UserData> participants;
    /**
     * Local midnight of the chosen day, in milliseconds, passed on as "mDate".
     */
    long mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slots_calendar);
        getSupportActionBar().setTitle("Select Date and Slots");

        // This is null when no participants came with the intent, and the query loop checks for
        // that.
        participants = getIntent().getParcelableArrayListExtra("selected_users_from_AddParticipantActivity");
        slots = findViewById(R.id.slots_recycler);
        CalendarView calendarView = findViewById(R.id.calendar_view);
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        calendarView.setOnDateChangeListener(this);
        Calendar today = Calendar.getInstance();
        // Loads today before any tap. This also creates the timeSlotsAdapter that the Next button
        // reads.
        onSelectedDayChange(calendarView, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        Button next = findViewById(R.id.slots_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only slots picked on the currently shown day count, since each day change
                // replaces the adapter.
                if (timeSlotsAdapter.getSelectedTimeSlots().isEmpty()) {
                    Toast.makeText(SlotsCalendarActivity.this, "Please select a slot", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(SlotsCalendarActivity.this, SuggestTimeSlotsActivity.class);
                // Every extra that came in, such as the title and participants, is copied onto the
                // next screen's intent.
                i.putExtras(getIntent());
                i.putIntegerArrayListExtra("selected_slots", timeSlotsAdapter.getSelectedTimeSlots());
                i.putExtra("mDate", mDate);
                startActivity(i);
            }
        });
    }

    /**
     * Starts the chosen day afresh: empty maps, no selection, and a busy-slot query for the
     * signed-in user and each participant.
     */
    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        Calendar midnight = Calendar.getInstance();
        // clear() zeroes every field, so set(year, month, day) leaves the time at 00:00:00.000
        // local. Picking the 5th therefore gives the instant the 5th begins.
        midnight.clear();
        midnight.set(year, month, dayOfMonth);
        mDate = midnight.getTimeInMillis();

        // Fresh maps keep one day's busy slots from leaking into another. A query still running
        // for an earlier day fills its own old maps, not these.
        HashMap<String, ArrayList<String>> busySlots = new HashMap<>();
        HashMap<String, ArrayList<String>> maybeBusySlots = new HashMap<>();
        timeSlotsAdapter = new TimeSlotsAdapter(this, busySlots, maybeBusySlots);
        slots.setAdapter(timeSlotsAdapter);

        Timestamp day = new Timestamp(midnight.getTime());
        MeetingData meetingData = new MeetingData();
        // The signed-in user's own invites count as busy too. This line expects a current user.
        meetingData.getBusySlotsOfUser(this, FirebaseAuth.getInstance().getCurrentUser().getUid(), day, busySlots, maybeBusySlots);
        if (participants != null) {
            for (UserData user : participants) {
                meetingData.getBusySlotsOfUser(this, user.getF_id(), day, busySlots, maybeBusySlots);
            }
        }
    }

    @Override
    public void getBusySlots() {
        // Redraws rows from the maps that the current adapter holds.
        timeSlotsAdapter.notifyDataSetChanged();
    }
}
