/*
 * Shows one meeting invitation passed in through the launching Intent and lets the signed-in user
 * accept it with chosen time slots, reject it, or leave without replying. onCreate fills the
 * detail views, works out the user's earlier reply, and turns the invite's slot map into sorted
 * keys, vote counts and vote shares for InvitaionReplyAdapter. The accept and reject handlers
 * write the reply to the invite's Firestore document. Once that write succeeds, they look up the
 * meeting creator in UserData and push a Notify message to that creator's token.
 */
package com.example.meetingschedulerapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.calc.AttendeesCalc;
import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.model.Notify;
import com.example.meetingschedulerapp.model.UserData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class InvitationReply extends AppCompatActivity {

    private TextView completed,hed;
    private Button accept,reject,ignore;
    private TextView objective_meet,date_meet,des_meet,invite4,reply_by2;
    private RecyclerView recyclerView;
    /**
     * Set in the accept handler from the adapter's selected_times. Each entry is a position in
     * status_key, not a slot key.
     */
    public ArrayList<Integer> sel_keys = new ArrayList<>() ;
    /**
     * Reply state handed to the adapter: 0 when the user has not replied, 1 when they accepted, -1
     * when they rejected.
     */
    public int accept_condition=0;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Maps each slot key to how many users picked that slot, counted from the invite's slot map.
     */
    public HashMap<Integer, Integer> status_map;
    /**
     * Vote share of each slot, scaled by 10000, listed in the same sorted order as status_key.
     */
    public ArrayList<Integer>percentage;
    private InvitaionReplyAdapter selectSlotAdapter;
    AttendeesCalc attendeesCalc;
    /**
     * Slot keys in ascending numeric order. An adapter position or a selected index is turned back
     * into a Firestore slot key through this list.
     */
    public ArrayList<Integer>status_key;
    private FirebaseFirestore db  = FirebaseFirestore.getInstance();
    /**
     * Read from FirebaseAuth when the activity object is built, so a user must already be signed
     * in; getCurrentUser() returning null would throw here.
     */
    private String f_id= FirebaseAuth.getInstance().getCurrentUser().getUid();
    private String current_user=FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
    /**
     * Slot key, held as a numeric string, mapped to the ids of the users who picked that slot.
     */
    HashMap<String, ArrayList<String>> slots;
    private Invite invite;
    /**
     * Keys of the slots whose user list holds this user's id. It is only filled when the user has
     * already replied.
     */
    public ArrayList<Integer> slots_sel_by_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_reply);
        getSupportActionBar().setTitle("Meeting Details");
        recyclerView=findViewById(R.id.slot_recycler);
        accept=findViewById(R.id.reply_accept);
        reject=findViewById(R.id.reply_reject);
        ignore=findViewById(R.id.reply_ignore);
        completed = findViewById(R.id.completed);
        hed=findViewById(R.id.textView24);

        invite4 = findViewById(R.id.invite4);
        reply_by2 = findViewById(R.id.reply_by2);

        // The rest of onCreate relies on this extra being present under the "invitation" key.
        invite = getIntent().getParcelableExtra("invitation");

        objective_meet=findViewById(R.id.textView21);
        date_meet=findViewById(R.id.textView23);
        des_meet=findViewById(R.id.textView25);

        objective_meet.setText(invite.getM_title());

        reply_by2.setText(new SimpleDateFormat("dd MMMM yyyy hh:mm aa", Locale.getDefault()).format(invite.getRespondBy().toDate()));

        date_meet.setText(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(invite.getM_dateTime().toDate()));

        des_meet.setText(invite.getM_desc());
        // With no description, both the description text and its heading are hidden so no empty
        // section shows.
        if(invite.getM_desc().isEmpty()) {
            des_meet.setVisibility(View.GONE);
            hed.setVisibility(View.GONE);
        }
        slots_sel_by_me = new ArrayList<>();
        slots = invite.getSlot();

        // This local instance shadows the attendeesCalc field for the rest of onCreate, so the
        // checks below use it.
        AttendeesCalc attendeesCalc = new AttendeesCalc(invite);

        // An earlier reply locks the screen: all three buttons are hidden and a status line is
        // shown.
        if(attendeesCalc.meetingAcceptedByMe() || attendeesCalc.meetingRejectedByMe()) {
            accept_condition = attendeesCalc.meetingAcceptedByMe()? 1: -1;
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            ignore.setVisibility(View.GONE);
            // Slot keys are stored as strings, so each one is parsed back to Integer before the
            // adapter can mark it as already chosen.
            for(Map.Entry<String, ArrayList<String>> slot : slots.entrySet()) {
                if(slot.getValue().contains(f_id)) {
                    slots_sel_by_me.add(Integer.valueOf(slot.getKey()));
                }
            }
            if(attendeesCalc.meetingAcceptedByMe()) {
                completed.setText("You Accepted the Meeting");
            } else {
                completed.setText("You Rejected the meeting");
            }
            completed.setVisibility(View.VISIBLE);
        }
        // The list heading changes only after an acceptance, because a rejecting user never gets
        // an adapter (see below).
        if(accept_condition == 1) {
            invite4.setText("Slots you've selected");
        }


        status_map = new HashMap<>();
        percentage = new ArrayList<>();
        status_key = new ArrayList<>();

        this.attendeesCalc = new AttendeesCalc(invite);

        // Map keys have no set order, so they are parsed and sorted to give a stable numeric
        // order. For example "10","2","7" becomes 2,7,10; comparing them as strings would have put
        // "10" first.
        ArrayList<Integer> keys = new ArrayList<>();
        for(String key: slots.keySet()) {
            keys.add(Integer.parseInt(key));
        }
        Collections.sort(keys);
        for(int key: keys) {
            ArrayList<String> users = slots.get(String.valueOf(key));
            // Example: 3 of 4 invitees picked a slot, so 3.0 / 4 * 10000 = 7500, which stands for
            // 75.00%.
            double total = invite.getInvitedTo().size();
            Integer val = users.size();
            status_map.put(key, val);
            status_key.add(key);
            // share of invitees who picked this slot, scaled by 10000
            percentage.add((int) (val.doubleValue() / total * 10000));
        }
        mLayoutManager = new LinearLayoutManager(this);

        // The adapter takes the parallel lists built above plus the user's earlier picks and reply
        // state. It then collects new picks in selected_times.
        selectSlotAdapter = new InvitaionReplyAdapter(this,percentage, status_map,status_key, slots_sel_by_me,accept_condition);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // A user who rejected gets no adapter, so the slot list stays empty.
        if(!attendeesCalc.meetingRejectedByMe()) recyclerView.setAdapter(selectSlotAdapter);
        Log.w("Invite",invite.getId());

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // All writes in this handler go to the invite document named by the invite's id.
               DocumentReference docref = db.collection("invites").document(invite.getId());
               // Accepting needs at least one slot. With none picked, only a toast is shown and
               // nothing is written.
               if(selectSlotAdapter.selected_times.size()==0)
               {
                   Toast.makeText(InvitationReply.this, "Please select a slot first",Toast.LENGTH_SHORT).show();
               }
               else {
                   sel_keys= selectSlotAdapter.selected_times;
                   // Each selected position is mapped through status_key to the real slot key. For
                   // example, position 0 with keys 2,7,10 updates "slot.2".
                   for (int  i=0 ; i< sel_keys.size() ;i++) {
                       int current=sel_keys.get(i);
                       // arrayUnion adds the user id only if it is missing, so accepting again
                       // does not duplicate it. These slot writes are not awaited; only the status
                       // write below has callbacks.
                       docref.update("slot." + status_key.get(current), FieldValue.arrayUnion(f_id));

                   }
                   // Sets this user's entry in the invitedTo map to 1. The creator is notified
                   // only after this write succeeds.
                   docref.update("invitedTo." + f_id,1).addOnSuccessListener(new OnSuccessListener<Void>() {
                       @Override
                       public void onSuccess(Void aVoid) {
                           JSONArray sendTo = new JSONArray();
                           // The creator's UserData record is found by matching its f_id field.
                           // Only the first result's token is used, and nothing is sent when there
                           // is no match.
                           db.collection("UserData").whereEqualTo("f_id", invite.getCreator_id()).get()
                                   .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                       @Override
                                       public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                           if (task.isSuccessful()) {
                                               List<UserData> ls = null;
                                               if(task.getResult() != null) {
                                                   ls = task.getResult().toObjects(UserData.class);
                                               }
                                               if(ls != null && !ls.isEmpty()) {
                                                   sendTo.put(ls.get(0).getToken());
                                                   Notify notification = new Notify(sendTo, current_user + " accepted invite",
                                                           "for " +  invite.getM_title());
                                                   notification.execute();
                                                   Toast.makeText(InvitationReply.this, "Meeting Invite Accepted", Toast.LENGTH_SHORT).show();
                                               }
                                           } else {
                                               Log.e("Constraints", "Error getting creator id.", task.getException());
                                           }
                                       }

                                   });
                           // finish() runs as soon as the lookup starts, without waiting for it.
                           // The notification and its toast are then handled by the listener after
                           // the screen has closed.
                           finish();
                       }
                   }).addOnFailureListener(new OnFailureListener() {
                       @Override
                       public void onFailure(@NonNull Exception e) {
                           Toast.makeText(InvitationReply.this, "Some Error has occurred", Toast.LENGTH_SHORT).show();
                           Log.e("InvitationReply-Accept", e.getMessage());
                       }
                   });
                 }
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting asks for confirmation first. "No" closes the dialog with no write.
                AlertDialog.Builder builder = new AlertDialog.Builder(InvitationReply.this);
                builder.setMessage("Sure, you want to reject?");
                builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONArray sendTo = new JSONArray();
                        // Rejection sets this user's invitedTo entry to -1 and leaves the slot
                        // lists unchanged. Picks already stored stay in the slot map.
                        db.collection("invites").document(invite.getId()).update("invitedTo." + f_id, -1).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                db.collection("UserData").whereEqualTo("f_id", invite.getCreator_id()).get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                        if (task.isSuccessful()) {
                                            List<UserData> ls = null;
                                            if(task.getResult() != null) {
                                                ls = task.getResult().toObjects(UserData.class);
                                            }
                                            if(ls != null && !ls.isEmpty()) {
                                                sendTo.put(ls.get(0).getToken());
                                                Notify notification = new Notify(sendTo, current_user + " rejected invite",
                                                        "for " +  invite.getM_title());
                                                notification.execute();
                                                Toast.makeText(InvitationReply.this, "Meeting Invite Rejected", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Log.e("Constraints", "Error getting creator id.", task.getException());
                                        }
                                    }

                                });
                                // As in accept, the activity closes without waiting for the
                                // creator lookup and notification.
                                finish();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(InvitationReply.this, "Some Error has occurred", Toast.LENGTH_SHORT).show();
                                Log.e("InvitationReply-Reject", e.getMessage());
                            }
                        });
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
            }
        });

        // Ignoring only closes the screen, leaves the invite document unchanged, and sends no
        // notification.
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action bar's up arrow, acts as a back press and closes
        // this screen.
        onBackPressed();
        return true;
    }
}
