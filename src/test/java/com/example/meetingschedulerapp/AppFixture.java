/*
 * What every test of the app starts from: a fresh Firestore and notification database, nobody
 * signed in, and Notify pointed at a local FCM endpoint. Helpers drive the screens the way a user
 * does and wait for the work that runs off the main thread.
 */
package com.example.meetingschedulerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.meetingschedulerapp.model.Invite;
import com.example.meetingschedulerapp.notifications.NotifyDatabase;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import fcm.FcmSendEndpoint;

@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    protected FcmSendEndpoint fcm;

    @Before
    public void freshApp() throws Exception {
        // Robolectric's clock, which the framework reads (DateUtils.isToday), starts elsewhere.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        fcm = new FcmSendEndpoint();
        System.setProperty("fcm.send.url", fcm.url());
        FirebaseAuth.getInstance().signOut();
        clearStatic(FirebaseFirestore.class, "instance");
        clearStatic(NotifyDatabase.class, "instance");
    }

    @After
    public void stopEndpoint() {
        fcm.stop();
        TimeZone.setDefault(zone);
    }

    private final TimeZone zone = TimeZone.getDefault();

    /** Moves the local time zone so that it is now the given hour and minute here. */
    public static void atLocalTime(int hour, int minute) {
        int utcMinute = (int) (System.currentTimeMillis() / 60000L % 1440);
        int offset = hour * 60 + minute - utcMinute;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that other threads finish. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, with the intent it gave. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row at a position, once the window is laid out with that row in view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View window = list.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Binds a spare holder of the list to row 0, then to row 1 and back before the host lookups
     * answer: the host view stays blank until the row's own lookup answers, and row 1's late answer
     * is dropped. Returns the host the row then shows.
     */
    @SuppressWarnings("unchecked")
    public static String hostOfAReboundRow(RecyclerView list, int hostId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 0);
        idle();
        String own = text(reused.itemView, hostId);
        adapter.bindViewHolder(reused, 1);
        assertEquals("", text(reused.itemView, hostId));
        adapter.bindViewHolder(reused, 0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("", text(reused.itemView, hostId));
        idle();
        assertEquals(own, text(reused.itemView, hostId));
        return own;
    }

    /** Signs in through the start screen, as a user does; returns the uid. */
    public static String signIn(String name, String email) {
        FirebaseAuth.getInstance().signOut();
        Activity signIn = start(SignInActivity.class, new Intent());
        type(signIn, R.id.sign_in_name, name);
        type(signIn, R.id.sign_in_email, email);
        type(signIn, R.id.sign_in_password, "secret");
        click(signIn.findViewById(R.id.sign_in));
        shadowOf(signIn).getNextStartedActivity();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** A user who signed in once and whose device token is "token-" + name; returns the uid. */
    public static String user(String name) {
        String uid = signIn(name, name.toLowerCase() + "@example.com");
        FirebaseFirestore.getInstance().collection("UserData").document(uid).update("token", "token-" + name);
        return uid;
    }

    /** Local midnight, days from today. */
    public static long midnight(int days) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTimeInMillis();
    }

    /** Stores an invite as SuggestTimeSlotsActivity does, with replies and a decision; returns its id. */
    public static String storeInvite(String creator, String title, long day, Map<String, Integer> invitedTo,
                                     Map<String, List<String>> slots, Boolean scheduled, String mSlot) {
        Invite invite = new Invite();
        invite.setCreator_id(creator);
        invite.setM_title(title);
        invite.setM_desc("About " + title);
        invite.setM_dateTime(new Timestamp(new Date(day)));
        invite.setCreatedTime(Timestamp.now());
        invite.setRespondBy(new Timestamp(new Date(day - 5 * 3600000L)));
        invite.setInvitedTo(new HashMap<>(invitedTo));
        invite.setParticipants(new ArrayList<>(invitedTo.keySet()));
        HashMap<String, ArrayList<String>> slot = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : slots.entrySet()) {
            slot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        invite.setSlot(slot);
        invite.setScheduled(scheduled);
        invite.setmSlot(mSlot);
        return FirebaseFirestore.getInstance().collection("invites").add(invite).getResult().getId();
    }

    public static Map<String, Object> stored(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().getData();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
