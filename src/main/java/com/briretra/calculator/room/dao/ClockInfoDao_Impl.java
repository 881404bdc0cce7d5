/*
 * Stores, changes and reads alarm records of type ClockInfoData in the ClockInfoData table through
 * Room's RoomDatabase. The constructor builds three write adapters (insert, delete by uid, update
 * by uid), and each write method runs one of them inside its own transaction on the shared
 * database. The three reads (all rows sorted by time, rows matching a set of uids, one row by uid)
 * all build a pooled query, walk the cursor, copy each of the 27 columns into a new ClockInfoData,
 * then close the cursor and release the query. A single BooleanTypeConverter instance turns the
 * two boolean fields into integers on the way in and back on the way out. The 27 columns are
 * listed by name in several places and must stay in the same order in each.
 */
package com.briretra.calculator.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briretra.clock.bean.ClockInfoData;
import com.briretra.clock.room.BooleanTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ClockInfoDao on top of one RoomDatabase; every method is blocking and runs on the
 * calling thread.
 */
public final class ClockInfoDao_Impl implements ClockInfoDao {
  /**
   * The database shared by all adapters and queries; every write opens and ends its transaction on
   * it, and every read queries it directly.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement text and the code that binds all 27 columns of one ClockInfoData;
   * insertAll and insert both use it.
   */
  private final EntityInsertionAdapter<ClockInfoData> __insertionAdapterOfClockInfoData;

  /**
   * Converts isOpen and vibrationEnabled between boolean and int; the same instance serves the
   * insert and update binders and all three read loops, so both directions stay paired.
   */
  private final BooleanTypeConverter __booleanTypeConverter = new BooleanTypeConverter();

  /**
   * Binds only the uid, so a delete matches on primary key alone and ignores every other field of
   * the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<ClockInfoData> __deletionAdapterOfClockInfoData;

  /**
   * Rewrites all 27 columns of the row whose uid matches the passed object's uid.
   */
  private final EntityDeletionOrUpdateAdapter<ClockInfoData> __updateAdapterOfClockInfoData;

