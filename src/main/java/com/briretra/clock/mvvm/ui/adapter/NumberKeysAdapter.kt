/*
 * Binds string labels to key cells, one text view per key. It also keeps an optional function
 * callback that takes a key string, which callers set and read back; the adapter itself never
 * calls it.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R

class NumberKeysAdapter(
    var mData: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_number_keys, mData) {

    /**
     * Null until set, and passing null to the setter clears it.
     */
    private var onItemClickListener: ((String) -> Unit)? = null

    interface OnItemClickListener {
        fun onItemClick() {

        }
    }

    override fun convert(holder: BaseViewHolder?, data: String?) {
        if (holder == null || data == null) {
            return
        }
        holder.getView<TextView>(R.id.tv_number_key).text = data

    }

    fun getOnItemClickListener_2(): ((String) -> Unit)? {
        return onItemClickListener
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {

        this.onItemClickListener = listener

    }

}
