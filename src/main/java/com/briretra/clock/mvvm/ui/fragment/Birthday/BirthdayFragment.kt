/*
 * Shows the fragment_birthday layout under a toolbar titled with the birthday string; doBusiness
 * does nothing.
 */
package com.briretra.clock.mvvm.ui.fragment.Birthday

import android.content.Context
import android.view.View

import com.briretra.clock.R
import com.briretra.clock.mvvm.ui.fragment.BaseFragment

class BirthdayFragment : BaseFragment() {
    override fun initView(view: View?) {
        initToolBar(getString(R.string.birthday))
    }

    override fun bindLayout(): Int = R.layout.fragment_birthday

    override fun doBusiness(mContext: Context?) {

    }
}
