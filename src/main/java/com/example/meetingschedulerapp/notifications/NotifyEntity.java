/*
 * One row of the stored notification history, table "notifications": an id that SQLite assigns,
 * the title and body of the push, and the time it arrived in milliseconds.
 */
package com.example.meetingschedulerapp.notifications;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "notifications")
public class NotifyEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String notificationTitle;
    private String notificationBody;
    private long notificationTime;

    public NotifyEntity(String notificationTitle, String notificationBody, long notificationTime) {
        this.notificationTitle = notificationTitle;
        this.notificationBody = notificationBody;
        this.notificationTime = notificationTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public long getNotificationTime() {
        return notificationTime;
    }
}
