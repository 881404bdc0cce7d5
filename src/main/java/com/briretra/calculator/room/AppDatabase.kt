/*
 * Room database over the clock and countdown entity tables at schema version 2, with DAO
 * implementations generated by Room. Changing either entity requires raising the version.
 */
package com.briretra.calculator.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.briretra.calculator.room.dao.ClockInfoDao
import com.briretra.calculator.room.dao.CountdownDao
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.CountdownData

@Database(entities = [ClockInfoData::class, CountdownData::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun clockInfoDao(): ClockInfoDao
    abstract fun countdownDao(): CountdownDao
}
