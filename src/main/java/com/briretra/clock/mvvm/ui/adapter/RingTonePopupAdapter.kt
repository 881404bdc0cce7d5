/*
 * Binds ringtones to item_ringtone rows: convert, which BaseQuickAdapter calls for each shown row,
 * writes the ringtone name and shows the checkmark only when the item's isSelected flag is true.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.RingtoneData

class RingTonePopupAdapter(var mData: List<RingtoneData>) :
    BaseQuickAdapter<RingtoneData, BaseViewHolder>(
        R.layout.item_ringtone,
        mData
    ) {
    var selectedPosition = 0
    override fun convert(helper: BaseViewHolder?, item: RingtoneData?) {
        if (helper != null && item != null) {
            val tvName = helper.getView<TextView>(R.id.tv_ringtone_title)
            val ivCheckmark = helper.getView<ImageView>(R.id.iv_ringtone_checkmark)
            tvName.text = item.ringtoneName
            // Each branch sets visibility explicitly, since a recycled row may still show a
            // checkmark from an earlier item.
            if (item.isSelected) {
                ivCheckmark.visibility = View.VISIBLE
            } else {
                ivCheckmark.visibility = View.GONE
            }
        }
    }
}
