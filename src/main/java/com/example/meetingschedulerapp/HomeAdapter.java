/*
 * Shows today's meetings as rows with the title, the slot's start time and meridian, and the
 * host's name. The title and slot come straight from each Invite. The host name needs a Firestore
 * read of the creator's UserData document on every bind, and that read finishes after
 * onBindViewHolder returns.
 */
package com.example.meetingschedulerapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.SlotsCalc;
import com.example.meetingschedulerapp.model.Invite;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

//This class binds data of today's meetings

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    ArrayList<Invite > meetingInvites;
    /**
     * One Firestore handle, shared by every bind, for the host-name lookups.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    public  HomeAdapter(ArrayList<Invite> meeting){
        this.meetingInvites=meeting;
    }


    @NonNull
    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.r_item, parent,false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.ViewHolder holder, int position) {

        if(meetingInvites.size() < 1){
            holder.empty_condition.setVisibility(View.VISIBLE);
        }

        Invite meeting= meetingInvites.get(position);
        holder.meetingTitleTv.setText(meeting.getM_title());
        SlotsCalc sc = new SlotsCalc();
        // mSlot is stored as text and parsed into the slot number that SlotsCalc maps to a
        // meridian and a start time. A value that is not a plain integer makes parseInt throw
        // NumberFormatException.
        holder.meridian2.setText(sc.getSlotMerdian(Integer.parseInt(meeting.getmSlot())));
        holder.time.setText(sc.getSlotInitialTime(Integer.parseInt(meeting.getmSlot())));

        //getting the details of the host name
        DocumentReference docRef = db.collection("UserData").document(meeting.getCreator_id());
        // The host name arrives asynchronously. The row stays blank until then, and an answer for
        // a host the recycled holder no longer shows is dropped.
        holder.meetingHost.setText("");
        holder.meetingHost.setTag(meeting.getCreator_id());
        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // Compares with the meeting captured when this bind ran. If the holder has since
                // been rebound to a meeting by another creator, its tag differs and this answer is
                // skipped. Two meetings by the same creator pass the test, which does no harm
                // because the name is the same.
                if (!meeting.getCreator_id().equals(holder.meetingHost.getTag())) return;
                // Only success is handled: if the read fails, the row keeps the blank text. A
                // document with no name field gives null here, which shows as "hosted by null".
                String hostedBy = documentSnapshot.getString("name");
                holder.meetingHost.setText("hosted by " + hostedBy);
            }

        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor, which is used without
        // copying.
        return meetingInvites.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView meetingTitleTv;
        TextView meetingHost;
        TextView meridian2;
        TextView time;
        TextView empty_condition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            meetingTitleTv = itemView.findViewById(R.id.meeting_title);
            meetingHost = itemView.findViewById(R.id.meeting_host);
            meridian2=itemView.findViewById(R.id.am_r_pm);
            time=itemView.findViewById(R.id.in_box_time);
            empty_condition=itemView.findViewById(R.id.empty_condition);

        }
    }
}
