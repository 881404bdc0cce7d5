/*
 * Only forwards the context to the SonicRuntime constructor and adds no behaviour of its own.
 */
package com.briretra.baseproject.interfaces;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
