package com.briretra.clock.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.briretra.clock.bean.ClockInfoData;
import com.briretra.clock.mvvm.ui.activity.ClockOntimeActivity;
import com.briretra.clock.mvvm.ui.activity.MainActivity;
import com.briretra.clock.utils.ClockUtils;

import java.io.Serializable;

/**
 * The "关闭" / "关闭一次" action of the ringing notification (id 12). It closes the clock's ringing
 * screen, drops the notification and the pending snooze, then opens the main screen; for a
 * one-time clock it also asks MainActivity to cancel the clock ("closeClock"). A repeating clock
 * keeps its next ring.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"CLOSE_ALARM_CLOCK".equals(intent.getAction())) return;
        NotificationManagerCompat.from(context).cancel(12);
        Serializable uid = intent.getSerializableExtra("closeClockUid");
        if (!(uid instanceof Integer)) return;
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (!(activity instanceof ClockOntimeActivity)) continue;
            Serializable clock = activity.getIntent().getSerializableExtra("alarm_clock");
            if (clock instanceof ClockInfoData && uid.equals(((ClockInfoData) clock).getUid())) {
                ((ClockOntimeActivity) activity).finishActivity();
            }
        }
        ClockUtils.cancelNapAlarm(context, (Integer) uid);

        Intent main = new Intent(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.putExtra("closeClock", "仅一次".equals(intent.getStringExtra("closeClockRepeatType")));
        main.putExtra("closeClockUid", (int) (Integer) uid);
        context.startActivity(main);
    }
}
