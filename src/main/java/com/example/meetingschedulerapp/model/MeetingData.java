/*
 * Runs the app's Firestore queries for users and meeting invites and passes the results to UI
 * callbacks. Each method starts an asynchronous query. The UserData lookups are one-shot gets that
 * report once, while the invite queries attach snapshot listeners that call back again on every
 * change and are never removed here. Callers usually get showProgress(true), then
 * showProgress(false) and, unless the query failed, a QuerySnapshot through getResult. Day
 * boundaries come from local midnight, and the signed-in user's UID limits the invite queries.
 */
package com.example.meetingschedulerapp.model;

import android.text.format.DateUtils;
import android.util.Log;

import com.example.meetingschedulerapp.interfaces.Callbacks;
import com.example.meetingschedulerapp.interfaces.Callbacks2;
import com.example.meetingschedulerapp.interfaces.SlotsCallBack;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeetingData {
    /**
     * Shared Firestore instance used by every query below.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
    private ArrayList<UserData> users = new ArrayList<>();

    /**
     * Midnight at the start of today in the device's default time zone; used as the lower bound
     * that drops past meetings.
     */
    private static Timestamp getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new Timestamp(new Date(calendar.getTimeInMillis()));
    }

    public static Timestamp getNextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // One day is added to today's midnight.
        long ts = calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        return new Timestamp(new Date(ts));
    }

    /**
     * On failure this clears progress and logs; getResult is not called.
     */
    public void getAllUsers(Callbacks callbacks) {
        callbacks.showProgress(true);
        db.collection("UserData")
                .orderBy("name")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            Log.d("Constraints", String.valueOf(task));
                            QuerySnapshot querySnapshot = task.getResult();
                            callbacks.showProgress(false);
                            callbacks.getResult(querySnapshot);
                        } else {
                            callbacks.showProgress(false);
                            Log.e("Constraints", "Error getting documents.", task.getException());
                        }
                    }
                });
    }

    public void getUser(Callbacks callbacks, String f_id) {
        callbacks.showProgress(true);
        // Matches on the f_id field, not the document ID, so the snapshot may hold zero or several
        // users.
        db.collection("UserData").whereEqualTo("f_id", f_id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Log.d("Constraints", String.valueOf(task));
                    QuerySnapshot querySnapshot = task.getResult();
                    callbacks.showProgress(false);
                    callbacks.getResult(querySnapshot);
                } else {
                    callbacks.showProgress(false);
                    Log.e("Constraints", "Error getting documents.", task.getException());
                }
            }
        });
    }

    public void getUsersByList(Callbacks callbacks, ArrayList<String> f_id) {
        callbacks.showProgress(true);
        // whereIn matches any user whose f_id is in the list; Firestore requires the list to be
        // non-empty and limits its length.
        db.collection("UserData").whereIn("f_id", f_id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Log.d("Constraints", String.valueOf(task));
                    QuerySnapshot querySnapshot = task.getResult();
                    callbacks.showProgress(false);
                    callbacks.getResult(querySnapshot);
                } else {
                    callbacks.showProgress(false);
                    Log.e("Constraints", "Error getting documents.", task.getException());
                }
            }
        });
    }

    // Collects the user's slots for the given day: pending invites mark every offered slot as maybe busy,
    // accepted scheduled meetings mark their chosen slot as busy
    public void getBusySlotsOfUser(SlotsCallBack callbacks, String f_id, Timestamp ts, HashMap<String, ArrayList<String>> busySlots, HashMap<String, ArrayList<String>> maybeBusySlots) {
        // The window is [ts, ts + one day), so passing a day's midnight covers exactly that
        // day. The listener stays attached and, on every event, takes this user out of the
        // caller's maps before adding the user again from the new snapshot.
        db.collection("invites").whereArrayContains("participants", f_id).whereGreaterThanOrEqualTo("m_dateTime", ts).whereLessThan("m_dateTime", new Timestamp(new Date(ts.toDate().getTime() + DateUtils.DAY_IN_MILLIS))).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                // On a listener error nothing is added and getBusySlots is not called.
                if (e != null) {
                    Log.e("err", e.toString());
                    return;
                }
                // Other users' listeners share these maps, so only this user's entries go, and a
                // slot left with nobody is dropped.
                for (HashMap<String, ArrayList<String>> map : Arrays.asList(busySlots, maybeBusySlots)) {
                    map.values().forEach(list -> list.removeIf(f_id::equals));
                    map.values().removeIf(ArrayList::isEmpty);
                }
                ArrayList<Invite> invites = new ArrayList<>();
                if (snapshots != null) {
                    for (QueryDocumentSnapshot doc : snapshots) {
                        Invite invite = doc.toObject(Invite.class);
                        invite.setId(doc.getId());
                        // Maybe-busy branch: the response is not -1 and scheduled is still null.
                        // For example, invitedTo {u: 0} with slot keys "1" and "3" appends u to
                        // maybeBusySlots["1"] and ["3"]. The code unboxes get(f_id), so the user
                        // is expected to have an entry.
                        if (!(invite.getInvitedTo().get(f_id) == -1 || invite.getScheduled() != null)) {
                            for (Map.Entry<String, ArrayList<String>> entry : invite.getSlot().entrySet()) {
                                ArrayList<String> list;
                                // Creates the list the first time a key is seen and otherwise
                                // appends, so a user appears once for each invite that offers that
                                // slot.
                                if (!maybeBusySlots.containsKey(entry.getKey()))
                                    list = new ArrayList<String>();
                                else {
                                    list = maybeBusySlots.get(entry.getKey());
                                }
                                list.add(f_id);
                                maybeBusySlots.put(entry.getKey(), list);
                                Log.w("MAYBEBUSYSLOTS", String.valueOf(invite));
                            }
                        } else {
                            // Busy only when this user answered 1 and scheduled is true; for
                            // example, mSlot "2" appends u to busySlots["2"]. Declined invites and
                            // invites with scheduled false add nothing.
                            if (invite.getInvitedTo().get(f_id) == 1) {
                                if (invite.getScheduled() != null && invite.getScheduled()) {
                                    ArrayList<String> list;
                                    if (!busySlots.containsKey(invite.getmSlot()))
                                        list = new ArrayList<String>();
                                    else {
                                        list = busySlots.get(invite.getmSlot());
                                    }
                                    list.add(f_id);
                                    busySlots.put(invite.getmSlot(), list);
                                    Log.w("BUSYSLOTS", String.valueOf(invite));
                                }
                            }
                        }
                    }
                }
                // Fires after every snapshot, including empty ones, so the caller can read both
                // maps once this runs.
                callbacks.getBusySlots();
            }
        });
    }
    /**
     * Listens to every invite from today onward that lists the current user, whether scheduled or
     * not.
     */
    public void getMeetings(final Callbacks callbacks) {
        callbacks.showProgress(true);
        db.collection("invites")
                .whereGreaterThanOrEqualTo("m_dateTime", getStartOfDay())
                .whereArrayContains("participants", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        if (e != null) {
                            callbacks.showProgress(false);
                            Log.e("err", e.toString());
                            return;
                        }
                        callbacks.showProgress(false);
                        callbacks.getResult(snapshots);
                    }
                });
    }

    /**
     * Today's scheduled meetings: m_dateTime in [midnight, next midnight) and scheduled equal to
     * true.
     */
    public void getTodayMeetings(final Callbacks callbacks) {
        callbacks.showProgress(true);
        db.collection("invites")
                .whereGreaterThanOrEqualTo("m_dateTime", getStartOfDay())
                .whereLessThan("m_dateTime", getNextDay())
                .whereArrayContains("participants", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .whereEqualTo("scheduled", true)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        if (e != null) {
                            callbacks.showProgress(false);
                            Log.e("err", e.toString());
                            return;
                        }
                        callbacks.showProgress(false);
                        callbacks.getResult(snapshots);
                    }
                });
    }

    /**
     * Invites created by the current user from today onward; this method never calls
     * showProgress(true) and only clears progress.
     */
    public void getHostedByYouMeetings(Callbacks2 callbacks2){
        db.collection("invites")
                .whereGreaterThanOrEqualTo("m_dateTime", getStartOfDay())
                .whereEqualTo("creator_id", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        if (e != null) {
                            callbacks2.showProgress(false);
                            Log.e("err", e.toString());
                            return;
                        }
                        callbacks2.showProgress(false);
                        callbacks2.getResult2(snapshots);
                    }
                });
    }

    /**
     * Scheduled meetings from tomorrow's midnight onward, which leaves today's to
     * getTodayMeetings.
     */
    public void getUpcomingMeetings(final Callbacks callbacks) {
        callbacks.showProgress(true);
        db.collection("invites")
                .whereGreaterThanOrEqualTo("m_dateTime", getNextDay())
                .whereArrayContains("participants", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .whereEqualTo("scheduled", true)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        if (e != null) {
                            callbacks.showProgress(false);
                            Log.e("err", e.toString());
                            return;
                        }
                        callbacks.showProgress(false);
                        callbacks.getResult(snapshots);
                    }
                });
    }

    /**
     * Undecided invites: equality with null matches documents whose scheduled field is stored as
     * null, not documents that lack the field.
     */
    public void getPendingMeetings(final Callbacks callbacks) {
        callbacks.showProgress(true);
        db.collection("invites")
                .whereGreaterThanOrEqualTo("m_dateTime", getStartOfDay())
                .whereArrayContains("participants", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .whereEqualTo("scheduled", null)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        if (e != null) {
                            callbacks.showProgress(false);
                            Log.e("err", e.toString());
                            return;
                        }
                        callbacks.showProgress(false);
                        callbacks.getResult(snapshots);
                    }
                });
    }

}
