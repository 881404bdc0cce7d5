/*
 * Stores, updates, deletes and lists CountdownData rows in one SQLite table through a
 * RoomDatabase. The constructor builds three statement adapters (insert, delete-by-uid, full-row
 * update), and each adapter binds an entity's fields to the positional placeholders of its SQL.
 * Each write method wraps one adapter call in its own transaction, so a failing statement is
 * rolled back. getAll runs a plain SELECT and maps every cursor row into a new CountdownData. The
 * only shared state is the database passed in, which every adapter and query runs against.
 */
package com.briretra.calculator.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briretra.clock.bean.CountdownData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountdownDao_Impl implements CountdownDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CountdownData> __insertionAdapterOfCountdownData;

  private final EntityDeletionOrUpdateAdapter<CountdownData> __deletionAdapterOfCountdownData;

  private final EntityDeletionOrUpdateAdapter<CountdownData> __updateAdapterOfCountdownData;

  public CountdownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountdownData = new EntityInsertionAdapter<CountdownData>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict stops the statement and raises an exception instead
        // of replacing or skipping the row; the placeholders 1 to 5 match the bind order below.
        return "INSERT OR ABORT INTO `CountdownData` (`uid`,`name`,`time`,`ringtoneName`,`ringtoneUri`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountdownData value) {
        // Each nullable field is bound as SQL NULL when absent, because bindLong and bindString
        // take only non-null values.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // time is a primitive int, so it is always bound and needs no null branch.
        stmt.bindLong(3, value.getTime());
        if (value.getRingtoneName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRingtoneName());
        }
        if (value.getRingtoneUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtoneUri());
        }
      }
    };
    this.__deletionAdapterOfCountdownData = new EntityDeletionOrUpdateAdapter<CountdownData>(__db) {
      @Override
      public String createQuery() {
        // Only the uid identifies the row to delete, and the other fields are ignored; a null uid
        // binds NULL, and `uid = NULL` matches no row, so nothing is deleted.
        return "DELETE FROM `CountdownData` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountdownData value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfCountdownData = new EntityDeletionOrUpdateAdapter<CountdownData>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders: 1 to 5 set the new values, and the sixth is the WHERE key, so the uid
        // is bound twice and the row is found by the entity's own uid.
        return "UPDATE OR ABORT `CountdownData` SET `uid` = ?,`name` = ?,`time` = ?,`ringtoneName` = ?,`ringtoneUri` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountdownData value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getTime());
        if (value.getRingtoneName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRingtoneName());
        }
        if (value.getRingtoneUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtoneUri());
        }
        // Without this sixth bind the WHERE clause would have no key; a null uid again matches no
        // row.
        if (value.getUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUid());
        }
      }
    };
  }

  @Override
  public void insertAll(final CountdownData... data) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    // For insertAll this makes the batch all-or-nothing: of three rows, a conflict on the second
    // leaves none stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountdownData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final CountdownData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountdownData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CountdownData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of affected rows is discarded, so deleting or updating a row that does not
      // exist is not an error.
      __deletionAdapterOfCountdownData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CountdownData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCountdownData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CountdownData> getAll() {
    final String _sql = "SELECT * FROM CountdownData ORDER BY uid ASC";
    // The query has no bind arguments (0). The pooled statement must be handed back, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor first, so rows are read straight from the live
    // cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop; a missing column throws here rather
      // than giving wrong data.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRingtoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneName");
      final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
      // The list is sized from the row count, so an empty table yields an empty list, not null.
      final List<CountdownData> _result = new ArrayList<CountdownData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CountdownData _item;
        _item = new CountdownData();
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          // uid is read as an int and boxed, and a NULL column is kept as null rather than 0.
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpTime;
        // time has no null check; an Android cursor returns 0 for a NULL column read with getInt.
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpRingtoneName;
        if (_cursor.isNull(_cursorIndexOfRingtoneName)) {
          _tmpRingtoneName = null;
        } else {
          _tmpRingtoneName = _cursor.getString(_cursorIndexOfRingtoneName);
        }
        _item.setRingtoneName(_tmpRingtoneName);
        final String _tmpRingtoneUri;
        if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
          _tmpRingtoneUri = null;
        } else {
          _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
        }
        _item.setRingtoneUri(_tmpRingtoneUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled statement released
      // on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // The entity needs no type converters, so an empty list is returned.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
