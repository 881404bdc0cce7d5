// Stand-in for the GDT ad SDK's interstitial ad: every load answers "no ad", later on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }

    /** Never reached: no ad is ever received. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
