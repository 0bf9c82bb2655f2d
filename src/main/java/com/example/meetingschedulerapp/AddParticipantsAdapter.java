/*
 * Shows every candidate user in a vertical list with a photo, a name and a checkbox, and filters
 * them by name. A row tap passes the row's position to CheckboxInterface, which flips the user's
 * selected flag. onBindViewHolder then draws the checkbox from that flag. The held list belongs to
 * the caller and is filtered in place from a copy taken at construction.
 */
package com.example.meetingschedulerapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.meetingschedulerapp.interfaces.CheckboxInterface;
import com.example.meetingschedulerapp.model.UserData;

import java.util.ArrayList;

class AddParticipantsAdapter extends RecyclerView.Adapter<AddParticipantsAdapter.ViewHolder> implements Filterable{
    private Context context;
    /**
     * Shared with the caller; the filter clears and refills it, so positions reported by taps
     * match the caller's view of it.
     */
    public ArrayList<UserData> mParticipants ;
    /**
     * Shallow copy taken at construction and the source for every filter; the UserData objects are
     * shared, so selection flags stay visible after filtering.
     */
    ArrayList<UserData> mParticipantsFull;
    /**
     * Receives the taps on this adapter's rows.
     */
    CheckboxInterface checkboxInterface;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox_participants;
        public TextView user_name;
        public ImageView user_image;
        public View entireUserClick;
        public int adapterPos = getAdapterPosition();

        public ViewHolder(View itemView)
        {
            super(itemView);
            checkbox_participants = itemView.findViewById(R.id.checkbox_participants);
            user_name = itemView.findViewById(R.id.user_name);
            user_image = itemView.findViewById(R.id.user_image);
            entireUserClick = itemView.findViewById(R.id.entire_user_click);
            entireUserClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position in the currently filtered list. The receiver must index
                    // that same list. A tap while it is NO_POSITION, during pending layout changes,
                    // is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    checkboxInterface.methodForCheckbox(getAdapterPosition());
                }
            });
        }
    }

    public AddParticipantsAdapter(Context context, ArrayList<UserData> participants, CheckboxInterface checkboxInterface)
    {
        this.mParticipants = participants;
        // The copy must be taken before any filtering, since filtering empties and rebuilds
        // mParticipants from it.
        this.mParticipantsFull = new ArrayList<>(mParticipants);
        this.context = context;
        this.checkboxInterface = checkboxInterface;
    }

    @Override
    public AddParticipantsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_participant_list, parent, false);

            return new ViewHolder(v);
        }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {

        UserData currentParticipant = mParticipants.get(position);

        holder.user_name.setText(currentParticipant.getName());
        Glide.with(context).load(currentParticipant.getPhoto_url())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_baseline_person_pin_24)
                .into(holder.user_image);
        // The checkbox only mirrors the model flag. Setting it on every bind also resets a
        // recycled holder that last showed another user.
        holder.checkbox_participants.setChecked( currentParticipant.isSelected() );

    }

    @Override
    public int getItemCount() {
        return mParticipants.size();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<UserData> participantSearchList = new ArrayList<>();

            // A null or empty query restores everyone. A query of only spaces trims to an empty
            // pattern, which every name contains.
            if(constraint == null || constraint.length()==0)
                participantSearchList.addAll(mParticipantsFull);
            else
            {
                // Lowercasing both the pattern and each name makes the match ignore case, so " Jo
                // " searches for "jo" anywhere in the name.
                String searchPattern = constraint.toString().toLowerCase().trim();
                for(UserData p : mParticipantsFull)
                {
                    if((p.getName().toLowerCase()).contains(searchPattern))
                    {
                        participantSearchList.add(p);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = participantSearchList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Refilling the same list object keeps the caller's reference valid;
            // notifyDataSetChanged redraws every row because positions may all have moved.
            mParticipants.clear();
            mParticipants.addAll((ArrayList)results.values);
            notifyDataSetChanged();

        }
    };

}
