/*
 * Asks CSJ for native express ads sized to the screen's width, for the ad id given at
 * construction. It forwards the first ad as a success message, and a null context or an SDK error
 * as no ad.
 */
package com.briretra.advert.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Requests one CSJ express ad as wide as the screen (height 0: the ad's own) and reports it as a
 * TTNativeExpressAd; the fragment renders it.
 */
class NativeCsjAdLoader(handler: Handler, private val mAdId: String) : BaseAdLoader(handler) {

    override fun loadAd(mContext: Context?) {
        if (mContext == null) {
            sendLoadNoAdMsg()
            return
        }
        // The accepted width is in dp: for example 1080 px at density 3.0 gives 360 dp.
        val dm = mContext.resources.displayMetrics
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdId)
            .setExpressViewAcceptedSize(dm.widthPixels / dm.density, 0f)
            .build()
        TTAdSdk.getAdManager().createAdNative(mContext).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e(AdConstants.TAG, "csj native onError: $code $message")
                sendLoadNoAdMsg()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // Only the first ad is forwarded; an empty or null list sends success with null.
                sendLoadSuccessMsg(ads?.firstOrNull())
            }
        })
    }
}
