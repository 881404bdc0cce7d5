/*
 * Hosts the birthday screen by adding a BirthdayFragment into the frameContent container when its
 * data is initialized.
 */
package com.briretra.clock.mvvm.ui.activity

import com.blankj.utilcode.util.FragmentUtils
import com.briretra.clock.R
import com.briretra.clock.mvvm.ui.fragment.Birthday.BirthdayFragment

class BirthdayActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_birthday
    }

    override fun initDatas() {

        FragmentUtils
            .add(supportFragmentManager, BirthdayFragment(), R.id.frameContent)

    }
}
