/*
 * Shows an express native ad that was already loaded. The host passes the ad in through
 * setNativeAdData, and loadData then renders it. Once rendering succeeds, the rendered view is
 * placed into the ad container. A dislike selection and a tap on the close icon both notify
 * mListener.onAdClose, and the ad is destroyed along with the fragment.
 */
package com.briretra.advert.fragment

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.briretra.advert.R
import com.briretra.advert.base.BaseAdFragment

class CsjNativeAdFragment : BaseAdFragment() {

    private var isRecommend = false

    override fun getCreateView(): Int {
        return R.layout.fragment_native_ad_csj
    }

    override fun loadData() {
        super.loadData()
        // Runs after the base loadData, so setNativeAdData must already have been called; with no
        // ad, every mAdData call is skipped and only the close icon is wired.
        initAdLayout()
    }

    private var mAdData: TTNativeExpressAd? = null

    fun setNativeAdData(adData: TTNativeExpressAd, isRecommend: Boolean) {
        this.mAdData = adData
        this.isRecommend = isRecommend
    }

    private fun initAdLayout() {
        // Without an attached activity, nothing is bound, not even the close icon.
        val mContext = activity ?: return
        //CSJ
        if (requireView().findViewById<TextView>(R.id.mReferralsView) != null) (requireView().findViewById<TextView>(R.id.mReferralsView)).visibility = if (isRecommend) View.VISIBLE else View.GONE
        mAdData?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                Log.e("AD_DEMO", "csj.onAdClicked")
            }

            override fun onAdShow(view: View, type: Int) {
                Log.e("AD_DEMO", "csj.onAdShow")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e("AD_DEMO", "csj.onRenderFail:$msg,code=$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e("AD_DEMO", "csj.onRenderSuccess====")
                // Clearing first keeps at most one rendered view in the container if success is
                // reported again.
                requireView().findViewById<FrameLayout>(R.id.mAdContainer).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.mAdContainer).addView(view)
            }
        })
        mAdData?.render()
        mAdData?.setDislikeCallback(mContext, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                Log.e("AD_DEMO", "csj.onSelected====position=$position,value=$value,enforce=$enforce")
                if (mListener != null) mListener!!.onAdClose()
            }

            override fun onCancel() {

            }

            override fun onShow() {

            }

        })
        requireView().findViewById<ImageView>(R.id.mAdClose).setOnClickListener {
            if (mListener != null) mListener!!.onAdClose()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad after the base teardown has run.
        mAdData?.destroy()
    }
}
