/*
 * Hosts the screen shown after sign-in. The bottom navigation swaps one fragment into
 * fragment_container for each tab, the floating button opens PlanMeetingActivity, and the options
 * menu opens NotificationActivity or signs out back to SignInActivity. Every tab selection builds
 * a new fragment instance, so nothing stored in a previous instance's fields carries over.
 */
package com.example.meetingschedulerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.meetingschedulerapp.notifications.NotificationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The main screen: Home, UpcomingMeetings and PendingMeetings one at a time through the bottom
 * navigation, a button to plan a meeting, and a menu for the notifications and signing out.
 */
public class ScheduledMeetingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_meetings);
        getSupportActionBar().setTitle("Meetings");

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                // Any item other than upcoming or pending falls to Home, and that includes
                // nav_home itself.
                if (item.getItemId() == R.id.nav_upcoming) {
                    fragment = new UpcomingMeetings();
                } else if (item.getItemId() == R.id.nav_pending) {
                    fragment = new PendingMeetings();
                } else {
                    fragment = new Home();
                }
                // replace detaches whatever fragment the container held, so only one tab's
                // fragment is attached at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                return true;
            }
        });
        // Selecting Home fires the listener above, which puts the first fragment in place. On
        // recreation the fragment manager has already restored the last shown fragment, and
        // selecting Home again would throw that one away.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId(R.id.nav_home);
        }

        FloatingActionButton plan_meeting = findViewById(R.id.plan_meeting);
        plan_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScheduledMeetingsActivity.this, PlanMeetingActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.notifications) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        } else if (item.getItemId() == R.id.sign_out) {
            // Sign-out has to come first, because SignInActivity sends anyone with a current user
            // straight back here.
            FirebaseAuth.getInstance().signOut();
            startActivity(new Intent(this, SignInActivity.class));
            // Finishing keeps this screen off the back stack, so Back from the sign-in screen
            // cannot return to it.
            finish();
            return true;
        }
        // Items not matched above, such as the action bar's home button, get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
