/*
 * Loads a CSJ full-screen video for the ad id given at construction and reports the result through
 * BaseAdLoader's handler messages. A context that is not an Activity, or an SDK error, is reported
 * as no ad.
 */
package com.briretra.advert.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Requests a CSJ full-screen video, shows it as soon as it arrives and reports the
 * TTFullScreenVideoAd. It needs an Activity.
 */
class InterstitialCsjAdLoader(handler: Handler, private val mAdId: String) : BaseAdLoader(handler) {

    override fun loadAd(mContext: Context?) {
        // Null is not an Activity either, so a null context is reported as no ad here.
        if (mContext !is Activity) {
            sendLoadNoAdMsg()
            return
        }
        val adSlot = AdSlot.Builder().setCodeId(mAdId).build()
        TTAdSdk.getAdManager().createAdNative(mContext).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e(AdConstants.TAG, "csj interstitial onError: $code $message")
                sendLoadNoAdMsg()
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // The ad is shown before the success message is sent, so it is already on screen
                // when the handler gets it.
                ad?.showFullScreenVideoAd(mContext)
                sendLoadSuccessMsg(ad)
            }
        })
    }
}
