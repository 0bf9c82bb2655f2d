/*
 * Reaches the notification history through NotifyDao. Room allows no query on the main thread, so
 * every write runs on one background thread, in the order it was asked for; reads are LiveData,
 * which Room fills off the main thread too.
 */
package com.example.meetingschedulerapp.notifications;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotifyRepository {
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final NotifyDao notifyDao;
    private final LiveData<List<NotifyEntity>> allNotifications;

    public NotifyRepository(Application application) {
        notifyDao = NotifyDatabase.getInstance(application).notifyDao();
        allNotifications = notifyDao.getAllNotification();
    }

    public LiveData<List<NotifyEntity>> getAllNotifications() {
        return allNotifications;
    }

    public void insert(final NotifyEntity notification) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                notifyDao.insert(notification);
            }
        });
    }

    public void delete(final NotifyEntity notification) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                notifyDao.delete(notification);
            }
        });
    }

    public void deleteAllNotification() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                notifyDao.deleteAll();
            }
        });
    }
}
