package com.briretra.clock.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

object ViewUtils {
    /**
     * Clips the view to a rounded rectangle; the radius is in dp.
     */
    fun setRoundCorner(view: View, radius: Float) {
        val radiusPx = radius * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radiusPx)
            }
        }
        view.clipToOutline = true
    }
}
