/*
 * Binds permission descriptions to rows. The icon, name and content come straight from each item,
 * and the tag icon shows agree when isGet is true and refuse otherwise. Rows are left unbound when
 * the holder or item is null.
 */
package com.briretra.clock.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.clock.R
import com.briretra.clock.bean.PermissionInfo

class PermissionAdapter(mDatas: MutableList<PermissionInfo>) :
    BaseQuickAdapter<PermissionInfo, BaseViewHolder>(R.layout.item_list_permission, mDatas) {

    override fun convert(holder: BaseViewHolder?, data: PermissionInfo?) {
        if (holder != null && data != null) {
            holder.setImageResource(R.id.item_icon, data.resId)
                .setText(R.id.item_name, data.name)
                .setText(R.id.item_content, data.content)
                .setImageResource(
                    R.id.item_tag,
                    if (data.isGet) R.mipmap.ic_per_agree else R.mipmap.ic_per_refuse
                )
        }
    }
}
