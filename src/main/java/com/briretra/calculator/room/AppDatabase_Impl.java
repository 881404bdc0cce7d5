/*
 * Builds the SQLite side of AppDatabase for Room. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates the two tables, and the DAO getters lazily build one
 * ClockInfoDao_Impl and one CountdownDao_Impl per database. TABLE_NAMES and CREATE_TABLES are
 * parallel arrays, index i of each describing the same table; creating, dropping, validating,
 * clearing and tracking all loop over them.
 */
package com.briretra.calculator.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.briretra.calculator.room.dao.ClockInfoDao;
import com.briretra.calculator.room.dao.ClockInfoDao_Impl;
import com.briretra.calculator.room.dao.CountdownDao;
import com.briretra.calculator.room.dao.CountdownDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Room database of AppDatabase (version 2), written by hand: its tables are the columns the
 * checked-in ClockInfoDao_Impl and CountdownDao_Impl read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private static final String[] TABLE_NAMES = {"ClockInfoData", "CountdownData"};
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `ClockInfoData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, "
                    + "`weeks` TEXT, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `isOpen` INTEGER NOT NULL, "
                    + "`closeType` INTEGER NOT NULL, `shakeCount` INTEGER NOT NULL, `mathQuestionLevel` INTEGER NOT NULL, "
                    + "`mathQuestionCount` INTEGER NOT NULL, `vibrationEnabled` INTEGER NOT NULL, `ringDuration` INTEGER NOT NULL, "
                    + "`ringIntervalTime` INTEGER NOT NULL, `ringIntervalCount` INTEGER NOT NULL, `ringtoneType` INTEGER NOT NULL, "
                    + "`ringtonePath` TEXT NOT NULL, `ringtoneName` TEXT NOT NULL, `repeatType` TEXT NOT NULL, "
                    + "`broadcastItem` TEXT NOT NULL, `customBroadcastContent` TEXT NOT NULL, `soundType` TEXT NOT NULL, "
                    + "`broadcastRepeatCount` INTEGER NOT NULL, `broadcastOrder` INTEGER NOT NULL, `recordName` TEXT NOT NULL, "
                    + "`recordPath` TEXT NOT NULL, `voiceBroadcastSpeed` REAL NOT NULL, `voiceBroadcastVolume` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `CountdownData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, "
                    + "`time` INTEGER NOT NULL, `ringtoneName` TEXT, `ringtoneUri` TEXT)"
    };
    // MD5 of the CREATE_TABLES text; a schema change needs a new hash and a higher version
    private static final String IDENTITY_HASH = "e4ea420e3cd7ef574914a4e02324beb9";

    // volatile, so the double-checked locking in the getters publishes a fully built DAO to other
    // threads.
    private volatile ClockInfoDao _clockInfoDao;
    private volatile CountdownDao _countdownDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 2 becomes the SQLite user version the open helper opens the file with; a file at another
        // version takes its upgrade or downgrade path.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(2) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
                // The master table stores IDENTITY_HASH, which RoomOpenHelper compares on each
                // open to catch a schema that changed without a version bump.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Only drops; the open helper recreates the tables afterwards through
                // createAllTables.
                for (String table : TABLE_NAMES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks comes from the database builder and is null when none were added.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection and starts the change tracker before any callback
                // runs, so callbacks can already query the tables.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // In "`uid` INTEGER PRIMARY KEY" the group is uid; "`ClockInfoData` (" is skipped
                // because a parenthesis, not a capital letter, follows the name.
                Pattern column = Pattern.compile("`(\\w+)` [A-Z]");
                for (int i = 0; i < TABLE_NAMES.length; i++) {
                    Set<String> expected = new HashSet<>();
                    Matcher matcher = column.matcher(CREATE_TABLES[i]);
                    while (matcher.find()) {
                        expected.add(matcher.group(1));
                    }
                    // Only column names are compared, not types, nullability or keys.
                    Set<String> found = TableInfo.read(db, TABLE_NAMES[i]).columns.keySet();
                    // Set equality, so one extra or one missing column on disk fails the table.
                    if (!expected.equals(found)) {
                        // RoomOpenHelper turns a false result into an exception carrying this
                        // message, so a mismatch stops the open.
                        return new RoomOpenHelper.ValidationResult(false, TABLE_NAMES[i]
                                + ".\n Expected columns: " + expected + "\n Found: " + found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same hash is passed as identity and legacy hash, so either stored form matches.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        // The factory comes from the builder configuration, so the caller picks the SQLite
        // implementation.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables, so both maps are empty and change notifications cover just
        // the names in TABLE_NAMES.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLE_NAMES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction, so a failing DELETE leaves every table as it was.
            super.beginTransaction();
            for (String table : TABLE_NAMES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Runs even after an exception; without setTransactionSuccessful the deletes roll
            // back.
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // Each DAO reports the converter classes it needs, which Room checks against those given
        // to the builder.
        converters.put(ClockInfoDao.class, ClockInfoDao_Impl.getRequiredConverters());
        converters.put(CountdownDao.class, CountdownDao_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public ClockInfoDao clockInfoDao() {
        // The unlocked read returns a cached DAO quickly; the second check under the lock stops
        // two threads from each building one.
        if (_clockInfoDao == null) {
            synchronized (this) {
                if (_clockInfoDao == null) {
                    _clockInfoDao = new ClockInfoDao_Impl(this);
                }
            }
        }
        return _clockInfoDao;
    }

    @Override
    public CountdownDao countdownDao() {
        // Same pattern as clockInfoDao, with its own field but the same lock on this database.
        if (_countdownDao == null) {
            synchronized (this) {
                if (_countdownDao == null) {
                    _countdownDao = new CountdownDao_Impl(this);
                }
            }
        }
        return _countdownDao;
    }
}
