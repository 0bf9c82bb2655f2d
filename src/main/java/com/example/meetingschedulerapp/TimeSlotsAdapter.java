/*
 * Shows a fixed list of 20 slot rows, labels each through SlotsCalc and colors it using two maps
 * keyed by slot index strings: not available, and maybe available. Tapping a row adds or removes
 * its position in selectedTimeSlots. While the not-available map is set, slots in it can't be
 * toggled. getSelectedTimeSlots hands the caller the same live list.
 */
package com.example.meetingschedulerapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.SlotsCalc;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.TimeSlotsViewHolder> {
    Context context;
    /**
     * Holds positions in tap order; it is the list getSelectedTimeSlots returns.
     */
    ArrayList<Integer> selectedTimeSlots = new ArrayList<>();
    /**
     * Keys are slot positions as strings; the values are not read here.
     */
    HashMap<String, ArrayList<String>> notAvailableTimeSlots, maybeAvailableTimeSlots;

    public TimeSlotsAdapter(Context context, HashMap<String, ArrayList<String>> map, HashMap<String, ArrayList<String>> maybe) {
        this.context = context;
        this.notAvailableTimeSlots = map;
        this.maybeAvailableTimeSlots = maybe;
    }

    public ArrayList<Integer> getSelectedTimeSlots() {
        return this.selectedTimeSlots;
    }

    @NonNull
    @Override
    public TimeSlotsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_time_slots, parent, false);
        return new TimeSlotsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotsViewHolder holder, int position) {
        // The white "Available" state is set first, since recycled views keep the last row's look.
        SlotsCalc slotsCalc = new SlotsCalc();
        holder.slot_time.setText(slotsCalc.getSlotTime(position));
        holder.card_time_slot.setCardBackgroundColor(Color.WHITE);
        holder.slot_desc.setText("Available");
        if (notAvailableTimeSlots.containsKey(String.valueOf(position))) {
            holder.slot_desc.setText("Not Available");
            holder.card_time_slot.setCardBackgroundColor(Color.LTGRAY);
        } else {
            if (maybeAvailableTimeSlots.containsKey(String.valueOf(position))) {
                holder.slot_desc.setText("may be Available");
                holder.card_time_slot.setCardBackgroundColor(Color.parseColor("#FFA500"));
            }
        }
        // Pink for selected wins over every other state; else the orange for maybe-available is
        // reapplied, unless the slot is also not available.
        if (selectedTimeSlots.contains(position))
            holder.card_time_slot.setCardBackgroundColor(context.getResources().getColor(R.color.colorPink));
        else {
            if (maybeAvailableTimeSlots.containsKey(String.valueOf(position)) && !notAvailableTimeSlots.containsKey(String.valueOf(position)))
                holder.card_time_slot.setCardBackgroundColor(Color.parseColor("#FFA500"));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20, whatever the maps hold.
        return 20;
    }

    public class TimeSlotsViewHolder extends RecyclerView.ViewHolder {
        TextView slot_time, slot_desc;
        CardView card_time_slot;

        public TimeSlotsViewHolder(@NonNull View itemView) {
            super(itemView);
            slot_time = itemView.findViewById(R.id.txt_time_slot);
            slot_desc = itemView.findViewById(R.id.txt_time_slot_description);
            card_time_slot = itemView.findViewById(R.id.card_time_slot);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (notAvailableTimeSlots != null) {
                        // unavailable slots cannot be selected
                        if (!notAvailableTimeSlots.containsKey(String.valueOf(pos))) {
                            if (selectedTimeSlots.contains(pos))
                                selectedTimeSlots.remove((Integer) pos);
                            else
                                selectedTimeSlots.add(pos);
                            notifyItemChanged(getAdapterPosition());
                        }
                    } else {
                        if (selectedTimeSlots.contains(pos))
                            selectedTimeSlots.remove((Integer) pos);
                        else
                            selectedTimeSlots.add(pos);
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }
    }
}
