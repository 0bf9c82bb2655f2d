/*
 * Shows the locally stored notification history as a live list. The user can delete one item by
 * swiping left, undo that from a snackbar, or clear everything from the menu. NotifyViewModel's
 * LiveData drives the screen: deletes and inserts go through the view model, and the observer then
 * pushes the new list into the adapter and toggles the empty-state bell and text. The field
 * notification carries a swiped item over to its undo action.
 */
package com.example.meetingschedulerapp.notifications;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.meetingschedulerapp.R;
import com.example.meetingschedulerapp.SignInActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private NotifyViewModel notifyViewModel;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Clears every stored notification; the observer then receives an empty list and shows the
        // empty-state views.
        if (item.getItemId() == R.id.delete_all_notification) {
            notifyViewModel.deleteAllNotification();
            Toast.makeText(this, "All Notification Deleted", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setTitle("Notifications");

         // if current user is null go to sign in
        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
            // finish() does not stop this method, so the list and its observers below are still
            // set up for this instance before it closes.
            startActivity(new Intent(NotificationActivity.this, SignInActivity.class));
            finish();
        }

        RecyclerView recyclerView = findViewById(R.id.notification_recyler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes in the adapter's content never change the size of the
        // list view itself.
        recyclerView.setHasFixedSize(true);

        NotificationAdapter notificationAdapter = new NotificationAdapter();
        recyclerView.setAdapter(notificationAdapter);

        // Scoped to this activity, so the same view model and its LiveData survive a configuration
        // change such as rotation.
        notifyViewModel =new ViewModelProvider(this).get(NotifyViewModel.class);

        // Make the no notification text-view and bell invisibel when the list is not empty else make it visible
        notifyViewModel.getAllNotifications().observe(this, new Observer<List<NotifyEntity>>() {
            @Override
            public void onChanged(List<NotifyEntity> notifyEntities) {
                // Called with the full list after each change to the stored data, and once with
                // the current list when observing starts.
                notificationAdapter.setNotify(notifyEntities);

                if(notifyEntities.size() == 0){
                    findViewById(R.id.no_notification_bell).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_notification_text_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.no_notification_bell).setVisibility(View.INVISIBLE);
                    findViewById(R.id.no_notification_text_view).setVisibility(View.INVISIBLE);
                }
            }
        });

        // Drag flags are 0 and LEFT is the only swipe direction, so rows cannot be reordered and a
        // right swipe does nothing.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // The item is looked up by adapter position before the delete; the row then leaves
                // the screen when the observer receives the updated list, not through any direct
                // change to the adapter.
                notification = notificationAdapter.getNotificationAt(viewHolder.getAdapterPosition());
                notifyViewModel.delete(notification);
                // Snakebar
                Snackbar.make(findViewById(R.id.notificationConstraintLayout),
                        "Notification Deleted", Snackbar.LENGTH_LONG)
                        .setAction("UNDO", new View.OnClickListener() {
                            // Undo reinserts the same entity, which still carries its id and time,
                            // so the row comes back as it was; it reads the field, which holds
                            // whichever item was swiped last.
                            @Override
                            public void onClick(View v) {
                                // restore the deleted
                                notifyViewModel.insert(notification);

                                // Snakebar
                                Snackbar.make(findViewById(R.id.notificationConstraintLayout),
                                        "Notification Retrieved", Snackbar.LENGTH_SHORT).show();
                            }
                        }).show();
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // this method make the background of sweeping colourfull , icon and text to understand the swipe delete action
                new RecyclerViewSwipeDecorator.Builder(c, recyclerView,
                        viewHolder, dX, dY, actionState,isCurrentlyActive)
                        .addBackgroundColor(ContextCompat.getColor(NotificationActivity.this, R.color.red_delete))
                        .addActionIcon(R.drawable.ic_delete_sweep_black_24dp)
                        .addSwipeLeftLabel("DELETE")
                        .create()
                        .decorate();
                // The decoration is drawn first so the default call can then slide the row over
                // it, exposing the red background, icon and label as dX grows.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }).attachToRecyclerView(recyclerView);

        // Action for refresh layout
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.notificationSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only rebinds the rows already loaded, which recomputes relative times
                // such as "5 minutes ago"; nothing is reloaded, so the spinner is stopped at once.
                notificationAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Holds the entity removed by the most recent swipe so the snackbar's UNDO can reinsert it; a
     * later swipe replaces it.
     */
    NotifyEntity notification;

}
