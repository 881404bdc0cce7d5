/*
 * Settings tab: each row in the activity_setting layout opens one page, namely privacy policy,
 * terms, two statement pages, the usage notice, about us and online customer service. Policy and
 * terms URLs come from DataManger for this app's name. initView relies on requireView, so it must
 * run after the view exists. Web pages go through startWebView, which tries the external URL
 * helper first.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.briretra.baseproject.base.fragment.BaseFragment
import com.briretra.baseproject.utils.UrlOutsideHelper
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.mvvm.ui.activity.AboutUsActivity
import com.briretra.clock.mvvm.ui.activity.ClockReadActivity
import com.briretra.clock.mvvm.ui.activity.WebViewActivity

class SettingFragment :BaseFragment(){
    companion object{
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    override fun initView(view: View?) {
        // 隐私政策
        requireView().findViewById<LinearLayout>(R.id.ll_privacy_policy).setOnClickListener {
            openDesc()
        }

        // 服务条款
        requireView().findViewById<LinearLayout>(R.id.ll_terms_services).setOnClickListener {
            openFuwu()
        }

        // 个人信息收集
        requireView().findViewById<LinearLayout>(R.id.ll_personal_collection).setOnClickListener {
            // Statement pages differ only by the id query parameter.
            val url = "http://apps.app.example/statement/index?id=103"
            startWebView(url)
        }

        // 第三方共享信息
        requireView().findViewById<LinearLayout>(R.id.ll_third_party_data).setOnClickListener {
            val url = "http://apps.app.example/statement/index?id=104"
            startWebView(url)
        }

        // 使用必看
        requireView().findViewById<LinearLayout>(R.id.ll_require_permissions).setOnClickListener {
            // Records an analytics event before opening the usage notice screen.
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.USAGE_NOTICE,"设置_使用必看")
            ClockReadActivity().start(requireActivity())
        }

        // 关于我们
        requireView().findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener {
            AboutUsActivity().start(requireActivity())
        }

        // 在线客服
        requireView().findViewById<LinearLayout>(R.id.ll_online_customer).setOnClickListener {
            // The app name is passed as the page title.
            WebViewActivity.start(mContext,"https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/2",getString(R.string.app_name))
        }

    }

    private fun openDesc() {

        val url = DataManger.getInstance().loadH5descWithAppName(requireContext())

        startWebView(url)
    }

    private fun openFuwu() {
        val url = DataManger.getInstance().loadH5fuwuWithAppName(requireContext())
        startWebView(url)
    }

    /**
     * If the external helper throws, the same URL opens in the in-app WebViewActivity instead.
     */
    private fun startWebView(url: String){
        try{
            UrlOutsideHelper.instance.startUrl(requireActivity(),url)
        }catch (e:Exception){
            e.printStackTrace()
            WebViewActivity.start(requireActivity(),url,false)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun doBusiness(mContext: Context?) {

    }
}
