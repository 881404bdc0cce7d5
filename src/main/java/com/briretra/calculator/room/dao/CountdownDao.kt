/*
 * Room DAO for countdown entries; update and delete match rows by primary key.
 */
package com.briretra.calculator.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.briretra.clock.bean.CountdownData

@Dao
interface CountdownDao {
    /**
     * Sorted by endTime in ascending order, so the soonest-ending countdown comes first.
     */
    @Query("SELECT * FROM CountdownData order by endTime")
    fun getAll(): List<CountdownData>
    @Insert
    fun insertAll(vararg data: CountdownData)
    @Insert
    fun insert(data: CountdownData)
    @Delete
    fun delete(data: CountdownData)
    @Update
    fun update(data: CountdownData)
}
