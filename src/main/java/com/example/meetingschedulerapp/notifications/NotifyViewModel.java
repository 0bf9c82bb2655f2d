/*
 * NotificationActivity's view model: the live history and its changes, through NotifyRepository.
 */
package com.example.meetingschedulerapp.notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Outlives configuration changes, so the repository and its LiveData are built once per view
 * model.
 */
public class NotifyViewModel extends AndroidViewModel {
    private final NotifyRepository repository;
    private final LiveData<List<NotifyEntity>> allNotifications;

    public NotifyViewModel(@NonNull Application application) {
        super(application);
        repository = new NotifyRepository(application);
        // The same LiveData object is returned each time. An observer that attaches again after
        // rotation gets the current list at once.
        allNotifications = repository.getAllNotifications();
    }

    public LiveData<List<NotifyEntity>> getAllNotifications() {
        return allNotifications;
    }

    /**
     * Returns at once; the repository performs the write on its background thread.
     */
    public void insert(NotifyEntity notification) {
        repository.insert(notification);
    }

    public void delete(NotifyEntity notification) {
        repository.delete(notification);
    }

    public void deleteAllNotification() {
        repository.deleteAllNotification();
    }
}
