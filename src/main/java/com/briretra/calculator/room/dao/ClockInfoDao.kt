/*
 * Room DAO for clock entries: reads, inserts, updates and deletes. Room rejects these blocking
 * calls on the main thread unless it is configured to allow them.
 */
package com.briretra.calculator.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.briretra.clock.bean.ClockInfoData

@Dao
interface ClockInfoDao {
    @Query("SELECT * FROM ClockInfoData")
    fun getAll(): List<ClockInfoData>

    /**
     * An empty ids array matches no rows and yields an empty list.
     */
    @Query("SELECT * FROM ClockInfoData WHERE id IN (:ids)")
    fun loadAllByIds(ids: IntArray): List<ClockInfoData>

    /**
     * LIKE with an integer argument and no wildcards matches the id exactly, and LIMIT 1 returns
     * null when nothing matches.
     */
    @Query("SELECT * FROM ClockInfoData WHERE id LIKE :ids LIMIT 1")
    fun findById(ids: Int): ClockInfoData?

    @Insert
    fun insertAll(vararg data: ClockInfoData)

    @Insert
    fun insert(data: ClockInfoData)

    @Delete
    fun delete(data: ClockInfoData)

    @Update
    fun update(data: ClockInfoData)
}
