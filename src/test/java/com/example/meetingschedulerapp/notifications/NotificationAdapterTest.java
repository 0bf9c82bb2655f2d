/*
 * Checks that NotificationAdapter labels each notification's time relative to the current moment.
 * Six entries, from 300 ms to ten days old, are bound one at a time into fresh view holders. Each
 * holder's time TextView must show the matching label, from "Just Now" through a full date.
 */
package com.example.meetingschedulerapp.notifications;

import static com.example.meetingschedulerapp.AppFixture.atLocalTime;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.meetingschedulerapp.AppFixture;
import com.example.meetingschedulerapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationAdapterTest extends AppFixture {

    @Test
    public void timesReadRelativeToNow() {
        // This runs before now is read, so every time below is relative to whatever clock it sets.
        // The two-hour entry keeps its "Today" label only if that moment is after 02:00.
        atLocalTime(14, 10);
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        long day = 24 * hour;
        // The offsets are 300 ms, 5 minutes, 2 hours, 1 day, 3 days and 10 days; index i here
        // pairs with expected[i].
        long[] times = {now - 300, now - 5 * 60000L, now - 2 * hour, now - day, now - 3 * day, now - 10 * day};
        List<NotifyEntity> entities = new ArrayList<>();
        for (long time : times) {
            entities.add(new NotifyEntity("title", "body", time));
        }
        NotificationAdapter adapter = new NotificationAdapter();
        adapter.setNotify(entities);

        // The pattern's leading space is the only gap between date and time in the ten-day label,
        // which joins them with no comma.
        SimpleDateFormat clock = new SimpleDateFormat(" hh:mm a", Locale.getDefault());
        String[] expected = {"Just Now", "5 minutes ago", "Today, " + clock.format(times[2]), "Yesterday, " + clock.format(times[3]),
                "3 Days ago, " + clock.format(times[4]),
                new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(times[5]) + clock.format(times[5])};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < times.length; i++) {
            // A new holder for each position keeps text from an earlier binding out of the
            // assertion.
            NotificationAdapter.NotifyHodler holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i], ((TextView) holder.itemView.findViewById(R.id.notification_meeting_time)).getText().toString());
        }
    }
}
