/*
 * Shows a popup that lists RingDurationOptions in a vertical RecyclerView, with a close button
 * that dismisses it. It inflates the same ring duration layout and adapter type as
 * RingDurationPopup. The Builder hands the option list in before initPopWindow, and callers reach
 * the adapter through ringDurationPopupAdapter.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.clock.R
import com.briretra.clock.bean.RingDurationOptions
import com.briretra.clock.mvvm.ui.adapter.RingDurationPopupAdapter

class RingCloseTypePopup private constructor() : BasePopWindow() {
    private lateinit var view: View
    var ringDurationPopupAdapter:RingDurationPopupAdapter?=null
    /**
     * Builder.create replaces this list. The adapter is constructed over whatever list is here
     * when the content view is built, so the list must be assigned first.
     */
    var mData:MutableList<RingDurationOptions> = mutableListOf()

    override fun getContentViewCus(mContext: Activity): View {
        view = mContext.layoutInflater.inflate(R.layout.popu_clock_ring_duration, null).apply {
            val rvRingDuration = findViewById<RecyclerView>(R.id.rv_ring_duration).apply {
            }
            findViewById<FrameLayout>(R.id.ly_ic_close).apply { setOnClickListener { this@RingCloseTypePopup.dismiss() } }
            rvRingDuration.layoutManager = LinearLayoutManager(mContext)
            ringDurationPopupAdapter=RingDurationPopupAdapter(mData)
            rvRingDuration.adapter = ringDurationPopupAdapter
        }
        return view
    }

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return 0.5f
    }

    class Builder(
        private val mContext: Activity,
        val data: MutableList<RingDurationOptions>
    ) {
        private val mPopu: RingCloseTypePopup = RingCloseTypePopup()

        /**
         * Assigns data before calling initPopWindow. Each call reuses the single popup instance
         * made when this Builder was constructed.
         */
        fun create(): RingCloseTypePopup {
            mPopu.mData=data
            mPopu.initPopWindow(mContext)
            return mPopu
        }
    }
}
