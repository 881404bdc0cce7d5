/*
 * Holds one Room database, built when the class loads, from the application instance that BaseApp
 * gives. Main-thread queries are allowed, so DAO calls run synchronously on whatever thread makes
 * them.
 */
package com.briretra.clock.room;

import androidx.room.Room;

import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.calculator.room.AppDatabase;

/**
 * The app's one Room database (alarms and countdowns).
 */
public class SqliteUtil {
    public static final SqliteUtil instance = new SqliteUtil();

    public AppDatabase mDatabase;

    private SqliteUtil() {
        mDatabase = Room.databaseBuilder(BaseApp.getInstance(), AppDatabase.class, "app_database")
                .allowMainThreadQueries()
                .build();
    }

    public static SqliteUtil getInstance() {
        return instance;
    }

    public AppDatabase getMDatabase() {
        return mDatabase;
    }
}
