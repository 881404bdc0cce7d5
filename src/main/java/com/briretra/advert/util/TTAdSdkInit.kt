package com.briretra.advert.util

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

class TTAdSdkInit {

    /**
     * Initialises the CSJ SDK with the app's privacy controller, then starts it; the result is
     * only logged.
     */
    fun initTTAdSdk(context: Context, appId: String, appName: String) {
        val config = TTAdConfig.Builder()
            .appId(appId)
            .appName(appName)
            .customController(TtCustomControllerImpl())
            .build()
        TTAdSdk.init(context, config)
        TTAdSdk.start(TtAdSdkCallback())
    }
}
