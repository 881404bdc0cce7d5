/*
 * Binds countdown history entries to rows, showing each entry's name and its time value formatted
 * by TimeUtils.getStringTime. Null holders or items leave the row untouched.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.baseproject.utils.TimeUtils
import com.briretra.clock.R
import com.briretra.clock.bean.CountdownData

class CountdownHistoryAdapter(var mData: List<CountdownData>) :
    BaseQuickAdapter<CountdownData, BaseViewHolder>(R.layout.item_countdown_history, mData) {

    override fun convert(holder: BaseViewHolder?, data: CountdownData?) {

        if (holder == null || data == null) {
            return
        }

        var tv_countdown_name = holder.getView<TextView>(R.id.tv_countdown_name)
        var tv_countdown_time = holder.getView<TextView>(R.id.tv_countdown_time)

        tv_countdown_name.text = data.name
        tv_countdown_time.text = TimeUtils.getStringTime(data.time)

    }
}
