/*
 * Fills item_stopwatch rows with one lap record each, showing its id as the tally plus the
 * one-time and total-time strings exactly as given, with no formatting.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.StopwatchData

class StopwatchAdapter(var mData: List<StopwatchData>) :
    BaseQuickAdapter<StopwatchData, BaseViewHolder>(
        R.layout.item_stopwatch,
        mData
    ) {
    override fun convert(helper: BaseViewHolder?, item: StopwatchData?) {
        if (helper != null && item != null) {
            val tvTally = helper.getView<TextView>(R.id.tv_tally)
            val tvOneTime = helper.getView<TextView>(R.id.tv_one_time)
            val tvTotalTime = helper.getView<TextView>(R.id.tv_total_time)
            // The id is converted with toString because the text property takes a CharSequence.
            tvTally.text = item.id.toString()
            tvOneTime.text = item.oneTime
            tvTotalTime.text = item.totalTime
        }
    }
}
