/*
 * Wraps three NumberPicker wheels in a Dialog, setting it up either centred or as a full-width
 * bottom panel. Every wheel change and the initial date run updateRanges, which clamps the year
 * and then narrows the month and day bounds to the builder's start and end dates. Confirm builds a
 * Calendar from the three values and passes it to the listener.
 */
package com.briretra.picker.view

import android.app.Dialog
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import com.briretra.clock.R
import com.briretra.picker.builder.TimePickerBuilder
import com.briretra.picker.listener.OnDismissListener
import java.util.Calendar

/**
 * Year, month and day wheels kept inside the builder's range; confirm hands the picked day (at
 * midnight) to the listener and closes the picker.
 */
class TimePickerView internal constructor(private val builder: TimePickerBuilder) {

    private val mDialog = Dialog(builder.context)
    private val mYear: NumberPicker
    private val mMonth: NumberPicker
    private val mDay: NumberPicker

    init {
        val root = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_time, null)
        mYear = root.findViewById(R.id.picker_year)
        mMonth = root.findViewById(R.id.picker_month)
        mDay = root.findViewById(R.id.picker_day)
        // Converts the builder's sp size to pixels for the current display.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSizeSp.toFloat(), builder.context.resources.displayMetrics)
        for (p in listOf(mYear, mMonth, mDay)) {
            // NumberPicker.setTextSize exists only from API 29, so older devices keep the default
            // text size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) p.textSize = px
            p.isVerticalFadingEdgeEnabled = builder.alphaGradient
            // Any wheel change recomputes all bounds, so month and day follow a new year.
            p.setOnValueChangedListener { _, _, _ -> updateRanges(mYear.value, mMonth.value, mDay.value) }
        }
        // Calendar months are 0-based while the month wheel shows 1 to 12, hence the + 1.
        updateRanges(builder.date[Calendar.YEAR], builder.date[Calendar.MONTH] + 1, builder.date[Calendar.DAY_OF_MONTH])
        root.findViewById<View>(R.id.picker_cancel).setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.picker_confirm).setOnClickListener { v ->
            val c = Calendar.getInstance()
            // Clearing drops the time fields, so the date passed on is at midnight.
            c.clear()
            c.set(mYear.value, mMonth.value - 1, mDay.value)
            builder.listener.onTimeSelect(c.time, v)
            dismiss()
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(root)
        // In panel mode the window sits at the bottom and spans the full width.
        if (!builder.dialog) mDialog.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Limits month and day to what the chosen year and month allow within the range. */
    private fun updateRanges(year: Int, month: Int, day: Int) {
        val s = builder.startDate
        val e = builder.endDate
        setRange(mYear, s[Calendar.YEAR], e[Calendar.YEAR], year)
        // The year is read back after clamping so the month and day bounds use the year actually
        // shown.
        val y = mYear.value
        val fromStart = y == s[Calendar.YEAR]
        val toEnd = y == e[Calendar.YEAR]
        // Only the start and end years are cut short, e.g. with a range from 2020-03-15 to
        // 2021-06-10, year 2020 allows months 3 to 12 and 2021 allows 1 to 6.
        setRange(mMonth, if (fromStart) s[Calendar.MONTH] + 1 else 1, if (toEnd) e[Calendar.MONTH] + 1 else 12, month)
        val m = mMonth.value
        val c = Calendar.getInstance()
        c.clear()
        // The first of the chosen month gives the month's real length, e.g. February 2024 has 29
        // days.
        c.set(y, m - 1, 1)
        // In the example range, March 2020 starts at day 15 and June 2021 ends at day 10.
        val first = if (fromStart && m == s[Calendar.MONTH] + 1) s[Calendar.DAY_OF_MONTH] else 1
        val last = if (toEnd && m == e[Calendar.MONTH] + 1) e[Calendar.DAY_OF_MONTH] else c.getActualMaximum(Calendar.DAY_OF_MONTH)
        setRange(mDay, first, last, day)
    }

    private fun setRange(p: NumberPicker, min: Int, max: Int, value: Int) {
        p.minValue = min
        p.maxValue = max
        // Without wrapping, the wheel stops at its bounds instead of looping from the last value
        // to the first.
        p.wrapSelectorWheel = false
        // The old value is clamped into the new bounds, e.g. day 31 becomes 30 when the month
        // changes to April.
        p.value = value.coerceIn(min, max)
    }

    fun show() {
        mDialog.show()
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        // The listener gets this picker, not the Dialog.
        mDialog.setOnDismissListener { listener.onDismiss(this) }
    }
}
