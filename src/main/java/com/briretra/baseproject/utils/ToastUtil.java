package com.briretra.baseproject.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.briretra.baseproject.base.app.BaseApp;

/**
 * Short toasts from any thread: a call off the main thread is posted to it.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void s(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show());
        }
    }
}
