/*
 * Binds broadcast sound options to rows, using soundTitle as the label. A selected option gets a
 * visible checkmark and accent color, and unselected ones get neither.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.BroadcastSoundOptions

/**
 * Selection lives in each item's selected flag, so changing it means updating the flags and
 * refreshing the list.
 */
class BroadcastSoundAdapter(
    var mData: List<BroadcastSoundOptions>
) : BaseQuickAdapter<BroadcastSoundOptions, BaseViewHolder>(R.layout.item_broadcast_sound, mData) {

    override fun convert(holder: BaseViewHolder?, data: BroadcastSoundOptions?) {

        val position = holder?.adapterPosition
        if (holder == null || data == null) {
            return
        }
        var tv_broadcast_sound_title = holder.getView<TextView>(R.id.tv_broadcast_sound_title)
        var iv_checkmark = holder.getView<ImageView>(R.id.iv_checkmark)

        tv_broadcast_sound_title.text = data.soundTitle

        // Every bind resets both the checkmark visibility and the text color, so a recycled row
        // never keeps a stale selection look from the item it showed before.
        if (data.selected) {
            iv_checkmark.visibility = View.VISIBLE
            tv_broadcast_sound_title.setTextColor(
                ColorUtils.getColor(R.color.color_font_0256FF)
            )
        } else {
            iv_checkmark.visibility = View.GONE
            tv_broadcast_sound_title.setTextColor(
                ColorUtils.getColor(R.color.color_heading_primary)
            )
        }

    }
}
