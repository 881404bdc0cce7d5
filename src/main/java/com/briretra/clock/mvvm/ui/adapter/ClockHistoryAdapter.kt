/*
 * Binds saved alarms to rows showing the time, a summary line and an on/off switch. The summary is
 * built from the repeat type or custom weekdays, the optional name, and the ringtone and vibration
 * settings. Switch state is tracked in switchStates, keyed by adapter position and seeded from
 * each item's isOpen at construction. A toggle needs the two checked permissions. When they are
 * granted, the item's isOpen is updated and passed to the registered SwitchListener; otherwise the
 * switch is forced off and a permission dialog is shown.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.content.Context
import android.widget.Switch
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.permissions.XXPermissions
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RepeatOptions
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.widgets.dialog.PermissionClockShowDialog

class ClockHistoryAdapter(
    var mData: MutableList<ClockInfoData>
) : BaseQuickAdapter<ClockInfoData, BaseViewHolder>(R.layout.item_clock_history, mData) {

    interface SwitchListener {
        fun setClockStatus(data: ClockInfoData)
    }

    /**
     * Set through setOnSwitchStatusChangeListener. Because it is lateinit, it must be set before a
     * user toggles a switch with permissions granted.
     */
    private lateinit var mListener: SwitchListener

    // 用于存储每个item的开关状态
    private val switchStates = mutableMapOf<Int, Boolean>()

    init {
        // Index i maps to mData[i].isOpen as of construction. Items added later have no entry and
        // fall back to their own isOpen when bound.
        mData.forEachIndexed { index, item -> switchStates[index] = item.isOpen }
    }

    private lateinit var permissionClockShowDialog: PermissionClockShowDialog

    override fun convert(holder: BaseViewHolder?, data: ClockInfoData?) {

        if (holder == null || data == null) {
            return
        }

        var switch_clock = holder.getView<Switch>(R.id.switch_clock)
        var tv_clock_time = holder.getView<TextView>(R.id.tv_clock_time)
        var tv_clock_info = holder.getView<TextView>(R.id.tv_clock_info)

        // 设置时间，分钟小于10时在前面补零。
        tv_clock_time.text = "${data.hour}:${String.format("%02d", data.minute)}"

        var text = ""
        if (data.repeatType == RepeatOptions.CUSTOM) {
            text = data.weeks?.let { ClockUtils.getWeekText(it) }.toString()
        } else {
            text = data.repeatType
        }

        // 闹钟名称
        if (data.name.isNotEmpty()) {
            text += " I " + data.name
        }

        // 闹铃还是震动
        if (data.ringtonePath == "no_ringtone_url") {
            text += if (data.vibrationEnabled) {
                " I " + "震动"
            } else {
                ""
            }
        } else {
            text += if (data.vibrationEnabled) {
                " I " + "铃声及震动"
            } else {
                " I " + "铃声"
            }
        }

        tv_clock_info.text = text
        // 先移除复用视图上的旧监听，避免设置状态时触发上一个条目的回调
        switch_clock.setOnCheckedChangeListener(null)
        switch_clock.isChecked = switchStates[holder.adapterPosition] ?: data.isOpen
        /**
         * 开启开始闹钟，并保存开关状态
         */
        switch_clock.setOnCheckedChangeListener { _, isChecked ->

            if (XXPermissions.isGranted(
                    mContext,
                    "android.permission.NOTIFICATION_SERVICE",
                    "android.permission.SYSTEM_ALERT_WINDOW")
            ) {
                // 保存开关状态
                switchStates[holder.adapterPosition] = isChecked
                if (mListener != null) {
                    // 开始闹钟服务
                    data.isOpen = isChecked
                    mListener.setClockStatus(data)
                }
            } else {
                // The permission dialog is built once, on the first denial, and reused for later
                // denials.
                if (!this::permissionClockShowDialog.isInitialized) {
                    permissionClockShowDialog = showClockPermissionDialog(
                        mContext, null
                    )
                }
                // Forces the switch back off. On this branch neither switchStates nor data.isOpen
                // changes.
                switch_clock.isChecked = false
                permissionClockShowDialog.show()
            }
        }

    }

    fun setOnSwitchStatusChangeListener(listener: SwitchListener) {
        mListener = listener
    }

    /**
     * Builds a new dialog on each call, passing the type through unchanged.
     */
    fun showClockPermissionDialog(
        context: Context, type: String?
    ): PermissionClockShowDialog {
        return PermissionClockShowDialog(context, type)
    }

}
