/*
 * Checks the name filters of both participant adapters. Each adapter narrows the very list passed
 * to its constructor, so the test reads the result from that list. Android filters run on a worker
 * thread, so every check waits on the list's size.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;

import com.example.meetingschedulerapp.model.UserData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ParticipantFiltersTest extends AppFixture {

    /**
     * Each user's f_id is the lowercased name, and the name is kept as given.
     */
    private static ArrayList<UserData> users(String... names) {
        ArrayList<UserData> users = new ArrayList<>();
        for (String name : names) {
            UserData user = new UserData();
            user.setF_id(name.toLowerCase());
            user.setName(name);
            users.add(user);
        }
        return users;
    }

    private static List<String> names(List<UserData> users) {
        List<String> names = new ArrayList<>();
        for (UserData user : users) {
            names.add(user.getName());
        }
        return names;
    }

    @Test
    public void bothListsMatchNamesWithoutCaseAndAnEmptyQueryRestores() throws Exception {
        ArrayList<UserData> all = users("Bob", "Alice", "Nabokov");
        AddParticipantsAdapter everyone = new AddParticipantsAdapter(RuntimeEnvironment.getApplication(), all, position -> { });
        // The query is trimmed and matched anywhere in the name, ignoring case: "bo" hits Bob and
        // Nabokov but not Alice.
        everyone.getFilter().filter("BO ");
        waitUntil(() -> all.size() == 2);
        assertEquals(List.of("Bob", "Nabokov"), names(all));
        // An empty query restores all three names.
        everyone.getFilter().filter("");
        waitUntil(() -> all.size() == 3);

        ArrayList<UserData> recent = users("Alice", "Bob");
        AddParticipantHorizontalAdapter recents = new AddParticipantHorizontalAdapter(RuntimeEnvironment.getApplication(), recent, email -> { });
        recents.getFilter().filter("aL");
        waitUntil(() -> recent.size() == 1);
        assertEquals(List.of("Alice"), names(recent));
        // A null query restores the full recent list.
        recents.getFilter().filter(null);
        waitUntil(() -> recent.size() == 2);
    }
}
