/*
 * Lets the signed-in user pick meeting participants from all users and from a stored list of
 * recent ones, then passes the picks on to SlotsCalendarActivity. Each onStart builds a progress
 * dialog that showProgress toggles, and asks MeetingData for all users with this activity as the
 * Callbacks receiver. getResult then sets aside the signed-in user, builds the full list and the
 * recent list, and binds both RecyclerViews. Taps come back through methodForCheckbox for the full
 * list and tickedMethod for the recent list. Both keep the selected flags in the two lists and
 * cSelectedUsers in step, while the search menu filters both adapters in place.
 */
package com.example.meetingschedulerapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.interfaces.Callbacks;
import com.example.meetingschedulerapp.interfaces.CheckboxInterface;
import com.example.meetingschedulerapp.interfaces.TickInterface;
import com.example.meetingschedulerapp.model.MeetingData;
import com.example.meetingschedulerapp.model.UserData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddParticipantActivity extends AppCompatActivity
                                            implements Callbacks, CheckboxInterface, TickInterface
{
    private FirebaseAuth mAuth;
    private FirebaseFirestore db;
    UserData current_user;
    private FirebaseUser fUser;
    FloatingActionButton done_participants;
    private Dialog progressDialog;
    RecyclerView mRecyclerView;
    AddParticipantsAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    RecyclerView mRecyclerViewHorizontal;
    RecyclerView.LayoutManager mLayoutManagerHorizontal;
    AddParticipantHorizontalAdapter mAdapterHorizontal;
    /**
     * Built from TinyDB storage, not from cAllUsers, so its entries are separate objects whose
     * selected flag must be set alongside the matching fetched user.
     */
    ArrayList<UserData> recentPartcipants;

    /**
     * This is the very list object the main adapter holds and filters in place, so after a search
     * it holds only matching users and adapter positions index it directly.
     */
    ArrayList<UserData> cAllUsers;
    /**
     * Outlives each reload in onStart, so getResult can re-flag users that were picked before the
     * fetch.
     */
    ArrayList<UserData> cSelectedUsers;
    Button reset;

    public static HashMap<String, String> participants; //static var to move data around activities

    String mtitle;
    String mdesc;

    /**
     * Firestore and the signed-in user are taken once at construction; fUser's email later picks
     * out which fetched document is the current user.
     */
    public AddParticipantActivity() {
        this.db = FirebaseFirestore.getInstance();
        this.fUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_participant);
        getSupportActionBar().setTitle("Add Participants");

        done_participants = findViewById(R.id.participants_done);
        cAllUsers = new ArrayList<>();
        cSelectedUsers = new ArrayList<>();

        // Title and description come from the previous screen and are only forwarded unchanged to
        // SlotsCalendarActivity.
        mtitle = getIntent().getStringExtra("meeting_title");
        mdesc = getIntent().getStringExtra("meeting_desc");

        done_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is made on every tap, so entries from an earlier tap never linger. The
                // signed-in user goes in first, which needs getResult to have set current_user.
                // With nothing selected the map is still written, holding just that user, and no
                // screen is started.
                participants= new HashMap<>();
                participants.put(current_user.getF_id(), current_user.getToken());
                if(cSelectedUsers.size()>0)
                {
                    for(int i=0;i<cSelectedUsers.size();i++)
                    {
                        UserData u = cSelectedUsers.get(i);
                        participants.put(u.getF_id(), u.getToken());
                    }
                    Intent i = new Intent(AddParticipantActivity.this, SlotsCalendarActivity.class);
                    i.putExtra("selected_users_from_AddParticipantActivity", cSelectedUsers);
                    i.putExtra("meeting_title", mtitle);
                    i.putExtra("meeting_desc", mdesc);
                    i.putExtra("OnlyMe",false);
                    startActivity(i);
                }
                else
                    Toast.makeText(AddParticipantActivity.this, "Please Select A User First", Toast.LENGTH_LONG).show();
            }
            });
    }

    /**
     * Runs on every return to the screen. Each time it dismisses the last progress dialog, builds
     * a new one and asks for all users again, and getResult rebuilds both lists.
     */
    @Override
    protected void onStart() {
        // Dismissing the previous dialog before replacing the field keeps one from an earlier
        // start from staying on screen, since the field is about to lose its reference to it.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new Dialog(this);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress);

        done_participants= findViewById(R.id.participants_done);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerViewHorizontal = findViewById(R.id.recycler_view_horizontal);

        MeetingData md = new MeetingData();
        md.getAllUsers(this);
        super.onStart();
    }

    /**
     * Called back during the user request to show or hide the dialog built in onStart, so onStart
     * must have run first.
     */
    @Override
    public void showProgress(boolean show) {
        if(show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    public void getResult(QuerySnapshot snapshot)
    {
        ArrayList<UserData> mAllUsers = new ArrayList<>();
        for (QueryDocumentSnapshot document : snapshot) {
            Log.d("Constraints", document.getId() + " => " + document.getData());
            UserData user = document.toObject(UserData.class);
            // The document whose email equals the signed-in user's becomes current_user and is
            // kept out of the list, so the user cannot pick themself.
            if (user.getEmail().equals(fUser.getEmail()))
                current_user = user;
            else
            {
                // Earlier picks stay ticked after a reload because cSelectedUsers survives each
                // fetch; the match relies on UserData equality.
                if(cSelectedUsers.contains(user))
                    user.setSelected(true);
                mAllUsers.add(user);
            }
        }
        // The adapter gets this exact list, so its in-place filtering later changes cAllUsers as
        // well.
        cAllUsers = mAllUsers;

        mLayoutManager = new LinearLayoutManager(AddParticipantActivity.this);
        mAdapter = new AddParticipantsAdapter(AddParticipantActivity.this, cAllUsers, AddParticipantActivity.this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //Recently Selected Participants
        List<Object> tinyDbList = new TinyDB(getApplicationContext()).getListObject("recentParticipantsDB", UserData.class);
        // TinyDB hands back plain Objects, so each one is cast to UserData.
        recentPartcipants = new ArrayList<>();
        for(Object u: tinyDbList)
        {
            recentPartcipants.add((UserData)u);
        }
        // Order follows UserData's natural ordering.
        Collections.sort(recentPartcipants);
        // With no recent users the heading and row are hidden, but the adapter below is still
        // built, so later calls to mAdapterHorizontal find it set.
        if(recentPartcipants.isEmpty()) {
            TextView tv = findViewById(R.id.recentlyContactedTextView);
            RecyclerView rv = findViewById(R.id.recycler_view_horizontal);
            tv.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }

        //checking if user present in recent users is already selected
        for(UserData u : cAllUsers)
        {
            // Recent entries load unflagged, so the flag is copied over for each fetched user that
            // is selected and has an equal entry in the recent list.
            if(recentPartcipants.contains(u) && u.isSelected())
                recentPartcipants.get(recentPartcipants.indexOf(u)).setSelected(true);
        }
        mLayoutManagerHorizontal = new LinearLayoutManager(AddParticipantActivity.this,LinearLayoutManager.HORIZONTAL, false);
        mAdapterHorizontal = new AddParticipantHorizontalAdapter(AddParticipantActivity.this, recentPartcipants, this );

        mRecyclerViewHorizontal.setHasFixedSize(true);
        mRecyclerViewHorizontal.setLayoutManager(mLayoutManagerHorizontal);
        mRecyclerViewHorizontal.setAdapter(mAdapterHorizontal);
    }

    @Override
    public void methodForCheckbox(int position) {
        // The position comes from the main adapter and indexes its filtered list, which is
        // cAllUsers itself.
        UserData u = cAllUsers.get(position);

        // The tap flips the flag, mirrors it on the equal recent entry if there is one, and adds u
        // to or removes it from cSelectedUsers to match.
        if (u.isSelected()) {
            u.setSelected(false);

            //decheck selected user from Recently Searched Users List
            if (recentPartcipants.contains(u))
                recentPartcipants.get(recentPartcipants.indexOf(u)).setSelected(false);

            cSelectedUsers.remove(u);
        } else {
            u.setSelected(true);

            //check selected user from Recently Searched Users List
            if (recentPartcipants.contains(u))
                recentPartcipants.get(recentPartcipants.indexOf(u)).setSelected(true);

            cSelectedUsers.add(u);
        }
        mAdapter.notifyItemChanged(position);
        // Only u's row in the recent list is refreshed, at the position indexOf gives in that list
        // as it now stands.
        mAdapterHorizontal.notifyItemChanged(recentPartcipants.indexOf(u));
    }

    @Override
    public void tickedMethod(String email) {
        UserData u;
        // The tapped recent user is found by email in cAllUsers. Since that is the filtered list,
        // a user hidden by the current search is not found and nothing changes.
        for(int i=0; i<cAllUsers.size(); i++)
        {
            u = cAllUsers.get(i);
            if(email.equals(u.getEmail()))
            {
                // The recent row already switched its tick before calling, so only the model
                // flags, cSelectedUsers and the main list row are updated here.
                if(u.isSelected())  //means already selected, so deselect it
                {
                    u.setSelected(false);

                    //Replacing with unfilled tick image svg in recentUsersList Recycler view
                    recentPartcipants.get(recentPartcipants.indexOf(u)).setSelected(false);
                    cSelectedUsers.remove(u);
                }
                else //means currently not selected so select it
                {
                    u.setSelected(true);

                    //Replacing with filled tick image svg in recentUsersList Recycler view
                    recentPartcipants.get(recentPartcipants.indexOf(u)).setSelected(true);
                    cSelectedUsers.add(u);
                }
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_for_search,menu);

            MenuItem item = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) item.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // The action bar takes one color while the search view is open and another once it
            // closes.
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#188c8c")));
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if(getSupportActionBar()!= null)
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00c7c3")));
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText){
                    // Each change of text filters both lists by name, after fresh layout managers
                    // are set on both views.
                    if(newText!=null)
                    {
                        //Search all users
                        mLayoutManager = new LinearLayoutManager(AddParticipantActivity.this);
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(mLayoutManager);

                        mAdapter.getFilter().filter(newText);

                        //Search from recently contacted user list
                        mLayoutManagerHorizontal = new LinearLayoutManager(AddParticipantActivity.this,LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerViewHorizontal.setHasFixedSize(true);
                        mRecyclerViewHorizontal.setLayoutManager(mLayoutManagerHorizontal);

                        mAdapterHorizontal.getFilter().filter(newText);
                    }
                    // Returning false leaves the SearchView's default handling in place;
                    // submitting adds nothing, as filtering already ran on each change.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay tied to the window of a destroyed activity.
        progressDialog.dismiss();
    }

}
