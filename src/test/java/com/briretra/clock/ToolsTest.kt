/*
 * Tests the Tools tab's countdown timer, stopwatch, time screen, history and birthday pages under
 * Robolectric. `tool` opens a tile from the main screen, and the helpers read what is on screen:
 * `texts` collects TextView text depth-first, `rows` lays a RecyclerView out at a fixed size so
 * its children exist, and `drawnTexts` records the strings a custom view draws. Countdowns are
 * driven by advancing the looper clock, while lists backed by the database are polled with
 * `waitFor`, which also sleeps real time between checks. `player` reads the private MediaPlayer
 * inside AudioPlayer by reflection to tell whether the ringtone plays.
 */
package com.briretra.clock

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.utils.AudioPlayer
import com.briretra.clock.bean.CountdownData
import com.briretra.clock.mvvm.ui.activity.CountdownProgressActivity
import com.briretra.clock.mvvm.ui.activity.CountdownTimerActivity
import com.briretra.clock.mvvm.ui.view.CountdownTimerView
import com.briretra.clock.mvvm.ui.view.StopwatchView
import com.briretra.clock.room.SqliteUtil
import com.briretra.clock.utils.ClockUtils
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ToolsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() {
        start = AppStart()
    }


    /** The main screen, its Tools tab, then one tile. */
    private fun tool(tile: Int): Activity {
        start.main()
        start.click(R.id.third_layout)
        start.click(tile)
        // Returns the screen the tile opened.
        return start.next()
    }

    /**
     * Polls `cond` until it is true or ten seconds of real time pass. Each round runs 20 ms of
     * looper time and then sleeps 20 ms, so work on other threads can finish and post back.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000
        while (!cond()) {
            if (System.nanoTime() > end) throw AssertionError("timed out waiting for $what")
            start.idle(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Goes depth-first in child order. Views that are neither text views nor groups add nothing,
     * and empty texts are kept.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(rv: RecyclerView): List<View> {
        // Measuring and laying out at exactly 720×1200 px makes the RecyclerView bind rows for its
        // current data before they are read; only rows that fit this size are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun names(rv: RecyclerView) = rows(rv).map { it.findViewById<TextView>(R.id.tv_countdown_name).text.toString() }

    /**
     * Pops the next started activity and reads the CountdownData from its data extra; the time
     * there is in seconds.
     */
    private fun startedCountdown() = shadowOf(start.app).nextStartedActivity.getSerializableExtra("data") as CountdownData

    /**
     * Draws onto a canvas over a bitmap of at least 1×1 px and keeps, in drawing order, each
     * string passed to this drawText overload.
     */
    private fun drawnTexts(v: View): List<String> {
        val out = mutableListOf<String>()
        v.draw(object : Canvas(Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { out += text }
        })
        return out
    }

    /**
     * Reads the mPlayer field by reflection; null means AudioPlayer holds no player at the moment.
     */
    private fun player(): MediaPlayer? = AudioPlayer::class.java.getDeclaredField("mPlayer")
        .apply { isAccessible = true }.get(AudioPlayer.getInstance(start.app)) as MediaPlayer?

    @Test
    fun countdownSetupAndPresets() {
        val timer = tool(R.id.ll_countdown_timer) as CountdownTimerActivity
        val rv = timer.findViewById<RecyclerView>(R.id.rv_countdown_history)
        // The three default presets are awaited first, and then their names and times are checked
        // together in list order.
        waitFor("the three default presets") { names(rv) == listOf("刷牙", "蒸蛋", "面膜") }
        assertEquals(listOf("刷牙", "00:02:00", "蒸蛋", "00:10:00", "面膜", "00:15:00"), rows(rv).flatMap { texts(it) }.filter { it.isNotEmpty() })

        // the wheels start at 00:02:00
        start.click(R.id.iv_start_countdown)
        // Two minutes on the wheels arrive as 120 seconds.
        assertEquals(120, startedCountdown().time)

        // a tap loads a preset
        rows(rv)[1].findViewById<View>(R.id.tv_countdown_name).let { it.parent as View }.performClick()
        // The click goes to the name's parent; 蒸蛋, shown as 00:10:00, then starts as 600 s.
        start.click(R.id.iv_start_countdown)
        assertEquals(600, startedCountdown().time)

        // a swipe to the left opens the delete button of 刷牙
        val row = rows(rv)[0] as ViewGroup
        // A drag from x 600 to x 200 in ten 40 px steps over 110 ms, followed by a second of
        // idling, must leave the row's right menu open.
        val t = SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600f, y, 0))
        for (i in 1..10) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600f - i * 40, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 200f, y, 0))
        start.idle(Duration.ofSeconds(1))
        assertTrue((row as com.yanzhenjie.recyclerview.SwipeMenuLayout).isRightMenuOpen)
        (row.findViewById<ViewGroup>(R.id.swipe_right)).getChildAt(0).performClick()
        // The first child of swipe_right is clicked as the delete button, and the row leaves the
        // list.
        waitFor("the preset deleted") { names(rv) == listOf("蒸蛋", "面膜") }
        // The deletion also reaches the database, not only the list.
        assertEquals(listOf("蒸蛋", "面膜"), SqliteUtil.instance.mDatabase.countdownDao().getAll().map { it.name })

        // 添加: name, duration and a ringtone from the system picker
        start.click(R.id.tv_add)
        // The add form is a PopupWindow; 3 on its minute picker means three minutes.
        val popup = shadowOf(start.app).latestPopupWindow
        assertTrue(popup.isShowing)
        val content = popup.contentView
        content.findViewById<EditText>(R.id.et_countdown_name).setText("泡面")
        content.findViewById<NumberPicker>(R.id.np_countdown_min).value = 3
        content.findViewById<View>(R.id.sc_ringtone).performClick()
        // The ringtone switch starts the system ringtone picker for a result with request code 0.
        val picker = shadowOf(timer).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        assertEquals(0, picker.requestCode)
        val tone = Uri.parse("content://media/internal/audio/media/7")
        // Media info is registered for the picked URI so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.app, tone), ShadowMediaPlayer.MediaInfo(2000, 0))
        shadowOf(timer).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // Adding closes the popup and stores a preset of 180 s together with the picked URI.
        content.findViewById<View>(R.id.cl_add_countdown).performClick()
        start.idle()
        assertFalse(popup.isShowing)
        waitFor("the new preset listed") { names(rv) == listOf("蒸蛋", "面膜", "泡面") }
        assertEquals("00:03:00", rows(rv)[2].findViewById<TextView>(R.id.tv_countdown_time).text)
        val saved = SqliteUtil.instance.mDatabase.countdownDao().getAll().last()
        assertEquals(180, saved.time)
        assertEquals(tone.toString(), saved.ringtoneUri)

        // a tapped preset starts with its ringtone; turning a wheel drops it, and all zeros become one second
        rows(rv)[2].findViewById<View>(R.id.tv_countdown_name).let { it.parent as View }.performClick()
        // The tapped preset starts with 180 s and its ringtone.
        start.click(R.id.iv_start_countdown)
        startedCountdown().let { assertEquals(180 to tone.toString(), it.time to it.ringtoneUri) }
        val wheel = timer.findViewById<NumberWheelLayout>(R.id.min_wheel).wheelView
        val t2 = SystemClock.uptimeMillis()
        // Dragging the minute wheel 240 px down with hours and seconds at zero leaves zero in all
        // wheels. Starting then sends one second with an empty ringtone URI.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 50f, 100f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 50, MotionEvent.ACTION_MOVE, 50f, 340f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 100, MotionEvent.ACTION_UP, 50f, 340f, 0))
        start.click(R.id.iv_start_countdown)
        startedCountdown().let { assertEquals(1 to "", it.time to it.ringtoneUri) }
    }

    @Test
    fun countdownRunsAndRingsAtZero() {
        val timer = tool(R.id.ll_countdown_timer)
        // The default ringtone gets a 60 s media info so the shadow player can prepare and loop it
        // when the count ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.app, ClockUtils.getDefaultRingtoneUri(start.app)), ShadowMediaPlayer.MediaInfo(60_000, 0))

        // start, pause, continue, cancel
        start.click(R.id.iv_start_countdown)
        var progress = start.next() as CountdownProgressActivity
        var view = progress.findViewById<CountdownTimerView>(R.id.countdownTimerView)
        val first = view.elapsedTime
        start.idle(Duration.ofSeconds(10))
        // Ten seconds of looper time advance the count by 9 or 10 depending on where the first
        // tick fell. The drawn text is the time left of the two-minute count: with 10 elapsed it
        // reads 00:01:50.
        assertTrue(view.elapsedTime - first in 9..10)
        assertEquals("00:01:%02d".format(60 - view.elapsedTime), drawnTexts(view)[0])
        start.click(R.id.tv_start_or_pause)
        assertEquals("继续", progress.findViewById<TextView>(R.id.tv_start_or_pause).text)
        val paused = view.elapsedTime
        start.idle(Duration.ofSeconds(5))
        // While paused, elapsedTime stays fixed through five idled seconds, and the button reads
        // 继续.
        assertEquals(paused, view.elapsedTime)
        start.click(R.id.tv_start_or_pause)
        assertEquals("暂停", progress.findViewById<TextView>(R.id.tv_start_or_pause).text)
        start.idle(Duration.ofSeconds(3))
        assertTrue(view.elapsedTime > paused)
        start.click(R.id.tv_cancel)
        assertTrue(progress.isFinishing)
        // Three minutes after cancelling there is still no dialog and no player, so a cancelled
        // count never rings.
        start.idle(Duration.ofMinutes(3))
        assertNull(start.dialog())
        assertNull(player())

        // run to zero: the time-over dialog shows and the ringtone plays until it is closed
        for (close in listOf("button", "back")) {
            // Both ways of closing the time-up dialog, its button and back, are checked in turn.
            timer.findViewById<View>(R.id.iv_start_countdown).performClick()
            progress = start.next() as CountdownProgressActivity
            view = progress.findViewById(R.id.countdownTimerView)
            // At 118 s there is no dialog yet; by 120 s it shows and the view reads all zeros.
            start.idle(Duration.ofSeconds(118))
            assertNull(start.dialog())
            start.idle(Duration.ofSeconds(2))
            val dialog = start.dialog()!!
            assertTrue(texts(dialog.window!!.decorView).contains("计时结束"))
            assertEquals("00:00:00", drawnTexts(view)[0])
            start.idle(Duration.ofSeconds(30))
            // Thirty seconds later the ringtone is still playing and set to loop.
            assertTrue(player()!!.isPlaying && player()!!.isLooping)
            if (close == "button") start.click(R.id.dialog_sure) else { dialog.onBackPressed(); start.idle() }
            assertFalse(dialog.isShowing)
            // The close label is the assertion message, so a failure names the path that left a
            // player behind.
            assertNull(close, player())
        }
    }

    @Test
    fun countdownTimeFormatting() {
        // A bare activity hosts the view so it can be drawn apart from the app's screens.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun drawn(duration: Int, elapsed: Int) = drawnTexts(CountdownTimerView(activity, Robolectric.buildAttributeSet().build()).apply {
            layout(0, 0, 600, 600)
            this.duration = duration
            elapsedTime = elapsed
        })
        // The first string is the time left as HH:mm:ss and the second the total, whose leading
        // zero units are left out. For example, 3725 s is 1 h 2 min 5 s, 3600 elapsed leaves 125 s
        // (00:02:05), 600 s keeps its 0 seconds, and 45 s shows seconds only.
        assertEquals(listOf("01:02:05", "计时 | 共1时2分5秒"), drawn(3725, 0))
        assertEquals(listOf("00:02:05", "计时 | 共1时2分5秒"), drawn(3725, 3600))
        assertEquals(listOf("00:00:00", "计时 | 共1时2分5秒"), drawn(3725, 3725))
        assertEquals(listOf("00:10:00", "计时 | 共10分0秒"), drawn(600, 0))
        assertEquals(listOf("00:00:45", "计时 | 共45秒"), drawn(45, 0))
    }

    @Test
    fun aCountdownStartsAtItsWholeTimeAndAPauseTakesNoneOfIt() {
        tool(R.id.ll_countdown_timer)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.app, ClockUtils.getDefaultRingtoneUri(start.app)), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // `begun` is read from SystemClock, which Robolectric advances as the looper is idled.
        val begun = SystemClock.elapsedRealtime()
        start.click(R.id.iv_start_countdown)
        val view = (start.next() as CountdownProgressActivity).findViewById<CountdownTimerView>(R.id.countdownTimerView)
        assertEquals("00:02:00", drawnTexts(view)[0])
        // paused just after a tick for five seconds, the count still runs its whole two minutes
        start.idle(Duration.ofSeconds(9))
        val elapsed = view.elapsedTime
        // After nine seconds the loop idles 10 ms at a time until elapsedTime changes, so the
        // pause begins right after a tick.
        while (view.elapsedTime == elapsed) start.idle(Duration.ofMillis(10))
        start.click(R.id.tv_start_or_pause)
        start.idle(Duration.ofSeconds(5))
        start.click(R.id.tv_start_or_pause)
        // Idles to 1 ms before 125 s from the start, that is 120 s of count plus the 5 s pause. No
        // dialog may show yet, and one more second brings it.
        start.idle(Duration.ofMillis(begun + 125_000 - 1 - SystemClock.elapsedRealtime()))
        assertNull(start.dialog())
        start.idle(Duration.ofSeconds(1))
        assertTrue(texts(start.dialog()!!.window!!.decorView).contains("计时结束"))
        start.click(R.id.dialog_sure)
    }

    @Test
    fun theCountdownViewRestartsWithOneTimerAndRelabelsANewDuration() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CountdownTimerView(activity, Robolectric.buildAttributeSet().build()).apply { layout(0, 0, 600, 600) }
        drawnTexts(view)
        // Setting a new duration redraws both labels for 45 s.
        view.duration = 45
        assertEquals(listOf("00:00:45", "计时 | 共45秒"), drawnTexts(view))
        var ends = 0
        view.setDataCallback(object : CountdownTimerView.DataCallback {
            override fun onDataReceived(data: Any) { if (data is String) ends++ }
        })
        view.startCountDown()
        start.idle(Duration.ofSeconds(20))
        // A second startCountDown after 20 s restarts the count rather than adding a timer. After
        // 60 more seconds, the 45 s count has ended exactly once, as counted by String callbacks.
        view.startCountDown()
        start.idle(Duration.ofSeconds(60))
        assertEquals(1, ends)
    }

    @Test
    fun stopwatchLaps() {
        val sw = tool(R.id.ll_stopwatch_timer)
        val view = sw.findViewById<StopwatchView>(R.id.stopwatchView)
        val rv = sw.findViewById<RecyclerView>(R.id.rv_stopwatch_remark_list)
        fun laps() = rows(rv).map { texts(it) }

        // Formats as mm:ss.cc with hundredths; minutes are not wrapped into hours.
        fun fmt(ms: Long) = "%02d:%02d.%02d".format(ms / 60000, ms % 60000 / 1000, ms % 1000 / 10)

        start.click(R.id.iv_switch_stopwatch)
        start.idle(Duration.ofSeconds(5))
        val lap1 = view.getElapsedTime()
        start.click(R.id.iv_stopwatch_remark)
        start.idle(Duration.ofSeconds(61))
        val lap2 = view.getElapsedTime()
        start.click(R.id.iv_stopwatch_remark)
        // The laps are taken about 5 s and about 61 s later, each within ±50 ms of looper time.
        assertTrue(lap1 in 4950..5050 && lap2 - lap1 in 60950..61050)
        assertEquals(View.VISIBLE, sw.findViewById<View>(R.id.item_stopwatch_header).visibility)
        // The newest lap comes first, and each row holds the lap number, the lap's own time and
        // the total.
        assertEquals(listOf(listOf("02", fmt(lap2 - lap1), fmt(lap2)), listOf("01", fmt(lap1), fmt(lap1))), laps())

        // pause: the time stands, laps are refused, reset clears all
        start.idle(Duration.ofSeconds(1))
        start.click(R.id.iv_switch_stopwatch)
        val paused = view.getElapsedTime()
        start.idle(Duration.ofSeconds(3))
        assertEquals(paused, view.getElapsedTime())
        // A lap tap while paused adds no row.
        start.click(R.id.iv_stopwatch_remark)
        assertEquals(2, laps().size)
        start.click(R.id.iv_stopwatch_reset)
        assertEquals(0L, view.getElapsedTime())
        assertEquals(0, laps().size)
        assertEquals(View.GONE, sw.findViewById<View>(R.id.item_stopwatch_header).visibility)
        // 3,725,000 ms formats as 62:05.00, with minutes past an hour kept.
        assertEquals("62:05.00", view.formatTime(3725000))
    }

    @Test
    fun timeScreenShowsTheTimeEachSecond() {
        val screen = tool(R.id.ll_time_screen)
        val time = screen.findViewById<TextView>(R.id.tv_screen_time)
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // the screen reads the wall clock: after a real second, its next tick must show the time of that tick
        repeat(2) {
            // The text may show the time from just before or just after the idle, since a second
            // boundary can fall between the two reads.
            Thread.sleep(1000)
            val before = format.format(Date())
            start.idle(Duration.ofSeconds(1))
            assertTrue(time.text.toString(), time.text in setOf(before, format.format(Date())))
        }
    }

    @Test
    fun historyShowsTodayFromTheDataFile() {
        val history = tool(R.id.ll_history_date)
        val now = Date(System.currentTimeMillis())
        // The date header uses the Chinese locale's month, day and weekday.
        assertEquals(SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now), history.findViewById<TextView>(R.id.tv_history_today).text)
        val data = JSONObject(start.app.assets.open("history.json").bufferedReader().use { it.readText() })
        // The expected rows come from the asset under today's MM-dd key: each entry gives its year
        // followed by 年, then its title.
        val today = data.getJSONArray(SimpleDateFormat("MM-dd", Locale.US).format(now))
        val expected = (0 until today.length()).flatMap { listOf(today.getJSONObject(it).getString("year") + "年", today.getJSONObject(it).getString("title")) }
        assertEquals(expected, texts(history.findViewById(R.id.ll_history_list)))
        assertEquals(View.GONE, history.findViewById<View>(R.id.tv_history_empty).visibility)

        // the file has every day of a leap year
        assertEquals(366, data.length())
        // 2024 is a leap year, so 366 steps from 1 January visit every key, 02-29 included.
        val day = java.util.Calendar.getInstance().apply { set(2024, 0, 1) }
        repeat(366) {
            assertTrue(data.getJSONArray(SimpleDateFormat("MM-dd", Locale.US).format(day.time)).length() > 0)
            day.add(java.util.Calendar.DAY_OF_YEAR, 1)
        }
    }

    @Test
    fun birthdayPageShows() {
        val birthday = tool(R.id.ll_birthday)
        start.idle()
        assertEquals("生日", birthday.findViewById<TextView>(R.id.mTopTitle).text)
    }

    @Test
    fun aRingtonePickedAfterTheTimerScreenWasRecreatedDoesNotCrashIt() {
        start.main()
        start.click(R.id.third_layout)
        start.click(R.id.ll_countdown_timer)
        // The timer screen is built directly from the started intent so the test controls its
        // lifecycle.
        val timer = Robolectric.buildActivity(CountdownTimerActivity::class.java, shadowOf(start.app).nextStartedActivity).setup()
        timer.get().findViewById<View>(R.id.tv_add).performClick()
        shadowOf(start.app).latestPopupWindow.contentView.findViewById<View>(R.id.sc_ringtone).performClick()
        val picker = shadowOf(timer.get()).nextStartedActivityForResult
        val tone = Uri.parse("content://media/internal/audio/media/7")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.app, tone), ShadowMediaPlayer.MediaInfo(2000, 0))
        // Recreating the screen while the picker is open makes the result reach a new instance,
        // which must stay open.
        timer.recreate()
        shadowOf(timer.get()).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        assertFalse(timer.get().isFinishing)
    }
}
