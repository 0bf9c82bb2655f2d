/*
 * Sends a push notification with a title and body to a list of FCM registration tokens over HTTP.
 * As an AsyncTask, it does the work in doInBackground, off the main thread, once execute() is
 * called. The result is always null, and failures are only logged.
 */
package com.example.meetingschedulerapp.model;

import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notify extends AsyncTask<Void, Void, Void> {
    HttpURLConnection conn;
    private JSONArray tokens;
    private String title, body;

    public Notify(JSONArray tokens, String title, String body) {
        this.tokens = tokens;
        this.title = title;
        this.body = body;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The system property fcm.send.url points the request at another endpoint.
            URL fcmApiUrl = new URL(System.getProperty("fcm.send.url", "https://fcm.googleapis.com/fcm/send"));
            conn = (HttpURLConnection) fcmApiUrl.openConnection();
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            // Payload shape: {"registration_ids": tokens, "notification": {"title": title, "body":
            // body}}.
            JSONObject json = new JSONObject();
            json.put("registration_ids", tokens);
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("body", body);
            json.put("notification", notification);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            Log.w("JSON", json.toString());
            wr.write(json.toString());
            wr.flush();

            // Reading the input stream completes the request and waits for the response; an HTTP
            // error status throws an IOException here, which the catch below logs.
            conn.getInputStream();
        } catch (Exception e) {
            Log.d("Error", "" + e);
        } finally {
            // Runs on both the success and failure paths to release the connection.
            conn.disconnect();
        }
        return null;
    }
}
