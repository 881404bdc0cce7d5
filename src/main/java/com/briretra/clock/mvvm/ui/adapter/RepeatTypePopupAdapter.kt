/*
 * Binds repeat options to popup rows, showing each option's repeatType text and a checkmark only
 * when isSelected is true.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.RepeatOptions

class RepeatTypePopupAdapter(
    var mData: MutableList<RepeatOptions>
) : BaseQuickAdapter<RepeatOptions, BaseViewHolder>(R.layout.item_repeat_type, mData) {

    override fun convert(holder: BaseViewHolder?, data: RepeatOptions?) {

        val position = holder?.adapterPosition
        if (holder == null || data == null) {
            return
        }
        var ly_repeat_type = holder.getView<LinearLayout>(R.id.ly_repeat_type)
        var tv_repeat_type_title = holder.getView<TextView>(R.id.tv_repeat_type_title)
        var iv_checkmark = holder.getView<ImageView>(R.id.iv_checkmark)

        tv_repeat_type_title.text = data.repeatType

        // Unlike the broadcast option lists, selection here changes only the checkmark and not the
        // title color. Both branches set visibility so recycled rows drop a stale checkmark.
        if (data.isSelected) {
            iv_checkmark.visibility = View.VISIBLE
        } else {
            iv_checkmark.visibility = View.GONE
        }

    }
}
