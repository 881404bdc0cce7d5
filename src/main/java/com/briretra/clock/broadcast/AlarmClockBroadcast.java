/*
 * Turns an alarm broadcast into a ringing screen. On a scheduled ring, the clock's stored row
 * decides what follows: a one-time clock is switched off, and a repeating one is armed again
 * through ClockUtils. The ringing activity then gets the clock and the snooze count. An EventBus
 * message makes the home list reload so it shows the new state.
 */
package com.briretra.clock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briretra.baseproject.utils.GsonUtil;
import com.briretra.calculator.room.dao.ClockInfoDao;
import com.briretra.clock.bean.ClockInfoData;
import com.briretra.clock.common.MessageEvent;
import com.briretra.clock.common.WeacStatus;
import com.briretra.clock.mvvm.ui.activity.ClockOntimeActivity;
import com.briretra.clock.room.SqliteUtil;
import com.briretra.clock.utils.ClockUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * Fired by AlarmManager for a scheduled ring (request code uid) or a snooze (-uid, with
 * "nap_ran_times"). "alarm_clock" arrives as JSON or as a Serializable ClockInfoData.
 */
public class AlarmClockBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ClockInfoData clock = null;
        // The string form is tried first, since ClockUtils.startAlarmClock stores the clock as
        // JSON.
        String json = intent.getStringExtra("alarm_clock");
        if (json != null) {
            clock = GsonUtil.toObject(json, ClockInfoData.class);
        } else {
            Serializable extra = intent.getSerializableExtra("alarm_clock");
            if (extra instanceof ClockInfoData) clock = (ClockInfoData) extra;
        }
        if (clock == null) return;
        int napRanTimes = intent.getIntExtra("nap_ran_times", 0);
        WeacStatus.sLastStartTime = System.currentTimeMillis();

        // A scheduled ring arms the next one of a repeating clock, or switches a one-time clock off.
        if (napRanTimes == 0 && clock.getUid() != null) {
            ClockInfoDao dao = SqliteUtil.getInstance().getMDatabase().clockInfoDao();
            // The stored row is judged, not the extra, so a clock switched off or deleted since it
            // was armed is neither rearmed nor updated.
            ClockInfoData saved = dao.findById(clock.getUid());
            if (saved != null && saved.isOpen()) {
                if (ClockUtils.isOnce(saved)) {
                    saved.setOpen(false);
                    dao.update(saved);
                } else {
                    ClockUtils.startAlarmClock(context, saved);
                }
            }
        }

        Intent ring = new Intent(context, ClockOntimeActivity.class);
        ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The clock goes on as a Serializable extra, the form NotificationActionReceiver reads
        // back from this activity's intent.
        ring.putExtra("alarm_clock", clock);
        ring.putExtra("nap_ran_times", napRanTimes);
        context.startActivity(ring);
        EventBus.getDefault().post(new MessageEvent("home_clock_list"));
    }
}
