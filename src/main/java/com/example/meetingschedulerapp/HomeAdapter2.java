/*
 * Shows the meetings the user hosts as cards with the day and month, the title, an
 * accepted-over-total attendee count, and a status icon with slot text. Each tap on a card is
 * reported by adapter position to the Status receiver given to the constructor; in Home, that
 * receiver indexes the same list this adapter shows. Counts come from AttendeesCalc and slot times
 * from SlotsCalc, and both are built fresh on every bind.
 */
package com.example.meetingschedulerapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.calc.SlotsCalc;
import com.example.meetingschedulerapp.interfaces.Status;
import com.example.meetingschedulerapp.model.Invite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HomeAdapter2 extends RecyclerView.Adapter<HomeAdapter2.ViewHolder> {
    ArrayList<Invite> meetingInvites;

    /**
     * An inner, non-static class, so the click listener can reach the adapter's st field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView by_meCard;
        TextView mDayOfMonth;
        TextView month;
        TextView meeting_title2;
        TextView attendees;
        ImageView status;
        TextView slot;
        TextView empty_condition2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDayOfMonth = itemView.findViewById(R.id.home2Date);
            by_meCard=itemView.findViewById(R.id.by_MeCard);
            month=itemView.findViewById(R.id.home2Month);
            meeting_title2=itemView.findViewById(R.id.meeting_title2);
            attendees=itemView.findViewById(R.id.attendees);
            status=itemView.findViewById(R.id.home2status);
            slot=itemView.findViewById(R.id.home2slot);
            empty_condition2 =itemView.findViewById(R.id.empty_condition2);

            //calling interface callback along with the clicked position of an item of home_adapter2

            by_meCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() may be -1 during layout changes; the receiver uses it
                    // directly as a list index, so such a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    st.methodforStatus(getAdapterPosition());
                }
            });



        }
    }

    /**
     * Receives card taps as positions, not Invite objects, so it must index the list this adapter
     * was built with.
     */
    Status st;

    public  HomeAdapter2(ArrayList<Invite> meeting,Status s){
        this.meetingInvites=meeting;
        this.st=s;
    }


    @NonNull
    @Override
    public HomeAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.r_item2, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter2.ViewHolder holder, int position) {

        if(meetingInvites.isEmpty())
        {
            holder.empty_condition2.setVisibility(View.VISIBLE);
        }

        Invite meeting= meetingInvites.get(position);
        holder.meeting_title2.setText(meeting.getM_title());

        //creating date object from timestamp
        Date date = meeting.getM_dateTime().toDate();
        AttendeesCalc ac = new AttendeesCalc(meeting);

        //getting attendees information
        holder.attendees.setText("Attendees: " + ac.getAcceptedInviteCount()+"/"+ac.getTotalAttendees());

        //Setting month and date of meeting
        String month_date_str = new SimpleDateFormat("dd", Locale.getDefault()).format(date);
        holder.mDayOfMonth.setText(month_date_str);

        String month_name = new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
        holder.month.setText(month_name);


        // getScheduled() is a three-state Boolean: null means the decision is still awaited, true
        // means scheduled and false means rejected. Null is tested first because unboxing it in
        // the inner if would throw.
        if(meeting.getScheduled()==null ) {
            holder.status.setImageResource(R.drawable.ic_baseline_access_time_24);
            holder.slot.setText("Awaited");
        }
        else{
            if (meeting.getScheduled()) {
                SlotsCalc sc = new SlotsCalc();
                // Scheduled meetings show the slot's start time with its meridian. mSlot must
                // parse as an integer, or parseInt throws.
                holder.slot.setText("at " + sc.getSlotInitialTimeWithMerdian(Integer.parseInt(meeting.getmSlot())));
                holder.status.setImageResource(R.drawable.done_green_filled);
            }else{
                holder.status.setImageResource(R.drawable.ic_cancel_131964752480594382_0);
                holder.slot.setText("Rejected");
            }
        }
    }

    @Override
    public int getItemCount() {
        return meetingInvites.size();
    }

}
