/*
 * Logs the ad SDK's init result at error level under the tag lzr, with no other action.
 */
package com.briretra.advert.util

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdSdk

class TtAdSdkCallback :TTAdSdk.Callback {
    override fun success() {
        Log.e("lzr", "TTADSDK init success")
    }

    override fun fail(code: Int, msg: String) {
        Log.e("lzr", "TTADSDK init fail:$msg")
    }
}
