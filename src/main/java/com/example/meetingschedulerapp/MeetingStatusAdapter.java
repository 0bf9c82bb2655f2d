/*
 * Lists a meeting's time slots as cards, or only the chosen slot once the meeting is scheduled.
 * While is_scheduled is null, the row at position p shows slot key status_key[p], shaded by
 * percentage[p]. Tapping a row shows that slot's participants, and a long press selects it. Any
 * non-null is_scheduled, false included, shrinks the list to one row for scheduled_slot_num. The
 * selection is kept in sel_fs, which the caller can read after the meetinginterface callback.
 */
package com.example.meetingschedulerapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.SlotsCalc;
import com.example.meetingschedulerapp.interfaces.SlotParticipants;
import com.example.meetingschedulerapp.interfaces.meetingstatusinterface;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingStatusAdapter extends RecyclerView.Adapter<MeetingStatusAdapter.ViewHolder> {
    SlotsCalc slotsCalc = new SlotsCalc();
    /**
     * These are parallel lists indexed by adapter position: status_key holds each row's slot key
     * and percentage holds its background level.
     */
    ArrayList<Integer> percentage, status_key;
    /**
     * Maps a slot key to the count shown in acceptees. Its size is the row count while
     * unscheduled, so status_key and percentage need at least that many entries.
     */
    HashMap<Integer,Integer> status_map;
    Integer scheduled_slot_num;
    meetingstatusinterface listener;
    SlotParticipants slotParticipants;
    Boolean is_scheduled;
    /**
     * The long-press handler clears this before adding, so it holds at most one position.
     */
    public ArrayList<Integer> sel_fs = new ArrayList<>();
    Context context;
    /**
     * Participant names per slot, keyed by the slot key as a decimal string, such as "12" for key
     * 12.
     */
    HashMap<String, ArrayList<String>> allSlots;

    public MeetingStatusAdapter(Boolean is_scheduled, Integer scheduled_slot_num, ArrayList<Integer> percentage, HashMap<Integer, Integer> status_map, ArrayList<Integer> status_key, HashMap<String, ArrayList<String>> allSlots, Context context, meetingstatusinterface listener, SlotParticipants slotParticipants) {
        this.percentage = percentage;
        this.scheduled_slot_num = scheduled_slot_num;
        this.listener = listener;
        this.slotParticipants = slotParticipants;
        this.is_scheduled = is_scheduled;
        this.status_key = status_key;
        this.context = context;
        this.status_map = status_map;
        this.allSlots = allSlots;
    }

    @Override
    public MeetingStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.status_time.setText(slotsCalc.getSlotTime(status_key.get(position)));
        holder.acceptees.setText(String.valueOf(status_map.get(status_key.get(position))));

        if(is_scheduled==null) {

            holder.status_time9.setText(slotsCalc.getSlotTime(status_key.get(position)));
            // A selected row turns into a green card that shows only status_time9, which carries
            // the same time text as status_time. Visibilities are reset in both branches because
            // recycled holders may still show an earlier row's state.
            if (sel_fs.contains(position)) {
                holder.card_status.setBackgroundResource(R.color.android_green);
                holder.acceptees.setVisibility(View.INVISIBLE);
                holder.status_time.setVisibility(View.INVISIBLE);
                holder.status_time9.setVisibility(View.VISIBLE);
            } else {
                holder.status_time9.setVisibility(View.INVISIBLE);
                holder.status_time.setVisibility(View.VISIBLE);
                holder.acceptees.setVisibility(View.VISIBLE);

                // Keys -1 and -2 each get their own level drawable, and every other key uses
                // status_level. The drawable level, which Android defines over 0 to 10000, is
                // taken from percentage at the same position.
                if (status_key.get(position) == -1) {
                    holder.card_status.setBackgroundResource(R.drawable.status_level_rejected);
                    holder.card_status.getBackground().setLevel(percentage.get(position));
                } else if(status_key.get(position) == -2) {
                        holder.card_status.setBackgroundResource(R.drawable.status_awaited_level);
                        holder.card_status.getBackground().setLevel(percentage.get(position));
                } else {
                    holder.card_status.setBackgroundResource(R.drawable.status_level);
                    holder.card_status.getBackground().setLevel(percentage.get(position));
                    holder.acceptees.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // Only the scheduled slot's time is shown, and the card background is not changed
            // here.
            holder.status_time9.setText(slotsCalc.getSlotTime(scheduled_slot_num));
            holder.status_time.setVisibility(View.INVISIBLE);
            holder.acceptees.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public int getItemCount() {

        if(is_scheduled == null) return status_map.size();

        else return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView card_status;
        TextView acceptees, status_time, status_time9;
        public ViewHolder(View itemView) {
            super(itemView);
            card_status = itemView.findViewById(R.id.card_status);
            acceptees = itemView.findViewById(R.id.acceptees);
            status_time = itemView.findViewById(R.id.status_time);
            status_time9 = itemView.findViewById(R.id.status_time9);
            // Both listeners are attached only if the holder is created in unscheduled mode.
            if(is_scheduled==null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        int pos = getAdapterPosition();
                        if (status_key.get(pos) == -1 || status_key.get(pos) == -2) {

                        } else {
                            // Long-pressing the selected row deselects it, and long-pressing any
                            // other row moves the selection there. notifyDataSetChanged redraws
                            // the old selection before the new position is added, then
                            // notifyItemChanged redraws the pressed row.
                            if (sel_fs.contains(pos)) {

                                sel_fs.clear();
                            } else {
                                sel_fs.clear();
                                notifyDataSetChanged();
                                sel_fs.add(pos);

                            }

                            notifyItemChanged(pos);
                            // Fires after every selection change, including a deselection that
                            // leaves sel_fs empty.
                            listener.meetinginterface();
                        }

                        return false;


                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();


                        if (status_key.get(pos) == -1 || status_key.get(pos) == -2) {
                            Toast.makeText(context, "Not Clickable ", Toast.LENGTH_SHORT).show();


                        } else {

                            ArrayList<String> participants_Slot = allSlots.get(String.valueOf(status_key.get(pos)));


                            // An empty participant list produces no callback.
                            if (!participants_Slot.isEmpty()) {
                                slotParticipants.ParticipantsInThisSlot(participants_Slot);

                            }

                        }


                    }
                });
            }


        }



    }

}
