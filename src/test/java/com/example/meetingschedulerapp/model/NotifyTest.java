/*
 * Checks that a Notify request posts the token array as registration_ids and the title and body
 * under notification, read back from the request the fcm stub received.
 */
package com.example.meetingschedulerapp.model;

import static org.junit.Assert.assertEquals;

import com.example.meetingschedulerapp.AppFixture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class NotifyTest extends AppFixture {

    @Test
    public void postsTheTokensAndTheNotificationToTheSendUrl() throws Exception {
        new Notify(new JSONArray(List.of("token-Hema", "token-Kiran")), "Ravi has invited you", "Planning").execute();
        // Waits for one request to reach the fcm stub, up to the given time, and parses its body.
        JSONObject sent = new JSONObject(fcm.received(1, 5000).get(0));
        assertEquals(new JSONArray(List.of("token-Hema", "token-Kiran")).toString(), sent.getJSONArray("registration_ids").toString());
        assertEquals("Ravi has invited you", sent.getJSONObject("notification").getString("title"));
        assertEquals("Planning", sent.getJSONObject("notification").getString("body"));
    }
}
