/*
 * Launch screen that routes on the stored privacy consent: WelcomeActivity if already agreed,
 * otherwise PrivacyActivity.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Intent
import com.briretra.baseproject.base.activity.LibBaseActivity
import com.briretra.clock.DataManger
import com.briretra.clock.R

/**
 * APP启动页
 *
 */
class FirstActivity : LibBaseActivity() {

    override fun initDatas() {
        if (DataManger.getInstance().isAgreePrivacy())
            startAct(WelcomeActivity::class.java)
        else
            startAct(PrivacyActivity::class.java)
    }

    private fun startAct(cls: Class<*>) {
        startActivity(Intent(this, cls))
        // Finishes after starting the next screen, so Back does not return to this launcher.
        finish()
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_first
    }
}
