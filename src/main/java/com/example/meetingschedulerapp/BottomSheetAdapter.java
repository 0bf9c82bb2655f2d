/*
 * Binds a list of UserData participants into rows of the bottom_sheet_participant_list layout,
 * each showing the participant's name and photo. The constructor keeps the caller's list and
 * context, onCreateViewHolder inflates a row, and onBindViewHolder fills it by position. The list
 * is held by reference, not copied, so changes to it appear only after the caller notifies the
 * adapter.
 */
package com.example.meetingschedulerapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.meetingschedulerapp.model.UserData;

import java.util.ArrayList;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>{
    ArrayList<UserData> allParticipants;
    private Context context;
    public BottomSheetAdapter(Context context, ArrayList<UserData> attendees) {
        this.allParticipants=attendees;
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_participant_list,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserData participant=allParticipants.get(position);
        holder.bottom_sheet_user_name.setText(participant.getName());

        // Glide loads the photo URL into the ImageView with a circular crop and shows the
        // person-pin drawable until the image arrives. The request is tied to the context passed
        // to the constructor, so it follows that context's lifecycle.
        Glide.with(context)
                .load(participant.getPhoto_url())
                .apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_baseline_person_pin_24)
                .into(holder.bottom_sheet_user_image);
    }

    @Override
    public int getItemCount() {
        // The row count is the participant list size, so an empty list gives zero rows.
        if(allParticipants.isEmpty())
            return 0;
        else
            return allParticipants.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bottom_sheet_user_name;
        public ImageView bottom_sheet_user_image;

        public ViewHolder(View itemView) {
            super(itemView);
            bottom_sheet_user_name=itemView.findViewById(R.id.bottom_sheet_user_name);
            bottom_sheet_user_image=itemView.findViewById(R.id.bottom_sheet_user_image);
        }
    }

}
