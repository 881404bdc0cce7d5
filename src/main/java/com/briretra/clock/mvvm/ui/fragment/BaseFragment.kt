/*
 * Gives fragments a shared toolbar setup: the title gets its text and a black or white color, and
 * the back icon either finishes the host activity or calls onBackPressed.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.briretra.clock.R

abstract class BaseFragment : com.briretra.baseproject.base.fragment.BaseFragment() {
    open fun initToolBar(title: String, isTextWhite: Boolean = false, backFinish: Boolean = true) {
        // view!! throws unless the fragment's view exists, so call this from onViewCreated or
        // later.
        val mTopTitle = view!!.findViewById<TextView>(R.id.mTopTitle)
        mTopTitle.text = title
        mTopTitle.setTextColor(if (isTextWhite) Color.WHITE else Color.BLACK)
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
