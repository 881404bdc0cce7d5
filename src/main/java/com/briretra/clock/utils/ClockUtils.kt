package com.briretra.clock.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import com.briretra.baseproject.utils.GsonUtil
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.broadcast.AlarmClockBroadcast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/**
 * Alarm scheduling. Weekday codes follow Calendar.DAY_OF_WEEK: Monday = 2 … Saturday = 7,
 * Sunday = 1, written "2,3,1" or "2,1," (trailing comma). A clock repeats on the listed days
 * unless its repeatType is "仅一次" or no day is listed; otherwise it rings once.
 */
object ClockUtils {

    private const val ONCE = "仅一次"
    private val WEEK_ORDER = intArrayOf(2, 3, 4, 5, 6, 7, 1)
    private val WEEK_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun convertJsonToMap(json: String): Map<String, Boolean> = try {
        Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
            ?: emptyMap()
    } catch (e: Exception) {
        emptyMap()
    }

    private fun weekDays(weeks: String?): List<Int> =
        weeks?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.filter { it in 1..7 } ?: emptyList()

    @JvmStatic
    fun isOnce(clock: ClockInfoData): Boolean = clock.repeatType == ONCE || weekDays(clock.weeks).isEmpty()

    /**
     * Epoch ms of the next ring strictly after now (seconds and ms are 0), or 0 when none is found.
     */
    @JvmStatic
    fun calculateNextTime(clock: ClockInfoData): Long {
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, clock.hour)
            set(Calendar.MINUTE, clock.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (isOnce(clock)) {
            if (cal.timeInMillis <= now) cal.add(Calendar.DAY_OF_MONTH, 1)
            return cal.timeInMillis
        }
        val days = weekDays(clock.weeks)
        repeat(8) {
            if (cal.timeInMillis > now && cal.get(Calendar.DAY_OF_WEEK) in days) return cal.timeInMillis
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        return 0
    }

    /**
     * "2,1," gives "周一 周日": the listed days from Monday to Sunday.
     */
    fun getWeekText(weeks: String): String {
        val days = weekDays(weeks)
        return WEEK_ORDER.filter { it in days }.joinToString(" ") { WEEK_NAMES[it - 1] }
    }

    private fun alarmIntent(context: Context): Intent = Intent(context, AlarmClockBroadcast::class.java)

    /**
     * Arms the clock's next ring (request code uid); the receiver gets the clock as JSON in
     * "alarm_clock".
     */
    @JvmStatic
    fun startAlarmClock(context: Context, clock: ClockInfoData) {
        val uid = clock.uid ?: return
        val nextTime = calculateNextTime(clock)
        if (nextTime == 0L) return
        val intent = alarmIntent(context).putExtra("alarm_clock", GsonUtil.toJson(clock))
        val pendingIntent = PendingIntent.getBroadcast(
            context, uid, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
    }

    /**
     * Cancels the clock's scheduled ring and any pending snooze of it.
     */
    @JvmStatic
    fun cancelAlarmClock(context: Context, uid: Int) {
        cancel(context, uid, PendingIntent.FLAG_IMMUTABLE)
        cancelNapAlarm(context, uid)
    }

    /**
     * Cancels the snooze the ringing screen arms with request code -uid.
     */
    @JvmStatic
    fun cancelNapAlarm(context: Context, uid: Int) {
        cancel(context, -uid, PendingIntent.FLAG_MUTABLE)
    }

    private fun cancel(context: Context, requestCode: Int, flag: Int) {
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, alarmIntent(context), PendingIntent.FLAG_NO_CREATE or flag
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * The system's default alarm sound, or the app's own default ring when none is set.
     */
    fun getDefaultRingtoneUri(context: Context): Uri =
        RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)
            ?: Uri.parse("android.resource://${context.packageName}/${R.raw.ring_weac_alarm_clock_default}")
}
