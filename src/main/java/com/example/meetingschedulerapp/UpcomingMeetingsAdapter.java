/*
 * Binds the filtered Invite list to up_r_item rows. Each bind fills the title, day of month, short
 * month name and invitee count from the Invite. It then fetches the creator's name from the
 * Firestore UserData collection, using creator_id as the document id, and writes that name into
 * the host field when the fetch returns. The holder caches the five TextViews, so findViewById
 * runs once per inflated row rather than on every bind.
 */
package com.example.meetingschedulerapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.Invite;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UpcomingMeetingsAdapter extends RecyclerView.Adapter<UpcomingMeetingsAdapter.ViewHolder> {
    /**
     * The list is held by reference, and both getItemCount and onBindViewHolder read it directly,
     * so later changes to the list only appear after a RecyclerView notify call.
     */
    private ArrayList<Invite> up_list;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    UpcomingMeetingsAdapter(ArrayList<Invite> up_list) {
        this.up_list = up_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_r_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Invite invite = up_list.get(position);
        holder.meetingTitle.setText(invite.getM_title());

        Date date = invite.getM_dateTime().toDate();
        // A new formatter is built on each bind in the device locale. "dd" pads the day to two
        // digits, so the 5th shows as 05, and "MMM" gives the abbreviated month name, such as Mar
        // in English.
        holder.meetingDayOfMonth.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(date));

        holder.meetingMonth.setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(date));

        // Counts every key in invitedTo whatever its reply value, so accepted, rejected and
        // awaited invitees are all included.
        holder.meetingAttendees.setText("Attendees: " + invite.getInvitedTo().size());


        String creator_id = invite.getCreator_id();
        // The host name is fetched for every bind, including rebinds after scrolling. Until the
        // fetch succeeds, or if it fails, the host text stays blank, and an answer for a host the
        // recycled holder no longer shows is dropped.
        holder.meetingHost.setText("");
        // The tag records which creator this holder is waiting on, for the comparison in
        // onSuccess.
        holder.meetingHost.setTag(creator_id);
        db.collection("UserData").document(creator_id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (!creator_id.equals(holder.meetingHost.getTag())) return;
                String creator_name = documentSnapshot.getString("name");
                holder.meetingHost.setText("hosted by " + creator_name);
            }
        });

    }

    @Override
    public int getItemCount() {
        return up_list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView meetingTitle;
        TextView meetingHost;
        TextView meetingAttendees;
        TextView meetingDayOfMonth;
        TextView meetingMonth;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            meetingTitle = itemView.findViewById(R.id.upcoming_meeting_title);
            meetingHost = itemView.findViewById(R.id.upcoming_meeting_host);
            meetingAttendees = itemView.findViewById(R.id.upcoming_meeting_attendees);
            meetingDayOfMonth = itemView.findViewById(R.id.upcoming_meeting_dayOfMonth);
            meetingMonth = itemView.findViewById(R.id.upcoming_meeting_month);

        }
    }
}
