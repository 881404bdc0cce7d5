/*
 * Shows an about screen: a toolbar titled with the about-us string, the app version name placed
 * into a formatted label, and a record-number label that opens Api.recordNumberUrl when tapped.
 */
package com.briretra.clock.mvvm.ui.activity

import android.widget.TextView

import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.UrlOutsideHelper
import com.briretra.clock.R
import com.briretra.clock.mvvm.Data.Api

class AboutUsActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun initDatas() {
        initToolBar(getString(R.string.about_us))
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.current_version, AppUtil.getAppVersionName())
        findViewById<TextView>(R.id.tv_record_number).setOnClickListener {
            UrlOutsideHelper.instance
                .startUrl(this, Api.recordNumberUrl)
        }
    }
}
