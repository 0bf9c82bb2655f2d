/*
 * Walks the sign-in screen. A missing email stops it with an error and no one signed in. A full
 * form signs in with Firebase Auth, sets the display name, writes the user's UserData document
 * under the uid, opens the main screen and finishes. Starting sign-in again while signed in goes
 * straight to the main screen. Last, it signs the same email in again to check that the stored
 * name is replaced and the token field kept.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.util.Map;

public class SignInActivityTest extends AppFixture {

    @Test
    public void signsInAndWritesTheUser() throws Exception {
        SignInActivity activity = start(SignInActivity.class, new Intent());
        type(activity, R.id.sign_in_name, "Asha");
        // With only a name typed, the email field gets the error and no user is signed in.
        click(activity.findViewById(R.id.sign_in));
        EditText email = activity.findViewById(R.id.sign_in_email);
        assertEquals("Email Required", email.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(activity, R.id.sign_in_email, "asha@example.com");
        type(activity, R.id.sign_in_password, "secret");
        click(activity.findViewById(R.id.sign_in));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Asha", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // getResult() is read at once, so the task is already complete; the document id is the
        // Auth uid, which is also stored as f_id.
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("UserData").document(uid).get().getResult();
        Map<String, Object> data = user.getData();
        assertEquals(uid, data.get("f_id"));
        assertEquals("Asha", data.get("name"));
        assertEquals("asha@example.com", data.get("email"));
        assertEquals(ScheduledMeetingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second start with the user still signed in forwards without any input.
        SignInActivity again = start(SignInActivity.class, new Intent());
        assertEquals(ScheduledMeetingsActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Signing in again writes the name anew and keeps the device's push token.
        FirebaseFirestore.getInstance().collection("UserData").document(uid).update("token", "tok-asha");
        // The same email yields the same uid, so the existing document is updated and no second
        // one is made.
        assertEquals(uid, signIn("Asha K", "asha@example.com"));
        data = stored("UserData", uid);
        assertEquals("Asha K", data.get("name"));
        assertEquals("tok-asha", data.get("token"));
    }
}
