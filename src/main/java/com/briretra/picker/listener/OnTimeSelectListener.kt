package com.briretra.picker.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    /** v is the confirm button. */
    fun onTimeSelect(date: Date, v: View)
}
