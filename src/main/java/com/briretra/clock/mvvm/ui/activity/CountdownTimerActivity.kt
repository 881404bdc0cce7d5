/*
 * Lets the user set a countdown on hour, minute and second wheels or reuse a saved one from a
 * history list, then launches CountdownProgressActivity with the total in seconds. Wheel
 * selections and history clicks both write into mHour, mMinute, mSecond and the one shared
 * mCountdownData, which is what the start button sends. The history list comes from
 * CountdownTimerModel's LiveData: it is loaded once at startup and rebound on every change, and
 * swiping an item deletes it through the same model. A ringtone picked for a new entry comes back
 * through onActivityResult and is handed to the add popup.
 */
package com.briretra.clock.mvvm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.CountdownData
import com.briretra.clock.mvvm.model.CountdownTimerModel
import com.briretra.clock.mvvm.ui.adapter.CountdownHistoryAdapter
import com.briretra.clock.widgets.popuwindow.CountdownAddPopup
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * 倒计时
 *
 */
class CountdownTimerActivity : BaseActivity() {

    private var mAdapter: CountdownHistoryAdapter? = null
    private lateinit var mAddPopup: CountdownAddPopup
    /**
     * Assigned in initDatas before any observer or click can run; viewModel exposes it read-only.
     */
    private lateinit var _viewModel: CountdownTimerModel
    val viewModel: CountdownTimerModel
        get() = _viewModel
    private var mHour = 0
    /**
     * Starts at 2 to match the minute wheel's default, so starting without touching the wheels
     * gives 2 * 60 = 120 seconds.
     */
    private var mMinute = 2
    private var mSecond = 0
    /**
     * One instance is reused for every start: time is rewritten on each start, and ringtoneUri is
     * set by history clicks and cleared by wheel changes.
     */
    private lateinit var mCountdownData: CountdownData

    override fun initDatas() {
        initToolBar("计时器", false, true)
        mCountdownData = CountdownData()
        _viewModel = ViewModelProvider(this).get(CountdownTimerModel::class.java)
        // Each emission of the list goes to initAdapter, which builds the list once and afterwards
        // only swaps its data.
        viewModel.mCountdownListData.observe(this, Observer {
            initAdapter(it)
        })
        viewModel.loadCountdownList()

        // Every wheel shows two-digit values, so 5 appears as 05.
        findViewById<NumberWheelLayout>(R.id.hours_wheel).wheelView.setFormatter { item -> String.format("%02d", item) }
        findViewById<NumberWheelLayout>(R.id.hours_wheel).setOnNumberSelectedListener { _, number ->
            mHour = number.toInt();allNumSelected()
        }
        findViewById<NumberWheelLayout>(R.id.min_wheel).wheelView.setFormatter { item -> String.format("%02d", item) }
        findViewById<NumberWheelLayout>(R.id.min_wheel).setOnNumberSelectedListener { _, number ->
            mMinute = number.toInt();allNumSelected()
        }
        findViewById<NumberWheelLayout>(R.id.min_wheel).setDefaultValue(2)
        findViewById<NumberWheelLayout>(R.id.second_wheel).wheelView.setFormatter { item -> String.format("%02d", item) }
        findViewById<NumberWheelLayout>(R.id.second_wheel).setOnNumberSelectedListener { _, number ->
            mSecond = number.toInt();allNumSelected()
        }

        findViewById<ImageView>(R.id.iv_start_countdown).setOnClickListener {
            // Total in seconds: 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723.
            mCountdownData.time = (mHour * 60 * 60) + (mMinute * 60) + mSecond //秒
            CountdownProgressActivity.start(this, mCountdownData)
        }

        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // A true result from AntiShake.check for this view id drops the tap instead of opening
            // another popup.
            if (AntiShake.check(it.id)) {
                return@setOnClickListener
            }
            showPopupWindow(it)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_countdown_timer
    }

    private fun showPopupWindow(view: View) {
        mAddPopup = CountdownAddPopup.Builder(this).create()
        mAddPopup.showBottom(view)
    }

