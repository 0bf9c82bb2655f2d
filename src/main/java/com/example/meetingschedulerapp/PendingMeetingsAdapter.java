/*
 * Binds each pending invite to a row with its title, day and month, the host's name and a border
 * colored by the user's reply. The host name is read from the creator's document in the Firestore
 * UserData collection and arrives after binding. Row taps go to the PendingInterface listener as
 * positions, which PendingMeetings resolves against its own list.
 */
package com.example.meetingschedulerapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.interfaces.PendingInterface;
import com.example.meetingschedulerapp.model.Invite;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PendingMeetingsAdapter extends RecyclerView.Adapter<PendingMeetingsAdapter.ViewHolder> {

    /**
     * One Firestore instance serves every host-name lookup this adapter makes.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    PendingInterface listener;
    /**
     * The same list object the caller passed in, so positions here match the positions in the
     * caller's list.
     */
    ArrayList<Invite> pendingInvites;

    public PendingMeetingsAdapter(ArrayList<Invite> pendingInvites, PendingInterface listener) {
        this.pendingInvites = pendingInvites;
        this.listener = listener;
    }

    @Override
    public PendingMeetingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pen_r_item, parent, false);
        return new PendingMeetingsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Invite inv = pendingInvites.get(position);

        holder.meetingTitle.setText(inv.getM_title());
        Date date = inv.getM_dateTime().toDate();
        // The attendees field is always cleared and never filled by this adapter.
        holder.meetingAttendees.setText("");

        // Both formats use the device's default locale. A meeting on 5 March in an English locale
        // gives "05" and "Mar".
        holder.meetingDayOfMonth.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(date));

        holder.meetingMonth.setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(date));


        // The host name loads asynchronously. The row stays blank until then, and an answer for a
        // host the recycled holder no longer shows is dropped. A missing name shows as
        // "invited by null".
        holder.meetingHost.setText("");
        // The tag records which creator this holder currently expects a name for. Two invites from
        // the same creator share a tag, so a late answer for either one still writes the correct
        // name.
        holder.meetingHost.setTag(inv.getCreator_id());
        db.collection("UserData").document(inv.getCreator_id()).get().addOnSuccessListener(
                new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // inv is the invite captured at bind time, so this compares its creator
                        // with whatever the holder now shows.
                        if (!inv.getCreator_id().equals(holder.meetingHost.getTag())) return;
                        String hostName = documentSnapshot.getString("name");
                        holder.meetingHost.setText("invited by " + hostName);
                    }
                });

        AttendeesCalc attendeesCalc = new AttendeesCalc(inv);
        // Acceptance is checked first: green if accepted, red if rejected, and yellow when neither
        // applies.
        if (attendeesCalc.meetingAcceptedByMe()) {
            holder.pen_box.setBackgroundResource(R.drawable.border_green);
        } else if (attendeesCalc.meetingRejectedByMe()) {
            holder.pen_box.setBackgroundResource(R.drawable.border_red);
        } else {
            holder.pen_box.setBackgroundResource(R.drawable.border_yellow);
        }

    }

    @Override
    public int getItemCount() {
        return pendingInvites.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout pen_box;
        TextView meetingTitle, meetingHost, meetingAttendees,meetingDayOfMonth,meetingMonth;
        public View pendEntireUserClick;

        public ViewHolder(View itemView)
        {
            super(itemView);
            pen_box = itemView.findViewById(R.id.pen_box);
            meetingTitle = itemView.findViewById(R.id.pending_meeting_title);
            meetingHost = itemView.findViewById(R.id.pending_meeting_host);
            meetingAttendees = itemView.findViewById(R.id.pending_meeting_attendees);
            meetingDayOfMonth=itemView.findViewById((R.id.pending_meeting_dayOfMonth));
            meetingMonth=itemView.findViewById((R.id.pending_meeting_month));
            // Clicks are listened for on the view with id pen_r_item found in the inflated row.
            pendEntireUserClick = itemView.findViewById(R.id.pen_r_item);
            pendEntireUserClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) during a layout change; such a
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.methodForPending(getAdapterPosition());
                }
            });

        }
    }

}
