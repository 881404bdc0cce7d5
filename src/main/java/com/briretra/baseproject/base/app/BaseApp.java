package com.briretra.baseproject.base.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.netstate.NetworkStateReceiver;

public class BaseApp extends Application {

    protected final String TAG = getClass().getSimpleName();
    private static BaseApp sInstance;
    /**
     * True when the installed build is debuggable.
     */
    public boolean isDebug;
    private NetworkStateReceiver mNetStateReceiver;

    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Finishes every activity on the AppManager stack, then ends the process.
     */
    public static void exit() {
        AppManager.getAppManager().finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    /**
     * Registers one NetworkStateReceiver for connectivity changes; later calls do nothing.
     */
    public void initNetStateListener(Context context) {
        if (mNetStateReceiver == null) {
            mNetStateReceiver = new NetworkStateReceiver();
            context.registerReceiver(mNetStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * WebView data may not be shared between processes, so any process but the main one gets its
     * own data directory.
     */
    public void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
