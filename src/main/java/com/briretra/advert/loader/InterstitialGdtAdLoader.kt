/*
 * Loads a GDT interstitial for the ad id given at construction. A load failure, or a context that
 * is not an Activity, is sent as no ad. A received ad is shown first and then reported as success.
 */
package com.briretra.advert.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * Requests a GDT interstitial, shows it as soon as it arrives and reports the
 * UnifiedInterstitialAD. It needs an Activity.
 */
class InterstitialGdtAdLoader(handler: Handler, private val mAdId: String) : BaseAdLoader(handler) {

    override fun loadAd(mContext: Context?) {
        if (mContext !is Activity) {
            sendLoadNoAdMsg()
            return
        }
        // lateinit lets the listener refer to ad before the constructor call that assigns it has
        // returned.
        lateinit var ad: UnifiedInterstitialAD
        ad = UnifiedInterstitialAD(mContext, mAdId, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                ad.show()
                sendLoadSuccessMsg(ad)
            }

            override fun onNoAD(error: AdError) {
                Log.e(AdConstants.TAG, "gdt interstitial onNoAD: ${error.errorCode} ${error.errorMsg}")
                sendLoadNoAdMsg()
            }
        })
        // The request starts only here, after ad is assigned, so ad is initialised by the time
        // onADReceive reads it.
        ad.loadAD()
    }
}
