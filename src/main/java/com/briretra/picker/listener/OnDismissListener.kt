package com.briretra.picker.listener

fun interface OnDismissListener {
    /** o is the picker that was dismissed. */
    fun onDismiss(o: Any)
}
