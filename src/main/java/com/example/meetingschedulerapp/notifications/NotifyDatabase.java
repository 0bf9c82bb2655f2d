/*
 * Provides one shared Room database named "notification_database" for the whole process, together
 * with its notification DAO.
 */
package com.example.meetingschedulerapp.notifications;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class NotifyDatabase extends RoomDatabase {

    private static NotifyDatabase instance;

    public abstract NotifyDao notifyDao();

    public static synchronized NotifyDatabase getInstance(Context context) {
        // Synchronized so two threads cannot each build an instance; the application context keeps
        // the singleton from holding on to an activity.
        if (instance == null) {
            // fallbackToDestructiveMigration drops and recreates the tables when the version
            // changes and no migration is given, which erases the stored history.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    NotifyDatabase.class, "notification_database")
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build();
        }
        return instance;
    }

    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            // Runs only when the database file is first created.
            Log.w("DATABASE", "Working");
        }
    };
}
