/*
 * Robolectric tests of the Room database behind alarms and countdowns. Each test writes through
 * the DAOs and then rereads through a new instance built over the same database name. reopen
 * closes the current instance, builds the next one and leaves db pointing at it, so the @After
 * close always closes the newest instance. The assertions pin down the sort order of each getAll,
 * the column defaults for fields never set, and how update and delete carry over to the reread
 * rows.
 */
package com.briretra.calculator.room

import androidx.room.Room
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.CountdownData
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Alarms and countdowns live in one database file; each test writes, closes, reopens and reads.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    private fun open(): AppDatabase =
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "app_database")
            .allowMainThreadQueries()
            .build()

    private fun reopen(): AppDatabase {
        db.close()
        // db is reassigned before returning, so later calls and the @After close use the new
        // instance.
        db = open()
        return db
    }

    @Before
    fun openDatabase() {
        db = open()
    }

    @After
    fun closeDatabase() = db.close()

    /**
     * Only these four fields are set, so every other column keeps its default; the first reread
     * checks those defaults.
     */
    private fun alarm(name: String, hour: Int, minute: Int, open: Boolean) = ClockInfoData().apply {
        this.name = name
        this.hour = hour
        this.minute = minute
        isOpen = open
    }

    @Test
    fun alarmsComeBackInTimeOrderAndFollowUpdatesAndDeletes() {
        db.clockInfoDao().insert(alarm("late", 8, 40, false))
        // Insert order is late, early, mid, so a result of early, mid, late shows getAll sorting
        // by time: 7:30, 8:05, 8:40.
        db.clockInfoDao().insertAll(alarm("early", 7, 30, true), alarm("mid", 8, 5, false))

        var alarms = reopen().clockInfoDao().getAll()
        assertEquals(listOf("early", "mid", "late"), alarms.map { it.name })
        assertEquals(listOf(true, false, false), alarms.map { it.isOpen })
        // These are the defaults of fields the test never sets: vibration on, a generated uid and
        // no weeks.
        assertTrue(alarms.all { it.vibrationEnabled && it.uid != null && it.weeks == null })
        assertEquals("仅一次", alarms[0].repeatType)

        // Moving late to 6:00 sorts it before mid at 8:05, and early is deleted, so the reread
        // order becomes late, mid.
        val late = alarms[2].apply { hour = 6; isOpen = true; weeks = "1,7,"; voiceBroadcastSpeed = 1.5f }
        db.clockInfoDao().update(late)
        val early = alarms[0]
        db.clockInfoDao().delete(early)

        alarms = reopen().clockInfoDao().getAll()
        assertEquals(listOf("late", "mid"), alarms.map { it.name })
        assertEquals(listOf(true, false), alarms.map { it.isOpen })
        assertEquals("1,7,", alarms[0].weeks)
        assertEquals(1.5f, alarms[0].voiceBroadcastSpeed)
        assertEquals("late", db.clockInfoDao().findById(late.uid!!)!!.name)
        // The deleted id passed to loadAllByIds is left out of the result, and no error is raised.
        assertEquals(listOf("mid"), db.clockInfoDao().loadAllByIds(intArrayOf(alarms[1].uid!!, early.uid!!)).map { it.name })
    }

    @Test
    fun countdownsComeBackInInsertOrderAndFollowUpdatesAndDeletes() {
        // Countdowns are inserted one at a time in this order, and getAll must return them in the
        // same order, compared pair by pair.
        val names = listOf("刷牙" to 120, "蒸蛋" to 600, "面膜" to 900)
        for ((name, seconds) in names) {
            db.countdownDao().insert(CountdownData().apply { this.name = name; time = seconds })
        }

        var countdowns = reopen().countdownDao().getAll()
        assertEquals(names, countdowns.map { it.name to it.time })
        // An unset ringtoneUri reads back as an empty string, while ringtoneName stays null.
        assertEquals(listOf("", "", ""), countdowns.map { it.ringtoneUri })
        assertNull(countdowns[0].ringtoneName)

        // After the first row is deleted, the updated countdown is first on the reread and carries
        // all three changed fields.
        db.countdownDao().update(countdowns[1].apply { time = 300; ringtoneName = "Tone"; ringtoneUri = "content://media/1" })
        db.countdownDao().delete(countdowns[0])

        countdowns = reopen().countdownDao().getAll()
        assertEquals(listOf("蒸蛋" to 300, "面膜" to 900), countdowns.map { it.name to it.time })
        assertEquals("Tone", countdowns[0].ringtoneName)
        assertEquals("content://media/1", countdowns[0].ringtoneUri)
        // Every reread row has a uid, including the updated one.
        assertFalse(countdowns.any { it.uid == null })
    }
}
