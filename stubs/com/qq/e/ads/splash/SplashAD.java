// Stand-in for the GDT ad SDK's splash ad: every fetch answers "no ad", later on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }

    /** No ad is ever shown, so nothing is downloaded and the listener is never asked. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
