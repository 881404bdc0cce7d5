// Stand-in for the Tencent VasSonic SDK's SonicRuntime (the host's context for the engine).
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    public SonicRuntime(Context context) {
    }
}
