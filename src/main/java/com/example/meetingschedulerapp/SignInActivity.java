/*
 * Checks for a signed-in user first and skips the form when there is one. Otherwise it validates
 * the three fields, signs in with Firebase Auth and merges the name and email into the user's
 * Firestore record before moving to ScheduledMeetingsActivity. The steps run as chained callbacks:
 * auth completion, then a read of the record, then a write. Only the write's success opens the
 * meetings, and a failure at either Firestore step shows the same toast as a failed sign-in.
 */
package com.example.meetingschedulerapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.meetingschedulerapp.model.UserData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The app's start. A signed-in user goes straight to the meetings; anyone else signs in with name,
 * email and password, and is written to UserData/{uid} so that others can invite them.
 */
public class SignInActivity extends AppCompatActivity {

    private FirebaseAuth mAuth = FirebaseAuth.getInstance();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    EditText name, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pushes are posted on channel "invites", which has to exist on Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("invites", "Invites", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The channel is created before this early return, so it exists even when the form is
        // skipped.
        if (mAuth.getCurrentUser() != null) {
            openMeetings();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        getSupportActionBar().setTitle("Sign In");

        name = findViewById(R.id.sign_in_name);
        email = findViewById(R.id.sign_in_email);
        password = findViewById(R.id.sign_in_password);
        Button sign_in = findViewById(R.id.sign_in);
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and email are trimmed but the password is not, so spaces in a password are
                // kept as typed. A name of only spaces counts as empty.
                final String mName = name.getText().toString().trim();
                String mEmail = email.getText().toString().trim();
                String mPassword = password.getText().toString();
                // The checks short-circuit, so only the first empty field gets the error and
                // focus. For example, with name and email both blank only the name is marked.
                if (isEmpty(name, mName, "Name Required") || isEmpty(email, mEmail, "Email Required")
                        || isEmpty(password, mPassword, "Password Required")) {
                    return;
                }
                // This only signs in to an existing account and creates none. An unknown email or
                // a wrong password ends in the toast below.
                mAuth.signInWithEmailAndPassword(mEmail, mPassword).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            saveUser(mAuth.getCurrentUser(), mName);
                        } else {
                            Toast.makeText(SignInActivity.this, "Sign in failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true and marks the field when value is empty; otherwise it returns false and leaves
     * the field alone.
     */
    private boolean isEmpty(EditText field, String value, String error) {
        if (value.isEmpty()) {
            field.setError(error);
            field.requestFocus();
            return true;
        }
        return false;
    }

    private void saveUser(final FirebaseUser fUser, final String mName) {
        // The display name goes into the titles of the pushes this user sends.
        fUser.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(mName).build());
        final DocumentReference userRef = db.collection("UserData").document(fUser.getUid());
        final OnFailureListener failed = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(SignInActivity.this, "Sign in failed", Toast.LENGTH_SHORT).show();
            }
        };
        // A user who signed in before keeps the stored record (its push token and photo URL).
        userRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                // A missing document maps to null. A first sign-in therefore builds a new record
                // whose f_id is the uid.
                UserData user = snapshot.toObject(UserData.class);
                if (user == null) {
                    user = new UserData();
                    user.setF_id(fUser.getUid());
                }
                // Name and email are overwritten on every sign-in, so a name typed differently
                // this time replaces the stored one.
                user.setName(mName);
                user.setEmail(fUser.getEmail());
                // set writes the whole object back, so the kept fields survive only because they
                // were read into the object above.
                userRef.set(user)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                openMeetings();
                            }
                        })
                        .addOnFailureListener(failed);
            }
        }).addOnFailureListener(failed);
    }

    /**
     * Finishing removes the sign-in screen, so Back from the meetings leaves the app instead of
     * returning here.
     */
    private void openMeetings() {
        startActivity(new Intent(SignInActivity.this, ScheduledMeetingsActivity.class));
        finish();
    }
}
