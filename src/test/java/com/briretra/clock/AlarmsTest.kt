/*
 * Drives the clock app end to end under Robolectric through an AppStart helper, whose current
 * activity the view lookups read. The helpers below find and tap views, rows and popups, arm
 * clocks through ClockUtils and fire them with the shadow AlarmManager. A scheduled alarm is found
 * by its PendingIntent request code, which is the clock's uid for the regular ring and -uid for a
 * snooze, as the snooze tests show. Each ringing screen built goes into rings, so closed and
 * tearDown can destroy it, and each MediaPlayer created goes into players, so ringing can check
 * the latest one. setUp first resets the process-wide state.
 */
package com.briretra.clock

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.utils.MmkvUtils
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.common.Constants
import com.briretra.clock.common.WeacStatus
import com.briretra.clock.mvvm.ui.activity.ClockOntimeActivity
import com.briretra.clock.mvvm.ui.activity.ClockSetActivity
import com.briretra.clock.mvvm.ui.activity.MainActivity
import com.briretra.clock.room.SqliteUtil
import com.briretra.clock.service.ForegroundCoreService
import com.briretra.clock.utils.ClockUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The alarm list, creating and editing, scheduling, ringing, closing, snoozing,
 * the notification's actions and the restore after a boot. The app reads the wall clock, so expectations are
 * computed from now.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AlarmsTest {
    private val start = AppStart()
    private val app get() = start.app
    /**
     * These are getters, so each use reads the singleton's database and the app's current system
     * services anew.
     */
    private val dao get() = SqliteUtil.getInstance().mDatabase.clockInfoDao()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * This holds every ringing screen that ring() builds; closed destroys one, and tearDown
     * destroys any still alive.
     */
    private val rings = mutableListOf<ActivityController<ClockOntimeActivity>>()
    /**
     * The create listener in setUp fills this list, so its last entry is the player of the latest
     * ring.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        // The process-wide state a test before this one may have left.
        SqliteUtil.getInstance().mDatabase.clearAllTables()
        // With this flag false, opening the main screen seeds the default alarms 8:00, 13:00 and
        // 22:00. That is why a test that inserts one clock before start.main ends up with four.
        MmkvUtils.getInstance().setBool("isClockFirstInit", false)
        // ClockSetActivity keeps the clock being edited in a static field, so each test starts
        // from a fresh one.
        ClockSetActivity.mClockInfoData = ClockInfoData()
        WeacStatus.sActivityNumber = 0
        ShadowSettings.setCanDrawOverlays(true)
        // Every data source reports 60000 ms and no preparation delay, so any ringtone can be
        // prepared and started by the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    @After
    fun tearDown() {
        // Destroying the screens left alive stops their ringing and vibration before the next
        // test.
        rings.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // A ringing screen's clock thread posts once more within a second of its end.
        if (rings.isNotEmpty()) Thread.sleep(1100).also { start.idle() }
    }

    @Test
    fun homeListsTheDefaultsAndItsSwitchesAndSwipeSchedule() {
        start.main()
        assertTrue(text(R.id.tv_current_time).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        assertTrue(text(R.id.tv_current_date).matches(Regex("\\d{4}年\\d+月\\d+日 星期.")))
        // The three seeded defaults are all off, which is why the countdown line shows the
        // all-closed message.
        assertEquals(listOf("8:00", "13:00", "22:00"), (0..2).map { row(it).text(R.id.tv_clock_time) })
        assertEquals("仅一次 I 午休 I 铃声及震动", row(1).text(R.id.tv_clock_info))
        assertEquals("所有闹钟已关闭", text(R.id.next_ring_time))
        // These are the uids of the seeded rows in list order, used as request codes below.
        val (wake, nap, sleep) = dao.getAll().map { it.uid!! }

        // Turning a row on stores isOpen and schedules an RTC_WAKEUP alarm at the next 13:00 under
        // the clock's uid.
        row(1).findViewById<Switch>(R.id.switch_clock).performClick()
        assertEquals(nextOn(13, 0), alarmOf(nap)!!.triggerAtTime)
        assertEquals(AlarmManager.RTC_WAKEUP, alarmOf(nap)!!.type)
        assertTrue(dao.findById(nap)!!.isOpen)
        assertCountdown(nextOn(13, 0))
        row(0).findViewById<Switch>(R.id.switch_clock).performClick()
        assertEquals(nextOn(8, 0), alarmOf(wake)!!.triggerAtTime)
        // With two alarms on, the countdown follows whichever rings first.
        assertCountdown(minOf(nextOn(8, 0), nextOn(13, 0)))
        // Turning it off again cancels its alarm, and the countdown falls back to 8:00.
        row(1).findViewById<Switch>(R.id.switch_clock).performClick()
        assertNull(alarmOf(nap))
        assertFalse(dao.findById(nap)!!.isOpen)
        assertCountdown(nextOn(8, 0))

        // Deleting a row that is on removes the clock from the database and also cancels its
        // scheduled alarm.
        swipeDelete(0)
        assertEquals(listOf(nap, sleep), dao.getAll().map { it.uid })
        assertNull(alarmOf(wake))
        assertEquals(listOf("13:00", "22:00"), (0..1).map { row(it).text(R.id.tv_clock_time) })
    }

    @Test
    fun plusCreatesAnAlarmThatIsSavedListedAndScheduled() {
        val main = start.main()
        start.click(R.id.img_add_clock)
        val set = start.next() as ClockSetActivity
        assertEquals("新建闹钟", text(R.id.mTopTitle))
        set.findViewById<TimePicker>(R.id.time_picker).apply { hour = 7; minute = 30 }
        start.click(R.id.ly_clock_name)
        start.dialog()!!.findViewById<EditText>(R.id.ed_clock_name).setText("晨跑")
        start.click(R.id.dialog_sure)
        // The third close type with hard difficulty is saved as closeType 3 and mathQuestionLevel
        // 2.
        popup(R.id.ly_close_type) { click(R.id.linear_layout_3); click(R.id.difficulty_hard); click(R.id.tv_save) }
        // Repeat option 3 stores 法定工作日 with weeks 2,3,4,5,6, which nextOn reads as Calendar's
        // Monday to Friday.
        popup(R.id.fl_repeat) { item(R.id.rv_repeat_type, 3); click(R.id.tv_ok) }
        // Duration option 2 is 10分钟, saved as ringDuration 10.
        popup(R.id.ly_ring_duration) { item(R.id.rv_ring_duration, 2) }
        popup(R.id.ly_ring_interval) {
            // Interval progress 2 is saved as 10 minutes and count progress 0 as one snooze, as
            // the summary text and the saved fields both show.
            findViewById<SeekBar>(R.id.ring_interval_seek_bar).progress = 2
            findViewById<SeekBar>(R.id.ring_count_seek_bar).progress = 0
            click(R.id.button_save)
        }
        // Vibration starts on, so this click turns it off; the row then shows 铃声 alone and
        // vibrationEnabled is saved false.
        start.click(R.id.switch_vibration)
        assertEquals(listOf("晨跑", "数学题", "法定工作日", "10分钟", "10分钟，1次"),
            listOf(R.id.tv_clock_name, R.id.tv_close_type, R.id.tv_repeat_type, R.id.tv_ring_duration, R.id.tv_ring_interval_count).map { text(it) })

        start.click(R.id.mClockSave)
        assertTrue(set.isFinishing)
        back(main, set)
        val saved = dao.getAll().single { it.name == "晨跑" }
        assertEquals(listOf(7, 30, true, 3, 2, "法定工作日", "2,3,4,5,6", 10, 10, 1, false),
            saved.run { listOf(hour, minute, isOpen, closeType, mathQuestionLevel, repeatType, weeks, ringDuration, ringIntervalTime, ringIntervalCount, vibrationEnabled) })
        // The first trigger is the next weekday 7:30, which can be days away on a weekend.
        assertEquals(nextOn(7, 30, 2, 3, 4, 5, 6), alarmOf(saved.uid!!)!!.triggerAtTime)
        assertEquals("7:30", row(0).text(R.id.tv_clock_time))
        assertEquals("法定工作日 I 晨跑 I 铃声", row(0).text(R.id.tv_clock_info))
        assertCountdown(nextOn(7, 30, 2, 3, 4, 5, 6))
    }

    @Test
    fun aRowOpensForEditingKeepsItsShakeCountAndPreviewRingsWithoutNotificationOrSnooze() {
        // This clock is inserted closed and before start.main, so the defaults are seeded as well
        // and the saved edit also turns it on.
        dao.insert(ClockInfoData().apply { hour = 6; name = "跑步"; closeType = 2; shakeCount = 10 })
        val main = start.main()
        val uid = dao.getAll().first().uid!!
        clickRow(0)
        val set = start.next() as ClockSetActivity
        assertEquals(listOf("编辑闹钟", "跑步", "甩一甩", "仅一次", "5分钟"),
            listOf(R.id.mTopTitle, R.id.tv_clock_name, R.id.tv_close_type, R.id.tv_repeat_type, R.id.tv_ring_duration).map { text(it) })
        set.findViewById<TimePicker>(R.id.time_picker).apply { hour = 6; minute = 45 }
        // Saving the close-type popup unchanged keeps closeType 2 and shakeCount 10, which the
        // edited row confirms.
        popup(R.id.ly_close_type) { click(R.id.tv_save) }
        // Custom repeat option 4 with Monday and Sunday toggled is stored as 2,1, and the row
        // shows 周一 周日.
        popup(R.id.fl_repeat) { item(R.id.rv_repeat_type, 4); click(R.id.tog_btn_monday); click(R.id.tog_btn_sunday); click(R.id.tv_ok) }

        // Preview opens the ringing screen directly. It plays but posts no notification 12, and
        // its snooze schedules nothing under -uid.
        start.click(R.id.tv_preview)
        val preview = ring(shadowOf(app).nextStartedActivity)
        assertEquals("跑步", text(R.id.ontime_tag))
        assertTrue(ringing())
        assertNull(notifications.getNotification(12))
        start.click(R.id.ontime_nap)
        closed(preview)
        assertNull(alarmOf(-uid))

        // The edit screen stayed open during the preview, so saving goes on from it.
        start.current = set
        start.click(R.id.mClockSave)
        back(main, set)
        val edited = dao.findById(uid)!!
        assertEquals(listOf(6, 45, true, 2, 10, "自定义", "2,1,"), edited.run { listOf(hour, minute, isOpen, closeType, shakeCount, repeatType, weeks) })
        // The edited clock is updated in place, so the count stays at the three defaults plus this
        // one.
        assertEquals(4, dao.getAll().size)
        assertEquals("周一 周日 I 跑步 I 铃声及震动", row(0).text(R.id.tv_clock_info))
        assertEquals(nextOn(6, 45, 2, 1), alarmOf(uid)!!.triggerAtTime)
    }

    @Test
    fun aOneTimeAlarmRingsIsSwitchedOffHomeRefreshesAndATapClosesIt() {
        val main = start.main()
        val uid = armed(ClockInfoData().apply { hour = 10; minute = 30; name = "喝水" })
        // The time is captured before firing, so the displayed ring time may match either minute
        // if the clock turns over during the test.
        val before = System.currentTimeMillis()
        val ring = fire(uid)
        assertTrue(WeacStatus.sLastStartTime in before..System.currentTimeMillis())
        assertEquals("喝水", text(R.id.ontime_tag))
        assertTrue(text(R.id.ontime_time) in setOf(SimpleDateFormat("HH:mm").format(before), SimpleDateFormat("HH:mm").format(Date())))
        assertEquals(SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(Date()), text(R.id.ontime_date))
        assertTrue(ringing())
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        // The notification text shows sLastStartTime formatted as HH:mm, and its one action is 关闭
        // while no snooze is pending.
        val notification = notifications.getNotification(12)!!
        assertEquals("闹钟：${SimpleDateFormat("HH:mm").format(WeacStatus.sLastStartTime)}闹钟", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("关闭", notification.actions[0].title)
        assertEquals("5分钟后再响", text(R.id.ontime_nap))
        // A one-time clock is switched off in the database and loses its schedule as soon as it
        // rings.
        assertFalse(dao.findById(uid)!!.isOpen)
        assertNull(alarmOf(uid))

        start.click(R.id.tv_close_clock)
        assertNull(notifications.getNotification(12))
        closed(ring)
        assertNull(alarmOf(-uid))
        start.current = main
        // The row is found by uid, because the seeded defaults share the list and its sorted
        // order.
        assertFalse(row(dao.getAll().indexOfFirst { it.uid == uid }).findViewById<Switch>(R.id.switch_clock).isChecked)
    }

    @Test
    fun snoozeRingsAgainAfterTheIntervalWhileSnoozesRemainAndARepeatingAlarmKeepsItsNextDay() {
        // Set one minute in the past, the daily clock's next ring is tomorrow; ringIntervalCount 2
        // allows two snoozes.
        val uid = armed(passedMinute { repeatType = "每天"; weeks = "2,3,4,5,6,7,1"; ringIntervalCount = 2 })
        val tomorrow = alarmOf(uid)!!.triggerAtTime
        val first = fire(uid)
        // Ringing a repeating clock leaves it on, with its next-day schedule unchanged.
        assertEquals(tomorrow, alarmOf(uid)!!.triggerAtTime)
        assertTrue(dao.findById(uid)!!.isOpen)
        val before = System.currentTimeMillis()
        start.click(R.id.ontime_nap)
        // The snooze is scheduled under -uid, 5 minutes after the tap, within the window measured
        // around it.
        assertTrue(alarmOf(-uid)!!.triggerAtTime - 5 * 60_000 in before..System.currentTimeMillis())
        closed(first)

        val second = fire(-uid)
        // Each snooze ring carries the number of snoozes so far in nap_ran_times.
        assertEquals(1, second.intent.getIntExtra("nap_ran_times", 0))
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.ontime_nap).visibility)
        start.click(R.id.ontime_nap)
        closed(second)

        val third = fire(-uid)
        assertEquals(2, third.intent.getIntExtra("nap_ran_times", 0))
        assertTrue(ringing())
        // The second snooze ring has used up the count of 2, so the snooze button is hidden, while
        // the daily schedule stays.
        assertEquals(View.GONE, third.findViewById<View>(R.id.ontime_nap).visibility)
        assertEquals(tomorrow, alarmOf(uid)!!.triggerAtTime)
    }

    @Test
    fun theChosenNumberOfShakesClosesTheRing() {
        val uid = armed(ClockInfoData().apply { hour = 10; minute = 30; closeType = 2; shakeCount = 5 })
        val ring = fire(uid)
        // The accelerometer is added after the ring opens but before the close tap, which shows
        // the shake counter.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java)).apply { addSensor(accelerometer) }
        start.click(R.id.tv_close_clock)
        assertEquals(View.VISIBLE, ring.findViewById<View>(R.id.ly_usage_count).visibility)
        assertEquals("摇晃手机5次关闭闹钟", text(R.id.tv_subtitle))
        // Events are sent 510 ms apart. A 1 g reading, like a phone at rest, is not counted, while
        // 3 g is, as the 04 after four strong shakes shows.
        fun shake(g: Float) {
            Thread.sleep(510)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, g * SensorManager.GRAVITY_EARTH)).build())
        }
        shake(1f)
        repeat(4) { shake(3f) }
        assertEquals("04", text(R.id.shake_number1) + text(R.id.shake_number2))
        assertFalse(ring.isFinishing)
        // The fifth strong shake reaches shakeCount 5 and closes the ring.
        shake(3f)
        closed(ring)
        assertNull(alarmOf(-uid))
    }

    @Test
    fun theRightAnswerToTheMathQuestionClosesTheRing() {
        val ring = fire(armed(ClockInfoData().apply { hour = 10; minute = 30; closeType = 3; mathQuestionLevel = 1 }))
        start.click(R.id.tv_close_clock)
        assertEquals(View.VISIBLE, ring.findViewById<View>(R.id.ly_math_calculations).visibility)
        // At level 1 the question is the sum of two two-digit numbers, so the answer runs from 20
        // to 198.
        val question = text(R.id.math_calculations_title)
        assertTrue(question, question.matches(Regex("\\d\\d \\+ \\d\\d")))
        val answer = question.split(" + ").sumOf { it.toInt() }.toString()
        fun keys(vararg keys: String) {
            // Idling for 50 ms lets the number pad lay out, so its view holders exist.
            start.idle(Duration.ofMillis(50))
            val pad = ring.findViewById<RecyclerView>(R.id.rv_number_keys)
            for (key in keys) pad.findViewHolderForAdapterPosition(Constants.NUMBER_KEYS.indexOf(key))!!.itemView.performClick()
            start.idle()
        }
        // A wrong answer, one more than the sum, followed by OK leaves the ring open.
        keys(*"${answer.toInt() + 1}".map { it.toString() }.toTypedArray(), "OK")
        assertFalse(ring.isFinishing)
        // answer.length plus one DEL presses clear the wrong entry, which can be a digit longer
        // than the answer (99 gives 100), before the right one is typed.
        keys(*Array(answer.length + 1) { "DEL" }, *answer.map { it.toString() }.toTypedArray())
        assertEquals(answer, text(R.id.math_calculations_result))
        keys("OK")
        closed(ring)
    }

    @Test
    fun theNotificationBringsTheRingForwardAndItsCloseActionStopsIt() {
        val uid = armed(ClockInfoData().apply { hour = 10; minute = 30; name = "开会" })
        val ring = fire(uid)
        val notification = notifications.getNotification(12)!!

        // The content intent opens MainActivity with OPEN_CLOCKING_PAGE. Once set up, that
        // activity starts the ringing screen again with REORDER_TO_FRONT.
        notification.contentIntent.send()
        start.idle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("OPEN_CLOCKING_PAGE", main.intent.action)
        val forward = shadowOf(app).nextStartedActivity
        assertEquals(ClockOntimeActivity::class.java.name, forward.component!!.className)
        assertTrue(forward.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)

        // The close action stops the ring, cancels the notification, and starts MainActivity with
        // closeClock true and the clock's uid.
        notification.actions[0].actionIntent.send()
        start.idle()
        assertNull(notifications.getNotification(12))
        closed(ring)
        val close = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, close.component!!.className)
        assertTrue(close.getBooleanExtra("closeClock", false))
        assertEquals(uid, close.getIntExtra("closeClockUid", 0))
        assertNull(alarmOf(-uid))
    }

    @Test
    fun closingASnoozedRepeatingAlarmFromTheNotificationDropsTheSnoozeAndKeepsItsNextDay() {
        // The clock is daily and set to the minute already passed, so its own schedule is tomorrow
        // while a snooze is pending.
        val uid = armed(passedMinute { repeatType = "每天"; weeks = "2,3,4,5,6,7,1" })
        val tomorrow = alarmOf(uid)!!.triggerAtTime
        fire(uid)
        start.click(R.id.ontime_nap)
        assertNotNull(alarmOf(-uid))
        val notification = notifications.getNotification(12)!!
        // Once a snooze is pending, the action becomes 关闭一次 instead of 关闭.
        assertEquals("关闭一次", notification.actions[0].title)

        notification.actions[0].actionIntent.send()
        start.idle()
        assertNull(notifications.getNotification(12))
        assertNull(alarmOf(-uid))
        assertEquals(tomorrow, alarmOf(uid)!!.triggerAtTime)
        // The default of true here shows that closeClock is present and false: the alarm is closed
        // once and not for good.
        assertFalse(shadowOf(app).nextStartedActivity.getBooleanExtra("closeClock", true))
    }

    @Test
    fun afterABootEveryOpenAlarmIsScheduledAgain() {
        dao.insert(ClockInfoData().apply { hour = 7; isOpen = true })
        dao.insert(ClockInfoData().apply { hour = 9; isOpen = true; repeatType = "周末"; weeks = "7,1" })
        // isOpen is left unset, so this clock is not scheduled again; only two triggers are
        // expected.
        dao.insert(ClockInfoData().apply { hour = 11 })
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // The boot broadcast starts ForegroundCoreService and the launch activity. Robolectric
        // only records the service start, so the service is built and run by hand below.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        start.idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(ForegroundCoreService::class.java.name, service.component!!.className)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)
        Robolectric.buildService(ForegroundCoreService::class.java, service).create().startCommand(0, 1)
        // Both lists are sorted, so the order in which the service schedules does not matter.
        assertEquals(listOf(nextOn(7, 0), nextOn(9, 0, 7, 1)).sorted(), alarms.scheduledAlarms.map { it.triggerAtTime }.sorted())
    }

    @Test
    fun theBootServiceRunsInTheForegroundAndStopsWhenDone() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        start.idle()
        // The service is run directly, as in the previous test, so its foreground notification and
        // self-stop can be checked.
        val service = Robolectric.buildService(ForegroundCoreService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theNextRingFollowsTheRepeatRule() {
        // Seconds and milliseconds are cleared, so the values from at() compare exactly with the
        // whole-minute triggers from calculateNextTime.
        val now = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        fun at(minutes: Int, days: Int = 0) = (now.clone() as Calendar).apply { add(Calendar.MINUTE, minutes); add(Calendar.DAY_OF_MONTH, days) }
        fun day(c: Calendar) = c.get(Calendar.DAY_OF_WEEK)
        fun next(time: Calendar, repeat: String, weeks: String?) = ClockUtils.calculateNextTime(ClockInfoData().apply {
            hour = time.get(Calendar.HOUR_OF_DAY); minute = time.get(Calendar.MINUTE); repeatType = repeat; this.weeks = weeks
        })
        val later = at(2)
        val passed = at(-1)
        val everyDay = "2,3,4,5,6,7,1"
        // once: later today, else tomorrow; "仅一次" ignores the days, and no day listed rings once
        assertEquals(later.timeInMillis, next(later, "仅一次", null))
        assertEquals(at(-1, 1).timeInMillis, next(passed, "仅一次", null))
        assertEquals(at(-1, 1).timeInMillis, next(passed, "仅一次", everyDay))
        assertEquals(at(-1, 1).timeInMillis, next(passed, "自定义", ""))
        assertEquals(later.timeInMillis, next(later, "每天", everyDay))
        assertEquals(at(-1, 1).timeInMillis, next(passed, "每天", everyDay))
        // chosen days: the nearer of two, today's day once its time has passed, and yesterday's day across the week's end
        assertEquals(at(-1, 2).timeInMillis, next(passed, "自定义", "${day(at(-1, 5))},${day(at(-1, 2))},"))
        // When only today's weekday is listed and its time has passed, the next ring is a full
        // week away.
        assertEquals(at(-1, 7).timeInMillis, next(passed, "自定义", "${day(passed)},"))
        // Later today does not count when today is not listed; the only listed day is six days
        // ahead.
        assertEquals(at(2, 6).timeInMillis, next(later, "自定义", "${day(at(2, 6))},"))
        for (time in listOf(later, passed)) {
            assertEquals(nextOn(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 7, 1), next(time, "周末", "7,1"))
            assertEquals(nextOn(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 2, 3, 4, 5, 6), next(time, "法定工作日", "2,3,4,5,6"))
        }
        // Day names come out Monday first and Sunday last, whatever order the string uses; for
        // example, 1,4,2 gives Monday, Wednesday, Sunday.
        assertEquals("周一 周三 周日", ClockUtils.getWeekText("1,4,2,"))
    }

    @Test
    fun closingTheRingGivesBackTheMediaVolume() {
        val audio = app.getSystemService(AudioManager::class.java)
        // The music volume is 5 before the ring and reads 1 while ringing; closing the ring gives
        // back the 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        val ring = fire(armed(ClockInfoData().apply { hour = 10; minute = 30 }))
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        start.click(R.id.tv_close_clock)
        closed(ring)
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun anAnswerTooLongForANumberIsWrongAndKeepsTheRing() {
        val ring = fire(armed(ClockInfoData().apply { hour = 10; minute = 30; closeType = 3 }))
        start.click(R.id.tv_close_clock)
        start.idle(Duration.ofMillis(50))
        val pad = ring.findViewById<RecyclerView>(R.id.rv_number_keys)
        // Eleven nines exceed Int's largest value, 2147483647, yet the text keeps all eleven
        // digits and OK does not close the ring.
        for (key in List(11) { "9" } + "OK") pad.findViewHolderForAdapterPosition(Constants.NUMBER_KEYS.indexOf(key))!!.itemView.performClick()
        start.idle()
        assertEquals("99999999999", text(R.id.math_calculations_result))
        assertFalse(ring.isFinishing)
    }

    /** The next time after now that the clock shows [hour]:[minute] on one of [days] (Calendar's: Sunday = 1), all days by default. */
    private fun nextOn(hour: Int, minute: Int, vararg days: Int): Long {
        val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val passed = time.timeInMillis <= System.currentTimeMillis()
        // For each allowed weekday, the days ahead are counted mod 7, plus a week when that
        // weekday is today and the time has passed. For example, on Wednesday (4) for Monday (2),
        // (2 - 4 + 7) % 7 gives 5, and the smallest count across the days wins.
        val ahead = (days.takeIf { it.isNotEmpty() } ?: (1..7).toList().toIntArray())
            .minOf { (it - time.get(Calendar.DAY_OF_WEEK) + 7) % 7 + if (passed && it == time.get(Calendar.DAY_OF_WEEK)) 7 else 0 }
        return time.apply { add(Calendar.DAY_OF_MONTH, ahead) }.timeInMillis
    }

    /** Home's "next alarm in …" counts the minutes to [trigger], rounded up. */
    private fun assertCountdown(trigger: Long) {
        val text = text(R.id.next_ring_time)
        // The day and hour groups are optional, so a text such as 5分钟后响铃 leaves both empty, and
        // they count as 0.
        val (days, hours, minutes) = Regex("(?:(\\d+)天)?(?:(\\d+)小时)?(\\d+)分钟后响铃").matchEntire(text)!!.destructured
        val shown = (days.toLongOrNull() ?: 0) * 1440 + (hours.toLongOrNull() ?: 0) * 60 + minutes.toLong()
        // The expected minutes are the whole minutes left plus one; for example, 90 s left gives
        // 2. A difference of one is allowed, since a minute may turn between the app's reading and
        // this one.
        assertTrue(text, Math.abs(shown - ((trigger - System.currentTimeMillis()) / 60_000 + 1)) <= 1)
    }

    private fun text(id: Int) = start.current!!.findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** Row [position] of the Home list. */
    private fun row(position: Int): View {
        // Idling for 50 ms lets the list lay out, so the view holder at the position exists.
        start.idle(Duration.ofMillis(50))
        return start.current!!.findViewById<RecyclerView>(R.id.rv_clock_history).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps Home row [position] (the list wraps each row in its swipe layout). */
    private fun clickRow(position: Int) {
        // The tap goes to the content inside the swipe layout, since the wrapper row itself is not
        // what opens the editor.
        row(position).findViewById<ViewGroup>(R.id.swipe_content).getChildAt(0).performClick()
        start.idle()
    }

    /** Swipes Home row [position] to the left and taps the delete item that opens. */
    private fun swipeDelete(position: Int) {
        val item = row(position)
        val list = item.parent as View
        val t = SystemClock.uptimeMillis()
        // Eleven events 10 ms apart move 40 px each, starting 10 px inside the list's right edge,
        // 400 px in all, along the row's middle: a down, nine moves, then an up.
        for (i in 0..10) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
            if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE,
            list.width - 10f - i * 40, item.top + item.height / 2f, 0))
        // A second of idling lets the swipe menu finish opening before its delete item is tapped.
        start.idle(Duration.ofSeconds(1))
        item.findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0).performClick()
        start.idle()
    }

    /** Taps [row] of ClockSetActivity, then acts on the popup it opens. */
    private fun popup(row: Int, act: View.() -> Unit) {
        start.click(row)
        val content = shadowOf(app).latestPopupWindow.contentView
        // No window lays out the popup's content here, so it is measured 720 px wide and at most
        // 1520 px tall and laid out by hand, which gives its lists their view holders.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1520, View.MeasureSpec.AT_MOST))
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        content.act()
        // Idling for 300 ms lets the popup's dismissal and the screen's update finish before the
        // next step.
        start.idle(Duration.ofMillis(300))
    }

    private fun View.item(list: Int, position: Int) {
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        start.idle()
    }

    /** Hands ClockSetActivity's result back to the main screen, as its finish does. */
    private fun back(main: android.app.Activity, set: ClockSetActivity) {
        // The result is read from the shadow of the finished set activity and delivered to main,
        // which is then made current for the lookups that follow.
        shadowOf(main).receiveResult(set.intent, shadowOf(set).resultCode, shadowOf(set).resultIntent)
        start.current = main
        start.idle()
    }

    /** Stores an open clock and arms it through ClockUtils; returns its uid. */
    private fun armed(clock: ClockInfoData): Int {
        clock.isOpen = true
        dao.insert(clock)
        // The new clock is taken as the one with the highest uid, so this assumes uids grow with
        // each insert.
        val saved = dao.getAll().maxByOrNull { it.uid!! }!!
        ClockUtils.startAlarmClock(app, saved)
        return saved.uid!!
    }

    /** A clock set to the minute before now, so its next ring is tomorrow. */
    private fun passedMinute(setup: ClockInfoData.() -> Unit) = ClockInfoData().apply {
        val passed = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        hour = passed.get(Calendar.HOUR_OF_DAY)
        minute = passed.get(Calendar.MINUTE)
        setup()
    }

    /**
     * Matching is by the PendingIntent's request code; singleOrNull gives null both when nothing
     * matches and when more than one alarm does.
     */
    private fun alarmOf(requestCode: Int) = alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).requestCode == requestCode }

    /** Lets AlarmManager fire the alarm now; returns the ringing screen it opens. */
    private fun fire(requestCode: Int): ClockOntimeActivity {
        // The alarm's PendingIntent runs now, and the activity it records as started is then built
        // by ring().
        alarms.fireAlarm(alarmOf(requestCode)!!)
        start.idle()
        return ring(shadowOf(app).nextStartedActivity)
    }

    private fun ring(intent: Intent): ClockOntimeActivity {
        assertEquals(ClockOntimeActivity::class.java.name, intent.component!!.className)
        // Started activities are only recorded, so the ringing screen is created and set up here
        // from the recorded intent.
        val controller = Robolectric.buildActivity(ClockOntimeActivity::class.java, intent).setup()
        rings += controller
        start.current = controller.get()
        start.idle()
        return controller.get()
    }

    /**
     * Only the most recently created player is checked.
     */
    private fun ringing() = players.lastOrNull()?.state == ShadowMediaPlayer.State.STARTED

    /** The screen has closed itself; once the system destroys it the ring and the vibration stop. */
    private fun closed(ring: ClockOntimeActivity) {
        assertTrue(ring.isFinishing)
        // The screen has only asked to finish; destroying its controller is what stops the player
        // and the vibration checked below.
        rings.single { it.get() == ring }.pause().stop().destroy()
        start.idle()
        assertFalse(ringing())
        assertFalse(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
    }
}
