package com.briretra.clock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briretra.clock.service.ForegroundCoreService;

/**
 * 开机启动广播接收
 * 当设备启动时，接收广播，启动前台服务并打开应用主界面
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    private final static String LOG_TAG = "BootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored; only the boot broadcast starts the service
        // and the app.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent startIntent = new Intent(context, ForegroundCoreService.class);
            // The service is started before the activity, so it runs even when the package has no
            // launch activity. From API 26 a receiver in the background may start it only as a
            // foreground service.
            ContextCompat.startForegroundService(context, startIntent);
            startApp(context);
        }
    }

    /**
     * 启动本APP
     */
    private void startApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.briretra.clock");
        // A null launch intent means no launcher entry exists; nothing opens.
        if (null != launchIntent) {
            // 存在APP启动页面
            Log.d(LOG_TAG, "onReceive 启动APP");
            context.startActivity(launchIntent);
        }
    }
}
