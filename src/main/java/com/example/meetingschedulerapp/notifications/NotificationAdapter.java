/*
 * Binds stored notifications to list rows and turns each stored time, in milliseconds, into a
 * relative label. setNotify replaces the list as a whole, and the list is read by position both
 * for binding and for swipe deletion. The label is computed against the current clock at bind
 * time, so it only changes when a row is rebound.
 */
package com.example.meetingschedulerapp.notifications;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifyHodler> {

    /**
     * Starts empty, so the list shows no rows until the first setNotify.
     */
    private List<NotifyEntity> notifications = new ArrayList<>();


    // A function getRelativeDateTime converts the normal date format to user friendly date and time format
    private static String getRelativeDateTime(long dateTimeNotif) {
        String simpleFormat = "";
        String dayFormat;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        SimpleDateFormat timeSimpleDateFormat = new SimpleDateFormat(" hh:mm a", Locale.getDefault());
        long time = Calendar.getInstance().getTimeInMillis();
        long startToday = StartOfDay(Calendar.getInstance().getTime());
        long diff = time - dateTimeNotif;


        // Example with now at 14:45: a time of 14:30 today gives a diff of 15 minutes and "15
        // minutes ago"; 09:05 today gives "Today," and the clock time; a time after midnight
        // yesterday gives "Yesterday," and the clock time; a time within the seven days before
        // today gives a day count; anything older gives month, day and year followed by the clock
        // time.
        if (dateTimeNotif > startToday) {
            if (diff < DateUtils.HOUR_IN_MILLIS) {
                int onlyMinute = (int) (diff / DateUtils.MINUTE_IN_MILLIS);
                if (onlyMinute == 0) {
                    // Under one minute the label counts whole seconds, with "Just Now" for
                    // anything below one second.
                    int second = (int) diff / 1000;
                    if (second == 0) {
                        simpleFormat = "Just Now";
                    } else if (second == 1) {
                        simpleFormat = second + " second ago";
                    } else {
                        simpleFormat = second + " seconds ago";
                    }
                } else if (onlyMinute == 1) {
                    simpleFormat = onlyMinute + " minute ago";
                } else if (onlyMinute < 60){
                    simpleFormat = onlyMinute + " minutes ago";
                }
                dayFormat = "";
            } else {
                dayFormat = "Today, ";
            }
        } else if (dateTimeNotif > startToday - DateUtils.DAY_IN_MILLIS) {
            dayFormat = "Yesterday, ";
        } else if (dateTimeNotif > startToday - DateUtils.WEEK_IN_MILLIS) {
            // The count is whole 24-hour periods since the time, not calendar days, so a time 3
            // days and 5 hours ago shows 3.
            int day = (int) (diff / DateUtils.DAY_IN_MILLIS);
            dayFormat = day + " Days ago, ";
        } else {
            dayFormat = simpleDateFormat.format(dateTimeNotif);
        }
        // Without a relative text the time of day follows the day part
        if(simpleFormat.isEmpty()) {
            return dayFormat + timeSimpleDateFormat.format(dateTimeNotif);
        } else {
            return dayFormat + simpleFormat;
        }
    }

    // Helper Function For getRelativeDateTime Function
    public static long StartOfDay(Date date) {
        // Returns midnight at the start of the given date in the default time zone, in
        // milliseconds; the Today, Yesterday and seven-day windows above are measured back from
        // this value.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @NonNull
    @Override
    public NotifyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_notification, parent, false);
        return new NotifyHodler(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setNotify(List<NotifyEntity> notifyList) {
        // The list is kept by reference, not copied, and every row is redrawn.
        notifications = notifyList;
        notifyDataSetChanged();
    }

    public NotifyEntity getNotificationAt(int position) {
        // The position must lie in 0..size-1, otherwise List.get throws, for example on
        // RecyclerView's -1 for a holder that is no longer bound.
        return notifications.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyHodler holder, int position) {
        NotifyEntity notifyEntity = notifications.get(position);
        holder.msgTitle.setText(notifyEntity.getNotificationTitle());
        holder.msgBody.setText(notifyEntity.getNotificationBody());
        // The time text is computed here, so it is only as fresh as the row's last bind.
        holder.msgDateTime.setText(getRelativeDateTime(notifyEntity.getNotificationTime()));
    }

    class NotifyHodler extends RecyclerView.ViewHolder {
        private TextView msgTitle;
        private TextView msgDateTime;
        private TextView msgBody;

        public NotifyHodler(@NonNull View itemView) {
            super(itemView);
            msgTitle = itemView.findViewById(R.id.notification_meeting_title);
            msgDateTime = itemView.findViewById(R.id.notification_meeting_time);
            msgBody = itemView.findViewById(R.id.notification_meeting_body);
        }
    }
}
