/*
 * Requests one interstitial ad by trying providers from an ordered list until a loader reports
 * success or the list runs out. The Builder fills in the provider order, the per-provider IDs and
 * the Activity. loadInterstitialAd then calls loadAd, which creates a loader for the head entry
 * and hands it mHandler. Loaders and sendNoAdMsg report back through mHandler messages, whose
 * callback either stores the loaded ad or moves on to the next provider. destroy drops pending
 * messages, the remaining list and the stored ad.
 */
package com.briretra.advert.manager

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.briretra.advert.interfase.AdLoadCompletedListener
import com.briretra.advert.loader.InterstitialCsjAdLoader
import com.briretra.advert.loader.InterstitialGdtAdLoader
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

/**
 * 插屏广告调用管理器
 * 1、在builder中设置参数
 * 2、获取InterstitialAdManager的实例
 * 3、调用实例的loadInterstitialAd方法开始请求广告
 */
class InterstitialAdManager private constructor() {

    private var isRecommend = false
    /**
     * Set only by Builder.build and cleared by destroy; loadInterstitialAd does nothing while it
     * is null, so a destroyed manager cannot start requests.
     */
    private var mContext: Activity? = null
    private var mListener: AdLoadCompletedListener? = null

    /**
     * Consumed from the front as providers are tried, so the list is walked only once; after it is
     * empty, further load calls do nothing and the listener is not called.
     */
    private val mAdSorts = ArrayList<String>()
    private var mGdtId = "" //广点通广告ID
    private var mCSJId = "" //穿山甲广告
    private var mHwId = "" //华为广告
    /**
     * Holds whatever object the successful loader put in its message, until releaseAdData frees
     * it.
     */
    private var mAdData:Any? = null

    fun loadInterstitialAd(listener: AdLoadCompletedListener?) {
        //错误检查
        if (mContext == null) {
            Log.e(AdConstants.TAG, "mContext == null")
            return
        }
        // Stored before loadAd so that messages handled later by mHandler reach this listener.
        mListener = listener
        loadAd()
    }

    /**
     * Providers are tried in list order and the head is removed on every call. An entry with an
     * empty ID or an unrecognised name posts MSG_NO_AD, so the next provider is tried from the
     * handler instead of by recursion.
     */
    private fun loadAd() {
        //还有广告商则继续请求
        if (mAdSorts.isNotEmpty()) {
            var loader: BaseAdLoader? = null
            var isNoAd = true
            when (mAdSorts[0]) {
                AdConstants.AD_TYPE_GDT -> {
                    Log.d(AdConstants.TAG, "请求广点通广告")
                    if (mGdtId.isNotEmpty()) {
                        isNoAd = false
                        loader = InterstitialGdtAdLoader(mHandler, mGdtId)
                    }
                }
                AdConstants.AD_TYPE_CSJ -> {
                    Log.d(AdConstants.TAG, "请求穿山甲广告")
                    if (mCSJId.isNotEmpty()) {
                        isNoAd = false
                        loader = InterstitialCsjAdLoader(mHandler, mCSJId)
                    }
                }
            }
            // Example: list [GDT, CSJ] with only a CSJ ID. GDT creates no loader, is removed and
            // posts MSG_NO_AD. The handler then calls loadAd and the CSJ loader starts. If it also
            // fails, the list is empty and onAdLoadFail fires.
            loader?.loadAd(mContext)
            mAdSorts.removeAt(0)
            //如果没有广告则继续下一个广告商
            if (isNoAd) sendNoAdMsg()
        }
    }

    // 1001：加载成功，1002：加载失败
    private val mHandler = Handler {
        when (it.what) {
            AdConstants.MSG_AD_LOADED -> {
                loadAdSuccess(it)
            }
            AdConstants.MSG_NO_AD -> {
                // Failure is reported only after every provider has been tried; otherwise the new
                // head is requested.
                if (mAdSorts.size == 0) mListener?.onAdLoadFail()
                else loadAd()
            }
        }
        // Returning false means the callback does not claim the message, so Handler.handleMessage
        // also runs.
        false
    }

    private fun loadAdSuccess(msg: Message) {
        mAdData = msg.obj
        // The listener receives null rather than the ad; the loaded object stays in mAdData.
        mListener?.onAdLoadSuccess(null)
    }

    /**
     * 发送加载失败信息
     */
    private fun sendNoAdMsg() {
        val message = Message.obtain()
        message.what = AdConstants.MSG_NO_AD
        mHandler.sendMessage(message)
    }

    /**
     * 释放广告资源
     */
    private fun releaseAdData() {
        // Returns early when no ad was loaded.
        mAdData?:return
        when (val obj = mAdData) {
            is UnifiedInterstitialAD -> {
               obj.close()
                obj.destroy()
            }
            is TTFullScreenVideoAd -> {
            }
        }
        // Cleared so that a repeated destroy finds nothing to close.
        mAdData = null
    }

    fun destroy() {
        // Pending MSG_NO_AD messages are removed first, so a queued retry cannot start another
        // request after destroy.
        mHandler.removeCallbacksAndMessages(null)
        mContext = null
        mAdSorts.clear()
        releaseAdData()
    }

    class Builder(var activity: Activity) {
        private val mManager = InterstitialAdManager()

        fun setAdSortList(sorts: List<String>) = apply { mManager.mAdSorts.addAll(sorts) }
        fun setRecommend(isRecommend: Boolean) = apply { mManager.isRecommend = isRecommend }
        fun setGdtId(gdtId: String) = apply { mManager.mGdtId = gdtId }
        fun setCsjId(csjId: String) = apply { mManager.mCSJId = csjId }
        fun setHwId(hwId: String) = apply { mManager.mHwId = hwId }
        /**
         * The manager is created together with the Builder, so build returns the same instance
         * each time and setters called after build still change it.
         */
        fun build() = mManager.apply { mContext = activity }
    }
}
