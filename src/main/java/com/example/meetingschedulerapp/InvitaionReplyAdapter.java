/*
 * Lists meeting time slots as boxes whose background level reflects acceptance, in one of two
 * modes set by accept_condition. In mode 0, rows follow status_key: each row shows the slot time
 * and its acceptee count from status_map, and taps toggle the row's position in selected_times,
 * which the caller reads back. In mode 1, rows follow slots_sel_by_me and show the current user's
 * slots, the level is looked up through status_key, and taps do nothing. percentage is always
 * indexed in status_key order.
 */
package com.example.meetingschedulerapp;

import android.content.Context;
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

public class InvitaionReplyAdapter extends RecyclerView.Adapter<InvitaionReplyAdapter.ViewHolder> {

    /**
     * Slot keys in row order for mode 0; percentage follows the same order.
     */
    public ArrayList<Integer> status_key;
    /**
     * Maps each slot key to its acceptee count. Its size is the mode 0 row count, so it must have
     * as many entries as status_key.
     */
    HashMap<Integer, Integer> status_map;
    SlotsCalc slotsCalc=new SlotsCalc();
    /**
     * Holds row positions, not slot keys; a caller turns them into slots through status_key.
     */
    public ArrayList<Integer> selected_times = new ArrayList<>();
    Context context;
    /**
     * Per-slot values passed to Drawable.setLevel to draw the share of acceptances in the box
     * background.
     */
    ArrayList<Integer> percentage;
    ArrayList<Integer> slots_sel_by_me;
    int accept_condition;
    /*
    accept condition is used for deciding whether the recycler view is indicating overall percentage of acceptance or the percentage accepted by
    the current user


    accept_condition=0 for indicating overall percentage acceptance
    accept_condition=1 for indicating slots selected by current users

    */

    public InvitaionReplyAdapter(Context con, ArrayList<Integer> percent, HashMap<Integer, Integer> stat_map, ArrayList<Integer> stat_key,ArrayList<Integer> slots_sel_me,int accept_condition) {
        this.context = con;
        this.status_key = stat_key;
        this.status_map = stat_map;
        this.percentage = percent;
        this.accept_condition=accept_condition;
        this.slots_sel_by_me=slots_sel_me;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //textview variables slot_time2 and slot_time3
        TextView slot_time2;
        TextView slot_time3;
        CardView select_slot;
        TextView accepteess2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            accepteess2 = itemView.findViewById(R.id.acceptees2);
            select_slot = itemView.findViewById(R.id.select_slot);
            slot_time2 = itemView.findViewById(R.id.slot_time2);
            slot_time3 = itemView.findViewById(R.id.slot_time3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (accept_condition == 0) {
                        int position = getAdapterPosition();
                        // Integer.valueOf forces the remove(Object) overload. With selected_times
                        // [5, 3], tapping row 3 removes the value 3 and leaves [5], whereas
                        // remove(3) would treat 3 as an index and throw.
                        if (selected_times.contains(position)) {
                            selected_times.remove(Integer.valueOf(position));
                        } else {
                            selected_times.add(position);
                        }
                        // Rebinds only this row, so onBindViewHolder redraws its selected or
                        // unselected look.
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public InvitaionReplyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_slot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvitaionReplyAdapter.ViewHolder holder, int position) {
        if(accept_condition==0) {
            // Both text views get the same time, and the selection state below decides which one
            // is visible.
            holder.slot_time2.setText(slotsCalc.getSlotTime(status_key.get(position)));
            holder.slot_time3.setText(slotsCalc.getSlotTime(status_key.get(position)));

            // making each textview show the no. of acceptees corresponding to which we will show the percentage in background color of the box

            String acceptees = String.valueOf(status_map.get(status_key.get(position)));
            holder.accepteess2.setText(acceptees);

            // A selected row switches to slot_time3 on a solid primary-colour box and hides the
            // count. slot_time2 is set to INVISIBLE rather than GONE, so it keeps its space.
            if (selected_times.contains(position)) {
                holder.slot_time3.setVisibility(View.VISIBLE);
                holder.slot_time2.setVisibility(View.INVISIBLE);
                holder.accepteess2.setVisibility(View.GONE);

                holder.select_slot.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.accepteess2.setVisibility(View.VISIBLE);
                holder.slot_time2.setVisibility(View.VISIBLE);
                holder.slot_time3.setVisibility(View.GONE);
                // The level drawable is set again on every unselected bind because a recycled
                // holder may still carry the solid colour from a selected row. The level then
                // comes from percentage at this position.
                holder.select_slot.setBackgroundResource(R.drawable.status_level2);
                holder.select_slot.getBackground().setLevel(percentage.get(position));
            }
        }

        // showing current user's selected slots
        if(accept_condition==1)
        {
            // Mode 1 shows one row per slot the current user picked, always using the level
            // drawable and never the second time view.
            holder.slot_time2.setText(slotsCalc.getSlotTime(slots_sel_by_me.get(position)));
            holder.slot_time3.setVisibility(View.GONE);
            holder.select_slot.setBackgroundResource(R.drawable.status_level2);
            // percentage is indexed like status_key, so the row's slot key is looked up there.
            holder.select_slot.getBackground().setLevel(percentage.get(status_key.indexOf(slots_sel_by_me.get(position))));
            holder.accepteess2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Mode 1 counts the user's slots; any other value counts the entries in status_map.
        if(accept_condition==1)
        {
            return slots_sel_by_me.size();
        }
        else
        {
            return status_map.size();
        }
    }
}
