/*
 * Collects a meeting's title and description and passes them to the next planning screen. The
 * attendees button opens AddParticipantActivity, and the only-me button opens
 * SlotsCalendarActivity with OnlyMe set to true. Both trim the inputs first and will not go on
 * while the title is empty. Back or any menu item asks for confirmation when either field still
 * has text. finish always applies a slide-out animation.
 */
package com.example.meetingschedulerapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class PlanMeetingActivity extends AppCompatActivity {


    EditText  meeting_desc;
    /**
     * Refreshed from the fields on each button press and back press, so both hold the trimmed text
     * from the latest of these.
     */
    public String mtitle, mdesc;
    EditText meeting_objective;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_meeting);
        getSupportActionBar().setTitle("Plan For a Meeting");



        meeting_objective = findViewById(R.id.meeting_obj);
        meeting_desc = findViewById(R.id.meeting_desc);
        // When getText is non-null, the fields are set from mtitle and mdesc, which are still
        // unset at creation. TextView shows null text as empty.
        if(meeting_objective.getText() == null) {
            meeting_objective.setHint("Meeting Objective");
        } else {
            meeting_objective.setText(mtitle);
        }
        if(meeting_desc.getText() == null) {
            meeting_desc.setHint("Add Meeting Description");
        } else {
            meeting_desc.setText(mdesc);
        }

        Button find_attendees = findViewById(R.id.select_attendees);
        find_attendees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mtitle = meeting_objective.getText().toString().trim();
                mdesc = meeting_desc.getText().toString().trim();

                // A title of only spaces trims to empty and is rejected the same way, but the
                // description may be empty.
                if(mtitle.isEmpty()){
                    meeting_objective.setError("Meeting Title Required");
                    meeting_objective.requestFocus();
                    return;
                }


                Intent  i = new Intent(PlanMeetingActivity.this, AddParticipantActivity.class);
                // These extra keys are the same ones the only-me path uses.
                i.putExtra("meeting_title", mtitle);
                i.putExtra("meeting_desc", mdesc);

                startActivity(i);

            }
        });

        Button only_me = findViewById(R.id.only_me);
        only_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mtitle = meeting_objective.getText().toString().trim();
                mdesc = meeting_desc.getText().toString().trim();

                if(mtitle.isEmpty()){
                    meeting_objective.setError("Meeting Title Required");
                    meeting_objective.requestFocus();
                    return;
                }
                Intent  i = new Intent(PlanMeetingActivity.this, SlotsCalendarActivity.class);
                i.putExtra("meeting_title", mtitle);
                i.putExtra("meeting_desc", mdesc);
                i.putExtra("OnlyMe", true);
                startActivity(i);
            }
        });




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onBackPressed() {
        mtitle = meeting_objective.getText().toString().trim();
        mdesc = meeting_desc.getText().toString().trim();
        // Text is trimmed first, so fields holding only spaces let back leave without the dialog.
        if(mtitle.isEmpty() && mdesc.isEmpty()) {
            super.onBackPressed();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to quit?");
            builder.setPositiveButton("Yes, Quit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This calls the class's own finish override, so the slide-out animation is
                    // set before the default back handling also runs.
                    finish();
                    PlanMeetingActivity.super.onBackPressed();
                }
            }).setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    //do nothing
                }
            });
            AlertDialog alertDialog = builder.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up button, goes through the back handling
        onBackPressed();
        return true;

    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so these animations replace the default transition
        // when this activity closes.
        overridePendingTransition(R.anim.do_not_move, R.anim.slide_out_corner);
    }
}
