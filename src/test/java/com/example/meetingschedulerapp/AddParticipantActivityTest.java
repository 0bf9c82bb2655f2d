/*
 * Tests AddParticipantActivity with three users and one recent participant stored in TinyDB. It
 * checks the sorted lists, how a selection in one list shows in the other, the guard against an
 * empty choice, and the intent handed to SlotsCalendarActivity.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.UserData;
import com.mukesh.tinydb.TinyDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AddParticipantActivityTest extends AppFixture {

    @Test
    public void selectsOtherUsersAndRecentOnes() {
        // Each user() call signs in, so Ravi, created last, is the current user when the activity
        // starts. That is why the full list holds only two rows.
        String kiran = user("Kiran");
        user("Hema");
        String ravi = user("Ravi");
        UserData recent = new UserData();
        recent.setF_id(kiran);
        recent.setName("Kiran");
        recent.setEmail("kiran@example.com");
        // Stored under the key the activity reads for the horizontal recent list.
        new TinyDB(RuntimeEnvironment.getApplication()).putListObject("recentParticipantsDB", new ArrayList<Object>(List.of(recent)));

        AddParticipantActivity activity = start(AddParticipantActivity.class,
                new Intent().putExtra("meeting_title", "Planning").putExtra("meeting_desc", "Next quarter"));
        RecyclerView all = activity.findViewById(R.id.recycler_view);
        // Rows sort by name, so Hema comes before Kiran.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("Hema", text(row(all, 0), R.id.user_name));
        assertEquals("Kiran", text(row(all, 1), R.id.user_name));
        RecyclerView recents = activity.findViewById(R.id.recycler_view_horizontal);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recentlyContactedTextView).getVisibility());
        assertEquals("Kiran", text(row(recents, 0), R.id.user_name_horizontal));

        click(activity.findViewById(R.id.participants_done));
        assertEquals("Please Select A User First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping recent Kiran also checks row 1 of the full list, because users compare equal by
        // id.
        click(row(recents, 0).findViewById(R.id.entire_user_click_hori));
        assertEquals(View.VISIBLE, row(recents, 0).findViewById(R.id.tick).getVisibility());
        assertTrue(((CheckBox) row(all, 1).findViewById(R.id.checkbox_participants)).isChecked());
        // Two taps on Hema select and then unselect her, which leaves Kiran as the only choice.
        click(row(all, 0).findViewById(R.id.entire_user_click));
        click(row(all, 0).findViewById(R.id.entire_user_click));
        assertFalse(((CheckBox) row(all, 0).findViewById(R.id.checkbox_participants)).isChecked());

        click(activity.findViewById(R.id.participants_done));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlotsCalendarActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<UserData> chosen = next.getParcelableArrayListExtra("selected_users_from_AddParticipantActivity");
        assertEquals(1, chosen.size());
        assertEquals(kiran, chosen.get(0).getF_id());
        assertEquals("Planning", next.getStringExtra("meeting_title"));
        // The default of true means false can only come from the intent, since a participant was
        // chosen.
        assertFalse(next.getBooleanExtra("OnlyMe", true));
        // The static map holds the tokens of every stored user, including Ravi, the signed-in
        // user.
        assertEquals("token-Kiran", AddParticipantActivity.participants.get(kiran));
        assertEquals("token-Ravi", AddParticipantActivity.participants.get(ravi));
    }
}
