/*
 * Lays out a unified native ad that was already loaded, by hand. loadData fills the picture, title
 * and description from the data given to setNativeAdData. It then binds the root container with
 * the child layout as the clickable view, and picks between the media view and the picture by
 * pattern type. The close icon calls mListener.onAdClose, and the ad is destroyed before the base
 * teardown.
 */
package com.briretra.advert.fragment

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.briretra.advert.R
import com.briretra.advert.base.BaseAdFragment
import com.briretra.advert.util.ImageLoader
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

class GdtNativeAdFragment : BaseAdFragment() {

    private var isRecommend = false
    override fun getCreateView(): Int {
        return R.layout.fragment_native_ad_gdt
    }

    override fun loadData() {
        super.loadData()
        // Runs after the base loadData; mAdData must already be set, or each ?. call is skipped
        // and the views keep their layout defaults.
        initAdLayout()
    }

    private var mAdData: NativeUnifiedADData? = null

    fun setNativeAdData(adData: NativeUnifiedADData, isRecommend: Boolean) {
        this.mAdData = adData
        this.isRecommend = isRecommend
    }

    private fun initAdLayout() {
        val mContext = activity ?: return
        // The recommend label is shown only when setNativeAdData received isRecommend as true.
        requireView().findViewById<TextView>(R.id.mReferralsView).visibility = if (isRecommend) View.VISIBLE else View.GONE

        //设置数据及展示到界面上
        ImageLoader().loadImageNormal(mAdData?.imgUrl, requireView().findViewById<ImageView>(R.id.mAdPicView))
        requireView().findViewById<TextView>(R.id.mAdTitle).text = mAdData?.title
        requireView().findViewById<TextView>(R.id.mAdContent).text = mAdData?.desc
        requireView().findViewById<ImageView>(R.id.mAdLogo).visibility = View.GONE

        val clickableViews = ArrayList<View>()
        // The list holds a single view, mChildLayout; it is the only view handed to bindAdToView
        // as clickable.
        clickableViews.add(requireView().findViewById<RelativeLayout>(R.id.mChildLayout))

        // Binding happens before the media branch, which then binds the video view on the same ad.
        mAdData?.bindAdToView(mContext, requireView().findViewById<NativeAdContainer>(R.id.mRootContainer), null, clickableViews)
        //对视频类广告进行处理 (2 = video ad pattern)
        if (mAdData?.adPatternType == 2) {
            requireView().findViewById<MediaView>(R.id.mMediaView).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.mAdPicView).visibility = View.GONE
            // Video starts muted when it autoplays; the autoplay policy value is passed as given.
            val videoOption = VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(0)
                    .build()
            // The media listener only logs the playback events.
            mAdData?.bindMediaView(requireView().findViewById<MediaView>(R.id.mMediaView), videoOption, object : NativeADMediaListener {
                override fun onVideoInit() {
                    Log.d(TAG, "onVideoInit: ")
                }

                override fun onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ")
                }

                override fun onVideoReady() {
                    Log.d(TAG, "onVideoReady: ")
                }

                override fun onVideoLoaded(videoDuration: Int) {
                    Log.d(TAG, "onVideoLoaded: ")
                }

                override fun onVideoStart() {
                    Log.e("AD_DEMO", "onVideoStart:")
                }

                override fun onVideoPause() {
                    Log.e("AD_DEMO", "onVideoPause:")
                }

                override fun onVideoResume() {
                    Log.e("AD_DEMO", "onVideoResume:")
                }

                override fun onVideoCompleted() {
                    Log.e("AD_DEMO", "onVideoCompleted:")
                }

                override fun onVideoError(error: AdError) {
                    Log.e("AD_DEMO", "onVideoError:")
                }

                override fun onVideoStop() {
                    Log.e("AD_DEMO", "onVideoStop")
                }

                override fun onVideoClicked() {
                    Log.e("AD_DEMO", "onVideoClicked")
                }
            })
        } else {
            requireView().findViewById<MediaView>(R.id.mMediaView).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.mAdPicView).visibility = View.VISIBLE
        }

        //绑定广告监听
        mAdData?.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
            }

            override fun onADClicked() {
            }

            override fun onADError(error: AdError) {
            }

            override fun onADStatusChanged() {
            }
        })

        // In this fragment, the close icon is the only path to mListener.onAdClose.
        requireView().findViewById<ImageView>(R.id.mAdClose).setOnClickListener { if (mListener != null) mListener!!.onAdClose() }
    }

    override fun onDestroy() {
        // The ad is released before the base onDestroy, the reverse of the order in the CSJ
        // fragment.
        mAdData?.destroy()
        Log.e("AD_DEMO", "销毁。。")
        super.onDestroy()
    }
}
