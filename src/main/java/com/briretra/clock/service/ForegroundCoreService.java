package com.briretra.clock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.briretra.clock.R;
import com.briretra.clock.bean.ClockInfoData;
import com.briretra.clock.room.SqliteUtil;
import com.briretra.clock.utils.ClockUtils;

/**
 * Started at boot: AlarmManager forgets alarms across a reboot, so every open clock is armed again.
 * It is started as a foreground service, so it enters the foreground before the work.
 */
public class ForegroundCoreService extends Service {

    private static final String CHANNEL_ID = "core";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
        startForeground(300, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_nzds_logo)
                .setContentTitle(getString(R.string.app_name))
                .build());
        for (ClockInfoData clock : SqliteUtil.getInstance().getMDatabase().clockInfoDao().getAll()) {
            if (clock.isOpen()) ClockUtils.startAlarmClock(this, clock);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