  /**
   * Only stores the database and builds the adapters; no SQL runs here, so constructing this
   * object does not touch the database file.
   */
  public ClockInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery and bind together define one insert; the positional
    // indexes in bind must match the column order in the query text.
    this.__insertionAdapterOfClockInfoData = new EntityInsertionAdapter<ClockInfoData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate uid, raise an error for that
        // statement instead of replacing or skipping the row; the caller's open transaction then
        // rolls back because setTransactionSuccessful is never reached.
        return "INSERT OR ABORT INTO `ClockInfoData` (`uid`,`name`,`weeks`,`hour`,`minute`,`isOpen`,`closeType`,`shakeCount`,`mathQuestionLevel`,`mathQuestionCount`,`vibrationEnabled`,`ringDuration`,`ringIntervalTime`,`ringIntervalCount`,`ringtoneType`,`ringtonePath`,`ringtoneName`,`repeatType`,`broadcastItem`,`customBroadcastContent`,`soundType`,`broadcastRepeatCount`,`broadcastOrder`,`recordName`,`recordPath`,`voiceBroadcastSpeed`,`voiceBroadcastVolume`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClockInfoData value) {
        // Nullable object fields (uid and the strings) are tested first because bindLong and
        // bindString take non-null values; a null becomes a SQL NULL at that position.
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
        if (value.getWeeks() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWeeks());
        }
        // Primitive int fields are bound directly with no null check, since they can never be null
        // in Java.
        stmt.bindLong(4, value.getHour());
        stmt.bindLong(5, value.getMinute());
        // The boolean is turned into an int by the shared converter before binding, because the
        // column is bound with bindLong.
        final int _tmp = __booleanTypeConverter.booleanToInt(value.isOpen());
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCloseType());
        stmt.bindLong(8, value.getShakeCount());
        stmt.bindLong(9, value.getMathQuestionLevel());
        stmt.bindLong(10, value.getMathQuestionCount());
        // Same conversion as isOpen, for the vibrationEnabled flag at position 11.
        final int _tmp_1 = __booleanTypeConverter.booleanToInt(value.getVibrationEnabled());
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getRingDuration());
        stmt.bindLong(13, value.getRingIntervalTime());
        stmt.bindLong(14, value.getRingIntervalCount());
        stmt.bindLong(15, value.getRingtoneType());
        if (value.getRingtonePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRingtonePath());
        }
        if (value.getRingtoneName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRingtoneName());
        }
        if (value.getRepeatType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRepeatType());
        }
        if (value.getBroadcastItem() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBroadcastItem());
        }
        if (value.getCustomBroadcastContent() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomBroadcastContent());
        }
        if (value.getSoundType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSoundType());
        }
        stmt.bindLong(22, value.getBroadcastRepeatCount());
        stmt.bindLong(23, value.getBroadcastOrder());
        if (value.getRecordName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRecordName());
        }
        if (value.getRecordPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRecordPath());
        }
        // The speed is bound with bindDouble, widening the float getter value; the read paths
        // narrow it back with getFloat.
        stmt.bindDouble(26, value.getVoiceBroadcastSpeed());
        stmt.bindLong(27, value.getVoiceBroadcastVolume());
      }
    };
    // Deletion adapter: its bind fills the single placeholder of the DELETE statement from the
    // object's uid.
    this.__deletionAdapterOfClockInfoData = new EntityDeletionOrUpdateAdapter<ClockInfoData>(__db) {
      @Override
      public String createQuery() {
        // If the bound uid is NULL, `uid = NULL` is never true in SQL, so no row is deleted and no
        // error is raised.
        return "DELETE FROM `ClockInfoData` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClockInfoData value) {
        // Position 1 here is the WHERE placeholder, not the first column of the table.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    // Update adapter: binds 27 new column values followed by the uid used to find the row, 28
    // placeholders in all.
    this.__updateAdapterOfClockInfoData = new EntityDeletionOrUpdateAdapter<ClockInfoData>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes uid too, to the same value that the WHERE clause matches, so a row
        // keeps its key; OR ABORT makes a constraint conflict raise an error rather than skip the
        // row.
        return "UPDATE OR ABORT `ClockInfoData` SET `uid` = ?,`name` = ?,`weeks` = ?,`hour` = ?,`minute` = ?,`isOpen` = ?,`closeType` = ?,`shakeCount` = ?,`mathQuestionLevel` = ?,`mathQuestionCount` = ?,`vibrationEnabled` = ?,`ringDuration` = ?,`ringIntervalTime` = ?,`ringIntervalCount` = ?,`ringtoneType` = ?,`ringtonePath` = ?,`ringtoneName` = ?,`repeatType` = ?,`broadcastItem` = ?,`customBroadcastContent` = ?,`soundType` = ?,`broadcastRepeatCount` = ?,`broadcastOrder` = ?,`recordName` = ?,`recordPath` = ?,`voiceBroadcastSpeed` = ?,`voiceBroadcastVolume` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClockInfoData value) {
        // Positions 1 to 27 mirror the insert binder exactly; any change to the column list has to
        // be made in both binders and in all three read loops.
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
        if (value.getWeeks() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWeeks());
        }
        stmt.bindLong(4, value.getHour());
        stmt.bindLong(5, value.getMinute());
        final int _tmp = __booleanTypeConverter.booleanToInt(value.isOpen());
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCloseType());
        stmt.bindLong(8, value.getShakeCount());
        stmt.bindLong(9, value.getMathQuestionLevel());
        stmt.bindLong(10, value.getMathQuestionCount());
        final int _tmp_1 = __booleanTypeConverter.booleanToInt(value.getVibrationEnabled());
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getRingDuration());
        stmt.bindLong(13, value.getRingIntervalTime());
        stmt.bindLong(14, value.getRingIntervalCount());
        stmt.bindLong(15, value.getRingtoneType());
        if (value.getRingtonePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRingtonePath());
        }
        if (value.getRingtoneName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRingtoneName());
        }
        if (value.getRepeatType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRepeatType());
        }
        if (value.getBroadcastItem() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBroadcastItem());
        }
        if (value.getCustomBroadcastContent() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomBroadcastContent());
        }
        if (value.getSoundType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSoundType());
        }
        stmt.bindLong(22, value.getBroadcastRepeatCount());
        stmt.bindLong(23, value.getBroadcastOrder());
        if (value.getRecordName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRecordName());
        }
        if (value.getRecordPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRecordPath());
        }
        stmt.bindDouble(26, value.getVoiceBroadcastSpeed());
        stmt.bindLong(27, value.getVoiceBroadcastVolume());
        // Position 28 is the WHERE uid; a null uid binds NULL, matches no row, and the update
        // silently changes nothing.
        if (value.getUid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getUid());
        }
      }
    };
  }

  /**
   * Inserts every element of the varargs array as one all-or-nothing unit: if the third of five
   * rows hits a conflict, the first two are rolled back as well.
   */
  @Override
  public void insertAll(final ClockInfoData... data) {
    // Fails fast when called from inside a suspending (coroutine) transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    // The transaction is opened before the try so that endTransaction in finally always pairs with
    // a begin that actually happened.
    __db.beginTransaction();
    try {
      // The adapter runs its INSERT once per array element, binding each element in turn; an empty
      // array inserts nothing and still commits.
      __insertionAdapterOfClockInfoData.insert(data);
      // Marks the transaction for commit; it is reached only if every insert succeeded, so an
      // exception skips it and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing if marked successful and rolling back otherwise,
      // so an exception never leaves it open.
      __db.endTransaction();
    }
  }

  /**
   * Single-row insert with the same transaction and conflict handling as insertAll.
   */
  @Override
  public void insert(final ClockInfoData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClockInfoData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose uid equals data's uid; other fields of data play no part in which row is
   * removed.
   */
  @Override
  public void delete(final ClockInfoData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the uid and executes the DELETE once; a uid that matches no row deletes
      // nothing and raises no error.
      __deletionAdapterOfClockInfoData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has data's uid with every field of data, inside its own
   * transaction.
   */
  @Override
  public void update(final ClockInfoData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the UPDATE once for this object; if no row has that uid, zero rows change and no
      // error is raised.
      __updateAdapterOfClockInfoData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored row as a new list of new ClockInfoData objects, never null and empty when
   * the table is empty.
   */
  @Override
  public List<ClockInfoData> getAll() {
    // ASC is written only after minute, but hour also sorts ascending by default, so rows at 7:30,
    // 6:45 and 7:05 come back as 6:45, 7:05, 7:30; rows with equal hour and minute have no defined
    // order between them.
    final String _sql = "SELECT * FROM ClockInfoData ORDER BY hour,minute ASC";
    // Acquires a pooled query object with zero bound arguments; it must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal, so the cursor
    // stays open until closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop, and reused for every row; a
      // missing column makes the lookup throw instead of reading wrong data.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWeeks = CursorUtil.getColumnIndexOrThrow(_cursor, "weeks");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfCloseType = CursorUtil.getColumnIndexOrThrow(_cursor, "closeType");
      final int _cursorIndexOfShakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shakeCount");
      final int _cursorIndexOfMathQuestionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionLevel");
      final int _cursorIndexOfMathQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionCount");
      final int _cursorIndexOfVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationEnabled");
      final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ringDuration");
      final int _cursorIndexOfRingIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalTime");
      final int _cursorIndexOfRingIntervalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalCount");
      final int _cursorIndexOfRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfRingtonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtonePath");
      final int _cursorIndexOfRingtoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneName");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
      final int _cursorIndexOfBroadcastItem = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastItem");
      final int _cursorIndexOfCustomBroadcastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "customBroadcastContent");
      final int _cursorIndexOfSoundType = CursorUtil.getColumnIndexOrThrow(_cursor, "soundType");
      final int _cursorIndexOfBroadcastRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastRepeatCount");
      final int _cursorIndexOfBroadcastOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastOrder");
      final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
      final int _cursorIndexOfRecordPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recordPath");
      final int _cursorIndexOfVoiceBroadcastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastSpeed");
      final int _cursorIndexOfVoiceBroadcastVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastVolume");
      // The list is presized to the cursor's row count so adding rows never has to grow it.
      final List<ClockInfoData> _result = new ArrayList<ClockInfoData>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop body runs once per row and not at all
      // for an empty result.
      while (_cursor.moveToNext()) {
        final ClockInfoData _item;
        _item = new ClockInfoData();
        // uid is kept as a nullable Integer, so a NULL column is mapped to null explicitly instead
        // of being read as a number.
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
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
        final String _tmpWeeks;
        if (_cursor.isNull(_cursorIndexOfWeeks)) {
          _tmpWeeks = null;
        } else {
          _tmpWeeks = _cursor.getString(_cursorIndexOfWeeks);
        }
        _item.setWeeks(_tmpWeeks);
        // hour and minute are read with getInt with no null check, matching the primitive setters.
        _item.setHour(_cursor.getInt(_cursorIndexOfHour));
        _item.setMinute(_cursor.getInt(_cursorIndexOfMinute));
        // The stored int is passed through the same converter used when binding, turning it back
        // into the isOpen boolean.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _item.setOpen(__booleanTypeConverter.intToBoolean(_tmp));
        _item.setCloseType(_cursor.getInt(_cursorIndexOfCloseType));
        _item.setShakeCount(_cursor.getInt(_cursorIndexOfShakeCount));
        _item.setMathQuestionLevel(_cursor.getInt(_cursorIndexOfMathQuestionLevel));
        _item.setMathQuestionCount(_cursor.getInt(_cursorIndexOfMathQuestionCount));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrationEnabled);
        // Same int-to-boolean turn as isOpen, for vibrationEnabled.
        _item.setVibrationEnabled(__booleanTypeConverter.intToBoolean(_tmp_1));
        _item.setRingDuration(_cursor.getInt(_cursorIndexOfRingDuration));
        _item.setRingIntervalTime(_cursor.getInt(_cursorIndexOfRingIntervalTime));
        _item.setRingIntervalCount(_cursor.getInt(_cursorIndexOfRingIntervalCount));
        _item.setRingtoneType(_cursor.getInt(_cursorIndexOfRingtoneType));
        final String _tmpRingtonePath;
        if (_cursor.isNull(_cursorIndexOfRingtonePath)) {
          _tmpRingtonePath = null;
        } else {
          _tmpRingtonePath = _cursor.getString(_cursorIndexOfRingtonePath);
        }
        _item.setRingtonePath(_tmpRingtonePath);
        final String _tmpRingtoneName;
        if (_cursor.isNull(_cursorIndexOfRingtoneName)) {
          _tmpRingtoneName = null;
        } else {
          _tmpRingtoneName = _cursor.getString(_cursorIndexOfRingtoneName);
        }
        _item.setRingtoneName(_tmpRingtoneName);
        final String _tmpRepeatType;
        if (_cursor.isNull(_cursorIndexOfRepeatType)) {
          _tmpRepeatType = null;
        } else {
          _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
        }
        _item.setRepeatType(_tmpRepeatType);
        final String _tmpBroadcastItem;
        if (_cursor.isNull(_cursorIndexOfBroadcastItem)) {
          _tmpBroadcastItem = null;
        } else {
          _tmpBroadcastItem = _cursor.getString(_cursorIndexOfBroadcastItem);
        }
        _item.setBroadcastItem(_tmpBroadcastItem);
        final String _tmpCustomBroadcastContent;
        if (_cursor.isNull(_cursorIndexOfCustomBroadcastContent)) {
          _tmpCustomBroadcastContent = null;
        } else {
          _tmpCustomBroadcastContent = _cursor.getString(_cursorIndexOfCustomBroadcastContent);
        }
        _item.setCustomBroadcastContent(_tmpCustomBroadcastContent);
        final String _tmpSoundType;
        if (_cursor.isNull(_cursorIndexOfSoundType)) {
          _tmpSoundType = null;
        } else {
          _tmpSoundType = _cursor.getString(_cursorIndexOfSoundType);
        }
        _item.setSoundType(_tmpSoundType);
        _item.setBroadcastRepeatCount(_cursor.getInt(_cursorIndexOfBroadcastRepeatCount));
        _item.setBroadcastOrder(_cursor.getInt(_cursorIndexOfBroadcastOrder));
        final String _tmpRecordName;
        if (_cursor.isNull(_cursorIndexOfRecordName)) {
          _tmpRecordName = null;
        } else {
          _tmpRecordName = _cursor.getString(_cursorIndexOfRecordName);
        }
        _item.setRecordName(_tmpRecordName);
        final String _tmpRecordPath;
        if (_cursor.isNull(_cursorIndexOfRecordPath)) {
          _tmpRecordPath = null;
        } else {
          _tmpRecordPath = _cursor.getString(_cursorIndexOfRecordPath);
        }
        _item.setRecordPath(_tmpRecordPath);
        // Read as a float to match the setter, reversing the double binding used on write.
        _item.setVoiceBroadcastSpeed(_cursor.getFloat(_cursorIndexOfVoiceBroadcastSpeed));
        _item.setVoiceBroadcastVolume(_cursor.getInt(_cursorIndexOfVoiceBroadcastVolume));
        _result.add(_item);
      }
      // Returned from inside try, so the finally block still closes the cursor and releases the
      // query before the caller gets the list.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose uid is in ids; the result order is whatever SQLite yields, not the
   * order of ids, and an id that appears twice in ids still yields its row only once.
   */
  @Override
  public List<ClockInfoData> loadAllByIds(final int[] ids) {
    // The SQL text is built at call time because the number of placeholders depends on the length
    // of ids.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ClockInfoData WHERE uid IN (");
    // ids must not be null, since its length is read here before anything else.
    final int _inputSize = ids.length;
    // Appends one comma-separated placeholder per id; for ids {4, 9, 12} the text becomes "...
    // WHERE uid IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments exist besides the list, so the argument count is exactly the number of
    // ids.
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to the placeholder count built above, so every index bound below
    // has a slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indexes start at 1; for ids {4, 9, 12} index 1 gets 4, index 2 gets 9 and index 3 gets
    // 12.
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Checked after binding but before running the query; it only guards the blocking read, not
    // the statement building.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name lookups as in getAll, since SELECT * returns the same columns here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWeeks = CursorUtil.getColumnIndexOrThrow(_cursor, "weeks");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfCloseType = CursorUtil.getColumnIndexOrThrow(_cursor, "closeType");
      final int _cursorIndexOfShakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shakeCount");
      final int _cursorIndexOfMathQuestionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionLevel");
      final int _cursorIndexOfMathQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionCount");
      final int _cursorIndexOfVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationEnabled");
      final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ringDuration");
      final int _cursorIndexOfRingIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalTime");
      final int _cursorIndexOfRingIntervalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalCount");
      final int _cursorIndexOfRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfRingtonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtonePath");
      final int _cursorIndexOfRingtoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneName");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
      final int _cursorIndexOfBroadcastItem = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastItem");
      final int _cursorIndexOfCustomBroadcastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "customBroadcastContent");
      final int _cursorIndexOfSoundType = CursorUtil.getColumnIndexOrThrow(_cursor, "soundType");
      final int _cursorIndexOfBroadcastRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastRepeatCount");
      final int _cursorIndexOfBroadcastOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastOrder");
      final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
      final int _cursorIndexOfRecordPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recordPath");
      final int _cursorIndexOfVoiceBroadcastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastSpeed");
      final int _cursorIndexOfVoiceBroadcastVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastVolume");
      // Presized to the number of matching rows, which is at most the number of distinct ids.
      final List<ClockInfoData> _result = new ArrayList<ClockInfoData>(_cursor.getCount());
      // Each matching row is copied into a fresh object; an empty ids array or no matches leaves
      // the list empty.
      while (_cursor.moveToNext()) {
        final ClockInfoData _item_1;
        _item_1 = new ClockInfoData();
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _item_1.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpWeeks;
        if (_cursor.isNull(_cursorIndexOfWeeks)) {
          _tmpWeeks = null;
        } else {
          _tmpWeeks = _cursor.getString(_cursorIndexOfWeeks);
        }
        _item_1.setWeeks(_tmpWeeks);
        _item_1.setHour(_cursor.getInt(_cursorIndexOfHour));
        _item_1.setMinute(_cursor.getInt(_cursorIndexOfMinute));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _item_1.setOpen(__booleanTypeConverter.intToBoolean(_tmp));
        _item_1.setCloseType(_cursor.getInt(_cursorIndexOfCloseType));
        _item_1.setShakeCount(_cursor.getInt(_cursorIndexOfShakeCount));
        _item_1.setMathQuestionLevel(_cursor.getInt(_cursorIndexOfMathQuestionLevel));
        _item_1.setMathQuestionCount(_cursor.getInt(_cursorIndexOfMathQuestionCount));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrationEnabled);
        _item_1.setVibrationEnabled(__booleanTypeConverter.intToBoolean(_tmp_1));
        _item_1.setRingDuration(_cursor.getInt(_cursorIndexOfRingDuration));
        _item_1.setRingIntervalTime(_cursor.getInt(_cursorIndexOfRingIntervalTime));
        _item_1.setRingIntervalCount(_cursor.getInt(_cursorIndexOfRingIntervalCount));
        _item_1.setRingtoneType(_cursor.getInt(_cursorIndexOfRingtoneType));
        final String _tmpRingtonePath;
        if (_cursor.isNull(_cursorIndexOfRingtonePath)) {
          _tmpRingtonePath = null;
        } else {
          _tmpRingtonePath = _cursor.getString(_cursorIndexOfRingtonePath);
        }
        _item_1.setRingtonePath(_tmpRingtonePath);
        final String _tmpRingtoneName;
        if (_cursor.isNull(_cursorIndexOfRingtoneName)) {
          _tmpRingtoneName = null;
        } else {
          _tmpRingtoneName = _cursor.getString(_cursorIndexOfRingtoneName);
        }
        _item_1.setRingtoneName(_tmpRingtoneName);
        final String _tmpRepeatType;
        if (_cursor.isNull(_cursorIndexOfRepeatType)) {
          _tmpRepeatType = null;
        } else {
          _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
        }
        _item_1.setRepeatType(_tmpRepeatType);
        final String _tmpBroadcastItem;
        if (_cursor.isNull(_cursorIndexOfBroadcastItem)) {
          _tmpBroadcastItem = null;
        } else {
          _tmpBroadcastItem = _cursor.getString(_cursorIndexOfBroadcastItem);
        }
        _item_1.setBroadcastItem(_tmpBroadcastItem);
        final String _tmpCustomBroadcastContent;
        if (_cursor.isNull(_cursorIndexOfCustomBroadcastContent)) {
          _tmpCustomBroadcastContent = null;
        } else {
          _tmpCustomBroadcastContent = _cursor.getString(_cursorIndexOfCustomBroadcastContent);
        }
        _item_1.setCustomBroadcastContent(_tmpCustomBroadcastContent);
        final String _tmpSoundType;
        if (_cursor.isNull(_cursorIndexOfSoundType)) {
          _tmpSoundType = null;
        } else {
          _tmpSoundType = _cursor.getString(_cursorIndexOfSoundType);
        }
        _item_1.setSoundType(_tmpSoundType);
        _item_1.setBroadcastRepeatCount(_cursor.getInt(_cursorIndexOfBroadcastRepeatCount));
        _item_1.setBroadcastOrder(_cursor.getInt(_cursorIndexOfBroadcastOrder));
        final String _tmpRecordName;
        if (_cursor.isNull(_cursorIndexOfRecordName)) {
          _tmpRecordName = null;
        } else {
          _tmpRecordName = _cursor.getString(_cursorIndexOfRecordName);
        }
        _item_1.setRecordName(_tmpRecordName);
        final String _tmpRecordPath;
        if (_cursor.isNull(_cursorIndexOfRecordPath)) {
          _tmpRecordPath = null;
        } else {
          _tmpRecordPath = _cursor.getString(_cursorIndexOfRecordPath);
        }
        _item_1.setRecordPath(_tmpRecordPath);
        _item_1.setVoiceBroadcastSpeed(_cursor.getFloat(_cursorIndexOfVoiceBroadcastSpeed));
        _item_1.setVoiceBroadcastVolume(_cursor.getInt(_cursorIndexOfVoiceBroadcastVolume));
        _result.add(_item_1);
      }
      // Returned from inside try, so the cursor is closed and the query released before the caller
      // sees the list.
      return _result;
    } finally {
      // Cleanup order and guarantee are the same as in getAll.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row whose uid equals ids, or null when none exists; callers must handle the null.
   */
  @Override
  public ClockInfoData findById(final int ids) {
    // An IN list with a single placeholder matches the same rows as uid = ?.
    final String _sql = "SELECT * FROM ClockInfoData WHERE uid IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single int argument fills the one placeholder at index 1.
    _statement.bindLong(_argIndex, ids);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWeeks = CursorUtil.getColumnIndexOrThrow(_cursor, "weeks");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfCloseType = CursorUtil.getColumnIndexOrThrow(_cursor, "closeType");
      final int _cursorIndexOfShakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shakeCount");
      final int _cursorIndexOfMathQuestionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionLevel");
      final int _cursorIndexOfMathQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mathQuestionCount");
      final int _cursorIndexOfVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationEnabled");
      final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ringDuration");
      final int _cursorIndexOfRingIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalTime");
      final int _cursorIndexOfRingIntervalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ringIntervalCount");
      final int _cursorIndexOfRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfRingtonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtonePath");
      final int _cursorIndexOfRingtoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneName");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
      final int _cursorIndexOfBroadcastItem = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastItem");
      final int _cursorIndexOfCustomBroadcastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "customBroadcastContent");
      final int _cursorIndexOfSoundType = CursorUtil.getColumnIndexOrThrow(_cursor, "soundType");
      final int _cursorIndexOfBroadcastRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastRepeatCount");
      final int _cursorIndexOfBroadcastOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastOrder");
      final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
      final int _cursorIndexOfRecordPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recordPath");
      final int _cursorIndexOfVoiceBroadcastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastSpeed");
      final int _cursorIndexOfVoiceBroadcastVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastVolume");
      final ClockInfoData _result;
      // moveToFirst is false on an empty result, which leads to the null return; when a row exists
      // only the first one is mapped and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ClockInfoData();
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpWeeks;
        if (_cursor.isNull(_cursorIndexOfWeeks)) {
          _tmpWeeks = null;
        } else {
          _tmpWeeks = _cursor.getString(_cursorIndexOfWeeks);
        }
        _result.setWeeks(_tmpWeeks);
        _result.setHour(_cursor.getInt(_cursorIndexOfHour));
        _result.setMinute(_cursor.getInt(_cursorIndexOfMinute));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _result.setOpen(__booleanTypeConverter.intToBoolean(_tmp));
        _result.setCloseType(_cursor.getInt(_cursorIndexOfCloseType));
        _result.setShakeCount(_cursor.getInt(_cursorIndexOfShakeCount));
        _result.setMathQuestionLevel(_cursor.getInt(_cursorIndexOfMathQuestionLevel));
        _result.setMathQuestionCount(_cursor.getInt(_cursorIndexOfMathQuestionCount));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrationEnabled);
        _result.setVibrationEnabled(__booleanTypeConverter.intToBoolean(_tmp_1));
        _result.setRingDuration(_cursor.getInt(_cursorIndexOfRingDuration));
        _result.setRingIntervalTime(_cursor.getInt(_cursorIndexOfRingIntervalTime));
        _result.setRingIntervalCount(_cursor.getInt(_cursorIndexOfRingIntervalCount));
        _result.setRingtoneType(_cursor.getInt(_cursorIndexOfRingtoneType));
        final String _tmpRingtonePath;
        if (_cursor.isNull(_cursorIndexOfRingtonePath)) {
          _tmpRingtonePath = null;
        } else {
          _tmpRingtonePath = _cursor.getString(_cursorIndexOfRingtonePath);
        }
        _result.setRingtonePath(_tmpRingtonePath);
        final String _tmpRingtoneName;
        if (_cursor.isNull(_cursorIndexOfRingtoneName)) {
          _tmpRingtoneName = null;
        } else {
          _tmpRingtoneName = _cursor.getString(_cursorIndexOfRingtoneName);
        }
        _result.setRingtoneName(_tmpRingtoneName);
        final String _tmpRepeatType;
        if (_cursor.isNull(_cursorIndexOfRepeatType)) {
          _tmpRepeatType = null;
        } else {
          _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
        }
        _result.setRepeatType(_tmpRepeatType);
        final String _tmpBroadcastItem;
        if (_cursor.isNull(_cursorIndexOfBroadcastItem)) {
          _tmpBroadcastItem = null;
        } else {
          _tmpBroadcastItem = _cursor.getString(_cursorIndexOfBroadcastItem);
        }
        _result.setBroadcastItem(_tmpBroadcastItem);
        final String _tmpCustomBroadcastContent;
        if (_cursor.isNull(_cursorIndexOfCustomBroadcastContent)) {
          _tmpCustomBroadcastContent = null;
        } else {
          _tmpCustomBroadcastContent = _cursor.getString(_cursorIndexOfCustomBroadcastContent);
        }
        _result.setCustomBroadcastContent(_tmpCustomBroadcastContent);
        final String _tmpSoundType;
        if (_cursor.isNull(_cursorIndexOfSoundType)) {
          _tmpSoundType = null;
        } else {
          _tmpSoundType = _cursor.getString(_cursorIndexOfSoundType);
        }
        _result.setSoundType(_tmpSoundType);
        _result.setBroadcastRepeatCount(_cursor.getInt(_cursorIndexOfBroadcastRepeatCount));
        _result.setBroadcastOrder(_cursor.getInt(_cursorIndexOfBroadcastOrder));
        final String _tmpRecordName;
        if (_cursor.isNull(_cursorIndexOfRecordName)) {
          _tmpRecordName = null;
        } else {
          _tmpRecordName = _cursor.getString(_cursorIndexOfRecordName);
        }
        _result.setRecordName(_tmpRecordName);
        final String _tmpRecordPath;
        if (_cursor.isNull(_cursorIndexOfRecordPath)) {
          _tmpRecordPath = null;
        } else {
          _tmpRecordPath = _cursor.getString(_cursorIndexOfRecordPath);
        }
        _result.setRecordPath(_tmpRecordPath);
        _result.setVoiceBroadcastSpeed(_cursor.getFloat(_cursorIndexOfVoiceBroadcastSpeed));
        _result.setVoiceBroadcastVolume(_cursor.getInt(_cursorIndexOfVoiceBroadcastVolume));
      } else {
        // No row had this uid, so the method returns null instead of throwing.
        _result = null;
      }
      // Returned from inside try, so the finally block still runs before the caller gets the
      // result.
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool whether a row was found, none was
      // found, or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, meaning no type converter has to be supplied from outside; the one
   * converter this class uses is created in its own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
