/*
 * Requests GDT native ads for the ad id given at construction and reports the first one, or no ad
 * on failure or a null context.
 */
package com.briretra.advert.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

/**
 * Requests one GDT native ad and reports it as a NativeUnifiedADData.
 */
class NativeGdtAdLoader(handler: Handler, private val mAdId: String) : BaseAdLoader(handler) {

    override fun loadAd(mContext: Context?) {
        if (mContext == null) {
            sendLoadNoAdMsg()
            return
        }
        // loadData(1) asks for a single ad. Of the list that arrives only the first is passed on,
        // and null is passed when the list is empty or null.
        NativeUnifiedAD(mContext, mAdId, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: List<NativeUnifiedADData>?) {
                sendLoadSuccessMsg(ads?.firstOrNull())
            }

            override fun onNoAD(error: AdError) {
                Log.e(AdConstants.TAG, "gdt native onNoAD: ${error.errorCode} ${error.errorMsg}")
                sendLoadNoAdMsg()
            }
        }).loadData(1)
    }
}
