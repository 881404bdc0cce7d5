/*
 * Tab fragment that only inflates fragment_mine; initView and doBusiness do nothing, so the layout
 * alone defines what it shows.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.content.Context
import android.view.View
import com.briretra.baseproject.base.fragment.BaseFragment
import com.briretra.clock.R

class MineFragment : BaseFragment() {


    companion object{
        fun newInstance():MineFragment{
            return MineFragment()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun doBusiness(mContext: Context?) {

    }

    override fun initView(view: View?) {

    }
}
