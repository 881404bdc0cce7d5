// Stand-in for the GDT ad SDK's native ad request: every load answers "no ad", later on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }
}
