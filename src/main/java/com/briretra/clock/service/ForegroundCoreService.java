package com.briretra.clock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briretra.clock.bean.ClockInfoData;
import com.briretra.clock.room.SqliteUtil;
import com.briretra.clock.utils.ClockUtils;

/**
 * Started at boot: AlarmManager forgets alarms across a reboot, so every open clock is armed again.
 */
public class ForegroundCoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (ClockInfoData clock : SqliteUtil.getInstance().getMDatabase().clockInfoDao().getAll()) {
            if (clock.isOpen()) ClockUtils.startAlarmClock(this, clock);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
