package com.briretra.picker.builder

import android.content.Context
import com.briretra.picker.listener.OnTimeSelectListener
import com.briretra.picker.view.TimePickerView
import java.util.Calendar

/**
 * Options of a year/month/day picker. Without setRangDate the range is 1900-01-01 to
 * 2100-12-31; without setDate the picker opens at today, moved into the range.
 */
class TimePickerBuilder(context: Context?, internal val listener: OnTimeSelectListener) {

    internal val context = context!!
    internal var textSizeSp = 18
    internal var date: Calendar = Calendar.getInstance()
    internal var startDate: Calendar = Calendar.getInstance().apply { set(1900, 0, 1) }
    internal var endDate: Calendar = Calendar.getInstance().apply { set(2100, 11, 31) }
    internal var alphaGradient = false
    internal var dialog = false

    fun setContentTextSize(sp: Int) = apply { textSizeSp = sp }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setRangDate(startDate: Calendar, endDate: Calendar) = apply {
        this.startDate = startDate
        this.endDate = endDate
    }

    /** The platform wheel always shows three rows, so the count is not used. */
    fun setItemVisibleCount(count: Int) = this

    /** Rows fade towards the wheel's edges. */
    fun isAlphaGradient(alphaGradient: Boolean) = apply { this.alphaGradient = alphaGradient }

    /** true: a centred dialog; false: a panel along the bottom of the screen. */
    fun isDialog(dialog: Boolean) = apply { this.dialog = dialog }

    fun build() = TimePickerView(this)
}