    private fun initAdapter(mCountdownListData: List<CountdownData>) {
        // Later emissions only replace the data, so the layout manager, divider and swipe menu
        // below are set up exactly once.
        if (mAdapter != null) {
            mAdapter!!.setNewData(mCountdownListData)
            return
        }
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.rv_countdown_history).layoutManager = linearLayoutManager
        swipeDeleteClock()
        mAdapter = CountdownHistoryAdapter(mCountdownListData)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mAdapter!!.data[position].run {
                // Splits the stored seconds back into wheel values: 3723 gives 3723 / 3600 = 1 h,
                // (3723 % 3600) / 60 = 123 / 60 = 2 min, and 3723 % 60 = 3 s.
                mHour = time / (60 * 60)
                mMinute = (time % (60 * 60)) / 60
                mSecond = (time % 60)
                // The saved entry's ringtone is kept for the next start; a later wheel selection
                // clears it through allNumSelected.
                mCountdownData.ringtoneUri = ringtoneUri
                findViewById<NumberWheelLayout>(R.id.hours_wheel).setDefaultValue(mHour)
                findViewById<NumberWheelLayout>(R.id.min_wheel).setDefaultValue(mMinute)
                findViewById<NumberWheelLayout>(R.id.second_wheel).setDefaultValue(mSecond)
            }
        }
        findViewById<SwipeRecyclerView>(R.id.rv_countdown_history).adapter = mAdapter
    }

    private fun allNumSelected() {
        // All-zero wheels would give a zero-length countdown, so both the second wheel and mSecond
        // are forced to 1.
        if (mHour == 0 && mMinute == 0 && mSecond == 0) {
            findViewById<NumberWheelLayout>(R.id.second_wheel).setDefaultValue(1)
            mSecond = 1
        }
        // Changing the time by hand drops any ringtone taken from history, so the progress screen
        // falls back to the default ring.
        mCountdownData.ringtoneUri = ""
    }

    private fun swipeDeleteClock() {
        findViewById<SwipeRecyclerView>(R.id.rv_countdown_history).addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(this@CountdownTimerActivity, com.briretra.clock.R.drawable.clock_list_divider)?.let { setDrawable(it) }
        })

        // Only the right menu gets a visible item, a delete button 60 dp wide and full row height.
        val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
            leftMenu?.addMenuItem(SwipeMenuItem(this))
            val delItem = SwipeMenuItem(this).apply {
                setWidth(DisplayUtil.dip2px(this@CountdownTimerActivity, 60F))
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                setImage(com.briretra.clock.R.drawable.ic_dellogo)
                setBackground(com.briretra.clock.R.color.colorSecondaryRed)
            }
            rightMenu?.addMenuItem(delItem)
        }
        findViewById<SwipeRecyclerView>(R.id.rv_countdown_history).setSwipeMenuCreator(mSwipeMenuCreator)
        // Any tap on the menu deletes the whole item at that position through the view model; a
        // database constraint error shows a retry toast instead of crashing.
        val menuClickListener = OnItemMenuClickListener { menuBridge, position ->
            menuBridge?.closeMenu()
            val direction = menuBridge?.direction // 左侧还是右侧菜单。
            val menuPosition = menuBridge?.position // 菜单在RecyclerView的Item中的Position。
            try {
                val clockData = mAdapter!!.data[position]
                viewModel.deleteCountdown(clockData)
            } catch (e: SQLiteConstraintException) {
                ToastUtil.s("删除失败，请稍后重试！")
            }
        }
        findViewById<SwipeRecyclerView>(R.id.rv_countdown_history).setOnItemMenuClickListener(menuClickListener)
    }

    /**
     * 选择了铃声后回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 with RESULT_OK is handled. mAddPopup is set only in showPopupWindow;
        // a screen recreated while the picker was open has no popup, and the pick is dropped.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && ::mAddPopup.isInitialized) {
            //获取选中的铃声的Uri
            val uri: Uri? = data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // The picked ringtone's title and uri go into a fresh CountdownData for the popup; a
            // null uri is stored as an empty string, and a ringtone that cannot be resolved leaves
            // the name null.
            CountdownData().apply {
                ringtoneName = RingtoneManager.getRingtone(this@CountdownTimerActivity, uri)?.getTitle(this@CountdownTimerActivity)
                ringtoneUri = uri?.toString() ?: ""
                mAddPopup.setCountdownData(this)
            }
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, CountdownTimerActivity::class.java))
    }

}
