/*
 * Binds ring-duration options to rows of the item_ring_duration layout, and BaseQuickAdapter calls
 * convert for each shown row. A row's checkmark follows the option's isSelected flag, so a new
 * selection appears only after the flags change and the rows are bound again.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.RingDurationOptions

class RingDurationPopupAdapter(var mData: List<RingDurationOptions>) :
    BaseQuickAdapter<RingDurationOptions, BaseViewHolder>(
        R.layout.item_ring_duration,
        mData
    ) {
    override fun convert(helper: BaseViewHolder?, item: RingDurationOptions?) {
        val position = helper?.adapterPosition
        if (helper != null && item != null) {
            val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
            val tvTitle = helper.getView<TextView>(R.id.tv_ring_duration_title)
            val ivCheckmark = helper.getView<ImageView>(R.id.iv_checkmark)
            tvTitle.text = item.ringDuration
            // Both branches set visibility because a recycled row keeps the visibility it had for
            // the previous item.
            if (item.isSelected) {
                ivCheckmark.visibility = View.VISIBLE
            } else {
                ivCheckmark.visibility = View.GONE
            }
        }
    }
}
