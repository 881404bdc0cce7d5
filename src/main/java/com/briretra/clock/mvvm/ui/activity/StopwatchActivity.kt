/*
 * Runs a stopwatch screen on top of a StopwatchView. One button toggles between start and pause,
 * reset clears the laps while paused, and the remark button records a lap while running.
 * isStarting tracks whether the view is running and gates both reset and remark. Laps are stored
 * newest-first in mStopwatchListData, each with its number, the time since the previous lap and
 * the total time. initAdapter pushes the list to the RecyclerView, creating the adapter only on
 * its first call.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.StopwatchData
import com.briretra.clock.mvvm.ui.adapter.StopwatchAdapter
import com.briretra.clock.mvvm.ui.view.StopwatchView
import kotlinx.android.synthetic.main.activity_stopwatch.*

class StopwatchActivity : BaseActivity() {
    private var isStarting = false
    private var mAdapter : StopwatchAdapter? = null
    private val mStopwatchListData : MutableList<StopwatchData> = mutableListOf<StopwatchData>()
    private lateinit var stopwatchView: StopwatchView
    // Elapsed time at the most recent lap, measured by StopwatchView.getElapsedTime; it returns to
    // 0 on reset.
    private var mRemarkTime = 0L

    override fun getLayoutRes(): Int {
        return R.layout.activity_stopwatch
    }

    override fun initDatas() {
        initToolBar("秒表", false, true)
        stopwatchView = findViewById<StopwatchView>(R.id.stopwatchView)
        iv_switch_stopwatch.setOnClickListener {
            if (AntiShake.check(it.id)) return@setOnClickListener

            if (isStarting) {
                iv_switch_stopwatch.setImageResource(R.mipmap.ic_stopwatch_pause)
                iv_stopwatch_reset.setImageResource(R.mipmap.ic_stopwatch_reset_enable)
                iv_stopwatch_remark.setImageResource(R.mipmap.ic_stopwatch_remark_disable)
                stopwatchView.pause()
            } else {
                iv_stopwatch_reset.visibility = View.VISIBLE
                iv_stopwatch_remark.visibility = View.VISIBLE
                iv_switch_stopwatch.setImageResource(R.mipmap.ic_stopwitch_start)
                iv_stopwatch_reset.setImageResource(R.mipmap.ic_stopwatch_reset_disable)
                iv_stopwatch_remark.setImageResource(R.mipmap.ic_stopwatch_remark_enable)
                stopwatchView.start()

            }

            // The flag flips after the view call, so each branch above tests the state from before
            // the tap.
            isStarting = !isStarting
        }

        iv_stopwatch_reset.setOnClickListener {
            // Reset works only while paused.
            if (isStarting) return@setOnClickListener
            if (AntiShake.check(it.id)) return@setOnClickListener

            iv_switch_stopwatch.setImageResource(R.mipmap.ic_stopwatch_pause)
            iv_stopwatch_remark.visibility = View.GONE
            it.visibility = View.GONE

            if (isStarting) {
                stopwatchView.pause()
                isStarting = !isStarting
            }

            mStopwatchListData.clear()
            // Zeroing mRemarkTime together with the list makes the first lap after a reset measure
            // its interval from the start.
            mRemarkTime = 0L
            initAdapter(mStopwatchListData)
            item_stopwatch_header.visibility= View.GONE
            stopwatchView.reset()
        }

        iv_stopwatch_remark.setOnClickListener {

            if (!isStarting) {
                return@setOnClickListener
            }
            item_stopwatch_header.visibility= View.VISIBLE
            val elapsedTime = stopwatchView.getElapsedTime()
            // Laps at 5000 and then 12000 elapsed give intervals of 5000 and 7000, with totals of
            // 5000 and 12000.
            val intervalTime = stopwatchView.formatTime(elapsedTime - mRemarkTime)
            val totalTime = stopwatchView.formatTime(elapsedTime)
            mRemarkTime = elapsedTime
            val remarkInt = mStopwatchListData.size + 1
            // Lap numbers are padded to two digits: lap 1 becomes "01" and lap 100 stays "100".
            val remarkCount = String.format("%02d", remarkInt)
            val bean = StopwatchData(remarkCount, intervalTime,totalTime)
            // Inserting at index 0 puts the newest lap at the top, while the numbering still
            // counts up from the first lap.
            mStopwatchListData.add(0, bean)

            initAdapter(mStopwatchListData)
        }
    }

    private fun initAdapter(listData : List<StopwatchData>) {
        // The layout manager and adapter are created once; later calls only hand the same list
        // back through setNewData.
        if (mAdapter != null) {
            mAdapter?.setNewData(listData)
            return
        }
        val linearLayoutManager = LinearLayoutManager(this)
        rv_stopwatch_remark_list.layoutManager = linearLayoutManager
        mAdapter = StopwatchAdapter(listData)

        rv_stopwatch_remark_list.adapter = mAdapter
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,StopwatchActivity::class.java))
        }
    }
}
