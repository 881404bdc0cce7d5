package com.briretra.clock.mvvm.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.briretra.clock.R

abstract class BaseFragment : com.briretra.baseproject.base.fragment.BaseFragment() {
    open fun initToolBar(title: String, isTextWhite: Boolean = false, backFinish: Boolean = true) {
        // Call only once the fragment's view exists, since view!! throws before then.
        val mTopTitle = view!!.findViewById<TextView>(R.id.mTopTitle)
        mTopTitle.text = title
        // As ARGB ints, -1 is opaque white (0xFFFFFFFF) and -0x1000000 is opaque black
        // (0xFF000000).
        mTopTitle.setTextColor(if (isTextWhite) -1 else -0x1000000)
        val mBackView = view!!.findViewById<ImageView>(R.id.mBackView)
        mBackView.visibility = View.VISIBLE
        mBackView.setOnClickListener(View.OnClickListener {
            backFinish.let { back ->
                if (back) {
                    activity?.finish()
                } else {
                    onBackPressed()
                }

            }
        })
    }
}
