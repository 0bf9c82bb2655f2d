/*
 * Shows the recently chosen participants in a horizontal row, each with a photo, a name and a tick
 * when selected, and filters them by name. It keeps the caller's recent list as its own and also
 * keeps a copy taken at construction. Filtering rebuilds the held list in place from that copy. A
 * tap flips the row's tick at once and then reports the user's email through TickInterface, which
 * holds the selection state.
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
import com.example.meetingschedulerapp.interfaces.TickInterface;
import com.example.meetingschedulerapp.model.UserData;

import java.util.ArrayList;

public class AddParticipantHorizontalAdapter extends RecyclerView.Adapter<AddParticipantHorizontalAdapter.ViewHolderHorizontal> implements Filterable {

    private Context context;
    /**
     * Shared with the caller; filtering clears and refills this same object, so the caller's
     * reference sees the filtered rows.
     */
    ArrayList<UserData> mParticipants ;
    /**
     * Shallow copy made at construction that every filter starts from. It holds the same UserData
     * objects, so flags set through the shared list show here too.
     */
    ArrayList<UserData> mParticipantsFull ;
    /**
     * Receives the taps on this adapter's rows.
     */
    TickInterface tickInterface;


    public class ViewHolderHorizontal extends RecyclerView.ViewHolder {
        public CheckBox checkbox_participants;
        public TextView user_name;
        public ImageView user_image_horizontal;
        public View entireUserClickHori;
        public ImageView tick;

        public ViewHolderHorizontal(View itemView)
        {
            super(itemView);
            tick = itemView.findViewById(R.id.tick);
            user_image_horizontal = itemView.findViewById(R.id.user_image_horizontal);
            user_name = itemView.findViewById(R.id.user_name_horizontal);
            entireUserClickHori = itemView.findViewById(R.id.entire_user_click_hori);

            entireUserClickHori.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email;
                    // getAdapterPosition is NO_POSITION (-1) while a layout change is pending; such
                    // a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    email = mParticipants.get(getAdapterPosition()).getEmail();
                    // The tick is set to the state this tap will produce, read before tickedMethod
                    // flips the flag.
                    if( mParticipants.get(getAdapterPosition()).isSelected() ) {
                        tick.setVisibility(View.GONE);
                    }
                    else {
                        tick.setVisibility(View.VISIBLE);
                    }
                    tickInterface.tickedMethod(email);
                }
            });

        }
    }

    public AddParticipantHorizontalAdapter(Context context, ArrayList<UserData> participants, TickInterface tickInterface) {
        this.context = context;
        this.mParticipants = participants;
        this.mParticipantsFull = new ArrayList<>(mParticipants);
        this.tickInterface = tickInterface;
    }

    @Override
    public ViewHolderHorizontal onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_recent_participant_list, parent, false);

        return new ViewHolderHorizontal(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderHorizontal holder, int position) {

        // Position indexes the list as currently filtered.
        UserData currentParticipant = mParticipants.get(position);

        Glide.with(context).load(currentParticipant.getPhoto_url())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_baseline_person_pin_24)
                .into(holder.user_image_horizontal);

        holder.user_name.setText(currentParticipant.getName());
        // Both branches set visibility because a recycled holder keeps the tick state of the row
        // it showed before.
        if(currentParticipant.isSelected())
            holder.tick.setVisibility(View.VISIBLE);
        else
            holder.tick.setVisibility(View.GONE);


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

            // A null or empty query restores every entry. A query of only spaces has length above
            // zero but trims to an empty pattern, which every name contains, so all entries match.
            if(constraint == null || constraint.length()==0)
                participantSearchList.addAll(mParticipantsFull);
            else
            {
                String searchPattern = constraint.toString().toLowerCase().trim();
                for(UserData p : mParticipantsFull)
                {
                    // The match ignores case on both sides, for example " Jo " becomes "jo" and
                    // matches any name containing "jo", "JO" or "Jo".
                    if((p.getName().toLowerCase()).contains(searchPattern))
                        participantSearchList.add(p);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = participantSearchList;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Clearing and refilling keeps the object the activity holds, rather than swapping in
            // a new list, so the activity's lookups follow the filter.
            mParticipants.clear();
            mParticipants.addAll((ArrayList)results.values);
            notifyDataSetChanged();

        }
    };
}
