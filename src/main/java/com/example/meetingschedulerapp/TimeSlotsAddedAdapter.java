/*
 * Lists the slot indexes passed in, one row each, and shows on every row the same meeting date,
 * the slot's time from SlotsCalc, and an icon picked by index range. The index list is held as
 * given, and its size is the row count.
 */
package com.example.meetingschedulerapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.SlotsCalc;
import com.google.firebase.Timestamp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TimeSlotsAddedAdapter extends RecyclerView.Adapter<TimeSlotsAddedAdapter.TimeSlotsHolder> {
    Timestamp mDate;
    ArrayList<Integer> selectedTimeSlots;

    public TimeSlotsAddedAdapter(Timestamp timeStamp, ArrayList<Integer> selectedItems) {
        this.mDate = timeStamp;
        selectedTimeSlots = selectedItems;
    }

    @NonNull
    @Override
    public TimeSlotsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_suggest_time_slots, parent, false);
        return new TimeSlotsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotsHolder holder, int position) {
        // Every row shows the same date, since the adapter holds one meeting date.
        SimpleDateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
        holder.date_day.setText(df.format(mDate.toDate()));
        SlotsCalc slotsCalc = new SlotsCalc();
        holder.slot_time.setText(slotsCalc.getSlotTime(selectedTimeSlots.get(position)));
        // Index ranges choose the icon: 0 to 5 morning, 6 to 13 sunny, 14 to 17 sun, and 18 or
        // above night.
        if (selectedTimeSlots.get(position) <= 5) {
            holder.slot_icon.setImageResource(R.drawable.ic_morning);
        } else if (selectedTimeSlots.get(position) <= 13) {
            holder.slot_icon.setImageResource(R.drawable.ic_baseline_wb_sunny_24);
        } else if (selectedTimeSlots.get(position) <= 17) {
            holder.slot_icon.setImageResource(R.drawable.ic_sun);
        } else {
            holder.slot_icon.setImageResource(R.drawable.ic_baseline_nights_stay_24);
        }
    }


    @Override
    public int getItemCount() {
        // One row per selected slot, so an empty list shows none.
        return selectedTimeSlots.size();
    }

    static class TimeSlotsHolder extends RecyclerView.ViewHolder {
        private ImageView slot_icon;
        private TextView date_day, slot_time;

        public TimeSlotsHolder(@NonNull View itemView) {
            super(itemView);
            date_day = itemView.findViewById(R.id.date_day);
            slot_time = itemView.findViewById(R.id.slot_time);
            slot_icon = itemView.findViewById(R.id.slot_icon);
        }
    }
}
