/*
 * Declares the operations on the stored notification history: insert, update and delete of a
 * single row, clearing all rows, and a live, observable list of all rows.
 */
package com.example.meetingschedulerapp.notifications;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface NotifyDao {
    void delete(NotifyEntity notification);

    void deleteAll();

    LiveData<List<NotifyEntity>> getAllNotification();

    void insert(NotifyEntity notification);

    void update(NotifyEntity notification);
}
