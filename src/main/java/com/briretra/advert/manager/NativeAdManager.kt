/*
 * Requests one native ad by trying providers from an ordered list. On success it wraps the result
 * in a provider-specific fragment and adds that fragment to a container supplied by the caller.
 * The Builder sets the Context, the container, the FragmentManager, the provider order and the
 * IDs. loadNativeAd starts loadAd, which creates a loader for the list head and hands it mHandler.
 * The mHandler callback either builds and shows the fragment through loadAdSuccess and
 * initAdLayout, or moves on to the next provider and reports failure once the list is empty.
 */
package com.briretra.advert.manager

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.briretra.advert.base.BaseAdFragment
import com.briretra.advert.base.BaseAdLoader
import com.briretra.advert.commen.AdConstants
import com.briretra.advert.fragment.CsjNativeAdFragment
import com.briretra.advert.fragment.GdtNativeAdFragment
import com.briretra.advert.interfase.AdLoadCompletedListener
import com.briretra.advert.loader.NativeCsjAdLoader
import com.briretra.advert.loader.NativeGdtAdLoader
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 原生广告调用管理器
 * 1、在builder中设置参数
 * 2、获取NativeAdManager的实例
 * 3、调用实例的loadNativeAd方法开始请求广告
 */
class NativeAdManager private constructor() {

    /**
     * Passed to each fragment along with its ad data; it has no other effect here.
     */
    private var isRecommend = false
    private var mContext: Context? = null
    private var mListener: AdLoadCompletedListener? = null
    /**
     * The container and the FragmentManager are not checked before loading. Without them,
     * initAdLayout shows nothing, yet the listener is still told of success.
     */
    private var mAdContainer: ViewGroup? = null
    private var mFragmentManager: FragmentManager? = null

    private val mAdSorts = ArrayList<String>()
    private var mGdtId = "" //广点通广告ID
    private var mCSJId = "" //穿山甲广告
    private var mHwId = "" //华为广告

    fun loadNativeAd(listener: AdLoadCompletedListener?) {
        //错误检查
        if (mContext == null) {
            Log.e(AdConstants.TAG, "mContext == null")
            return
        }
        mListener = listener
        loadAd()
    }

    /**
     * Providers are tried in list order and the head is removed on every call. An entry with an
     * empty ID or an unrecognised name posts MSG_NO_AD, so the next provider is tried from the
     * handler instead of by recursion. An empty list at the start leaves the listener uncalled.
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
                        loader = NativeGdtAdLoader(mHandler, mGdtId)
                    }
                }
                AdConstants.AD_TYPE_CSJ -> {
                    Log.d(AdConstants.TAG, "请求穿山甲广告")
                    if (mCSJId.isNotEmpty()) {
                        isNoAd = false
                        loader = NativeCsjAdLoader(mHandler, mCSJId)
                    }
                }
            }
            // Example: list [CSJ, GDT] with both IDs set. The CSJ loader starts and the list
            // becomes [GDT]. If CSJ then posts MSG_NO_AD, the handler calls loadAd for GDT. If GDT
            // fails too, the list is empty and onAdLoadFail fires.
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
                if (mAdSorts.size == 0) mListener?.onAdLoadFail()
                else loadAd()
            }
        }
        // Returning false means the callback does not claim the message, so Handler.handleMessage
        // also runs.
        false
    }

    private fun loadAdSuccess(msg: Message) {
        var fragment: BaseAdFragment
        // Any payload that is not a NativeUnifiedADData is cast to TTNativeExpressAd. The success
        // message must therefore carry one of these two types; a null or any other object makes
        // the cast throw.
        when (val obj = msg.obj) {
            is NativeUnifiedADData -> {
                fragment = GdtNativeAdFragment()
                fragment.setNativeAdData(obj, isRecommend)
            }
            else -> {
                fragment = CsjNativeAdFragment()
                fragment.setNativeAdData(obj as TTNativeExpressAd, isRecommend)
            }
        }
        // The fragment is added to the container before the listener hears of success, so the
        // callback receives a fragment that is already committed.
        initAdLayout(fragment)
        mListener?.onAdLoadSuccess(fragment)
    }

    /**
     * 跟新广告布局
     */
    private fun initAdLayout(fragment: BaseAdFragment) {
        // Copied to locals so that the null check smart-casts them for the transaction below.
        val adContainer = mAdContainer
        val fragmentManager = mFragmentManager
        if (adContainer == null || fragmentManager == null) {
            Log.e(AdConstants.TAG, "缺少广告容器或者fragmentManager")
            return
        }
        try {
            // The container is shown before the fragment is added; the close listener and the
            // catch block hide it again.
            adContainer.visibility = View.VISIBLE
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, but the add is lost if that saved state is later restored.
            fragmentManager.beginTransaction().add(adContainer.id, fragment)
                .commitAllowingStateLoss()
            // The commit does not run the transaction at once, so this listener is set before the
            // fragment is attached.
            fragment.setAdCloseListener(object : BaseAdFragment.AdCloseListener {
                override fun onAdClose() {
                    mAdContainer!!.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while showing the fragment hides the container, so an empty slot is
            // not left visible.
            mAdContainer!!.visibility = View.GONE
        }
    }

    /**
     * 发送加载失败信息
     */
    private fun sendNoAdMsg() {
        val message = Message.obtain()
        message.what = AdConstants.MSG_NO_AD
        mHandler.sendMessage(message)
    }

    fun destroy() {
        // Pending MSG_NO_AD messages are removed first, so a queued retry cannot start another
        // request after destroy.
        mHandler.removeCallbacksAndMessages(null)
        mContext = null
        mAdSorts.clear()
    }

    /**
     * The Builder holds one manager from the start; build stores the context and returns that same
     * instance each time.
     */
    class Builder(var context: Context) {
        private val mManager = NativeAdManager()

        fun setFragmentManager(manager: FragmentManager) = apply { mManager.mFragmentManager = manager }
        fun setAdContainer(viewGroup: ViewGroup) = apply { mManager.mAdContainer = viewGroup }
        /**
         * Entries are appended, so repeated calls extend the provider order rather than replace
         * it.
         */
        fun setAdSortList(sorts: List<String>) = apply { mManager.mAdSorts.addAll(sorts) }
        fun setRecommend(isRecommend: Boolean) = apply { mManager.isRecommend = isRecommend }
        fun setGdtId(gdtId: String) = apply { mManager.mGdtId = gdtId }
        fun setCsjId(csjId: String) = apply { mManager.mCSJId = csjId }
        fun setHwId(hwId: String) = apply { mManager.mHwId = hwId }
        fun build() = mManager.apply { mContext = context }
    }
}
