/*
 * Shows the tools page, whose rows each open another screen when tapped. initView wires one click
 * listener per row of fragment_tool. The timer and stopwatch rows first log an analytics event and
 * then use their activity's start helper. The time-screen and history rows start their activity
 * with an explicit Intent. The birthday row calls start on a new BirthdayActivity object.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.briretra.baseproject.base.fragment.BaseFragment
import com.briretra.clock.R
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.mvvm.ui.activity.BirthdayActivity
import com.briretra.clock.mvvm.ui.activity.CountdownTimerActivity
import com.briretra.clock.mvvm.ui.activity.HistoryActivity
import com.briretra.clock.mvvm.ui.activity.StopwatchActivity
import com.briretra.clock.mvvm.ui.activity.TimeScreenActivity

class ToolFragment : BaseFragment() {
    override fun initView(view: View?) {
        // Inside the apply block below, this is the root view, so the fragment is captured here to
        // reach mContext and startActivity.
        val fragment = this
        requireView().apply {
            //计时器
            findViewById<LinearLayout>(R.id.ll_countdown_timer).setOnClickListener {
                // The event is logged before the activity starts, so a tap is counted even if the
                // launch fails.
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.TIMER, "工具_计时器")
                CountdownTimerActivity.start(fragment.mContext)
            }

            //秒表
            findViewById<LinearLayout>(R.id.ll_stopwatch_timer).setOnClickListener {
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.STOPWATCH, "工具_秒表")
                StopwatchActivity.start(fragment.mContext)
            }

            //时光屏
            findViewById<LinearLayout>(R.id.ll_time_screen).setOnClickListener {
                // Launched with a plain Intent from the fragment, with no analytics event for this
                // row.
                fragment.startActivity(Intent(fragment.mContext, TimeScreenActivity::class.java))
            }

            //历史上的今天
            findViewById<LinearLayout>(R.id.ll_history_date).setOnClickListener {
                fragment.startActivity(Intent(fragment.mContext, HistoryActivity::class.java))
            }

            //生日
            findViewById<LinearLayout>(R.id.ll_birthday).setOnClickListener {
                BirthdayActivity().start(fragment.mContext)
            }
        }

    }

    override fun bindLayout(): Int = R.layout.fragment_tool

    override fun doBusiness(mContext: Context?) {

    }

    companion object {
        /**
         * Takes no arguments, so it only wraps the no-argument constructor.
         */
        fun newInstance(): ToolFragment {
            return ToolFragment()
        }
    }

}
