/*
 * Implements NotifyDao on a Room database, with the SQL prepared once in the constructor. Insert,
 * update and delete go through entity adapters that bind an entity's fields to statement
 * parameters, clearing uses a shared statement, and each write runs in its own transaction. Reads
 * return LiveData that reruns the query whenever the notifications table changes, and this is how
 * writes reach the observing screen.
 */
package com.example.meetingschedulerapp.notifications;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotifyDao_Impl implements NotifyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotifyEntity> __insertionAdapterOfNotifyEntity;

  private final EntityDeletionOrUpdateAdapter<NotifyEntity> __deletionAdapterOfNotifyEntity;

  private final EntityDeletionOrUpdateAdapter<NotifyEntity> __updateAdapterOfNotifyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifyEntity = new EntityInsertionAdapter<NotifyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new row id; a nonzero id, such as
        // one kept by an undo reinsert, is used as given, and OR ABORT makes the insert fail if
        // that id already exists.
        return "INSERT OR ABORT INTO `notifications` (`id`,`notificationTitle`,`notificationBody`,`notificationTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyEntity value) {
        stmt.bindLong(1, value.getId());
        // A null title or body is stored as SQL NULL rather than rejected.
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotificationTitle());
        }
        if (value.getNotificationBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationBody());
        }
        stmt.bindLong(4, value.getNotificationTime());
      }
    };
    this.__deletionAdapterOfNotifyEntity = new EntityDeletionOrUpdateAdapter<NotifyEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the entity's other fields don't matter; an id that
        // matches no row deletes nothing.
        return "DELETE FROM `notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotifyEntity = new EntityDeletionOrUpdateAdapter<NotifyEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `notifications` SET `id` = ?,`notificationTitle` = ?,`notificationBody` = ?,`notificationTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotificationTitle());
        }
        if (value.getNotificationBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationBody());
        }
        stmt.bindLong(4, value.getNotificationTime());
        // The id is bound twice, as the new value in SET and as the key in WHERE, so the row keeps
        // its id.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications";
        return _query;
      }
    };
  }

  @Override
  public void insert(NotifyEntity notification) {
    // Throws if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifyEntity.insert(notification);
      // Marking success before endTransaction commits the change; if the insert throws, this line
      // is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NotifyEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotifyEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NotifyEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotifyEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed before the transaction and always released in finally, so
    // the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NotifyEntity>> getAllNotification() {
    // Newest first, by stored time.
    final String _sql = "SELECT * FROM notifications ORDER BY notificationTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the notifications table and reruns the callable after each write to it; false
    // means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<NotifyEntity>>() {
      @Override
      public List<NotifyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter; a missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTitle");
          final int _cursorIndexOfNotificationBody = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationBody");
          final int _cursorIndexOfNotificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTime");
          final List<NotifyEntity> _result = new ArrayList<NotifyEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpNotificationTitle;
            _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
            final String _tmpNotificationBody;
            _tmpNotificationBody = _cursor.getString(_cursorIndexOfNotificationBody);
            final long _tmpNotificationTime;
            _tmpNotificationTime = _cursor.getLong(_cursorIndexOfNotificationTime);
            // The id is set after construction because the constructor takes only title, body and
            // time.
            final NotifyEntity _item = new NotifyEntity(_tmpNotificationTitle,_tmpNotificationBody,_tmpNotificationTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so an exception while reading rows does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's pool once this callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
