/*
 * Shows the alarm home screen: a live clock, today's date, a countdown to the nearest ringing
 * alarm, and a swipeable list of alarms stored in the Room database. On the first launch it seeds
 * the database with three default alarms. initView starts two repeating main-thread runnables: one
 * ticks the clock every second and one recomputes the countdown every ten seconds. It then loads
 * all rows into mClockListData, and updateClockList rebuilds the adapter from that list. Switch
 * toggles, swipe deletes, results from ClockSetActivity and the "home_clock_list" EventBus message
 * each write to the database or alarm scheduler, then reload or recompute. onDestroy removes both
 * runnables and the EventBus subscription.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.briretra.baseproject.base.fragment.BaseFragment
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.MmkvUtils
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.calculator.room.AppDatabase
import com.briretra.calculator.room.dao.ClockInfoDao
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.common.MessageEvent
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.mvvm.ui.activity.ClockReadActivity
import com.briretra.clock.mvvm.ui.activity.ClockSetActivity
import com.briretra.clock.mvvm.ui.adapter.ClockHistoryAdapter
import com.briretra.clock.room.SqliteUtil
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.widgets.dialog.PermissionListDialog
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : BaseFragment() {

    /**
     * Mirrors the "isClockFirstInit" flag in MMKV and is only read inside clockFirstInit.
     */
    private var isClockFirstInit: Boolean = false

    /**
     * Holds every row from clockInfoDao().getAll(). The same list instance is passed to
     * ClockHistoryAdapter, and updateClockList reassigns it with a fresh copy.
     */
    private lateinit var mClockListData: MutableList<ClockInfoData>
    /**
     * Both fields are output of calculateNextRingTime and are reset at the start of each call. A
     * value of 0 in mNextRingTime means no upcoming ring; any other value is a millisecond
     * timestamp that displayCountDown compares with System.currentTimeMillis().
     */
    private var mAllClockClose: Boolean = true
    private var mNextRingTime: Long = 0
    /**
     * onActivityResult uses the two request codes to tell a result from creating an alarm apart
     * from a result from editing one.
     */
    private val REQUEST_ALARM_CLOCK_NEW = 1 // 闹钟新建的请求码
    private val REQUEST_ALARM_CLOCK_EDIT = 2 // 闹钟编辑的请求码
    private val mDatabase : AppDatabase by lazy {
        SqliteUtil.getInstance().mDatabase
    }

    private val mPermissionListDialog: PermissionListDialog by lazy {
        PermissionListDialog(requireContext(), PermissionListDialog.PERMISSION_CLOCK_STORAGE)
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initView(view: View) {
        requireView().findViewById<ImageView>(R.id.img_clock).setOnClickListener {
        }
        registerEventBus(this)
        // Both refresh methods only post their first run to the main looper, so that run happens
        // after initView returns. By then mClockListData, which calculateNextRingTime reads, has
        // been assigned below.
        refreshTime()
        refreshNextRingTime()
        showCurrentDate()
        clockFirstInit()            // 闹钟首次初始化
        // This load must come after clockFirstInit, so the three seeded alarms appear on the very
        // first launch.
        mClockListData = mDatabase.clockInfoDao().getAll().toMutableList()
        // 闹钟列表
        swipeDeleteClock()
        // 计算下一次时间
        calculateNextRingTime()
        // 更新列表
        updateClockList()
        if (mClockListData.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.ly_no_clock_history)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.next_ring_time).visibility = View.GONE
        }
        // 创建闹钟
        requireView().findViewById<ImageView>(R.id.img_add_clock)?.setOnClickListener {
            val intent = Intent(activity, ClockSetActivity::class.java)
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.ALARM_CREATE, "首页_创建闹钟")
            // The new alarm is saved by ClockSetActivity. This screen only reloads and reschedules
            // in onActivityResult when the result is RESULT_OK.
            startActivityForResult(intent, REQUEST_ALARM_CLOCK_NEW)
        }
        requireView().findViewById<TextView>(R.id.tv_must_read)?.setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.USAGE_GUIDE, "首页_使用必看")
            ClockReadActivity().start(requireContext())
        }
    }

    /**
     * Builds a new ClockHistoryAdapter over the current mClockListData and wires its listeners.
     * updateClockList calls it on every reload, so the adapter always reflects the latest database
     * read.
     */
    private fun initAdapter() {
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_clock_history).layoutManager = LinearLayoutManager(activity)
        mAdapter = ClockHistoryAdapter(mClockListData)
        mAdapter?.setOnSwitchStatusChangeListener(object : ClockHistoryAdapter.SwitchListener {
            override fun setClockStatus(clockInfoData: ClockInfoData) {
                // The toggled row is written to the database and scheduled or cancelled first, so
                // the countdown recomputed next already sees its new isOpen state.
                updateClockInfo(clockInfoData)  //数据库更新
                // 计算下一次时间
                calculateNextRingTime()
            }

        })
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, ClockSetActivity::class.java)
            val mBundle = Bundle()
            // Passes the tapped row to ClockSetActivity under "clockInfoData". The edit request
            // code routes the result back to the edit branch of onActivityResult.
            mBundle.putSerializable("clockInfoData", adapter.data[position] as Serializable)
            intent.putExtras(mBundle)
            startActivityForResult(intent, REQUEST_ALARM_CLOCK_EDIT)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_clock_history).adapter = mAdapter
    }



    /**
     * Seeds alarms at 8:00, 13:00 and 22:00 only while the MMKV flag is false.
     */
    private fun clockFirstInit() {
        isClockFirstInit = MmkvUtils.getInstance().getBool("isClockFirstInit", false)
        if (!isClockFirstInit) {        // 首次初始化，添加默认三个闹钟
            val dao: ClockInfoDao = mDatabase.clockInfoDao()
            val clock1 = ClockInfoData()
            clock1.hour = 8
            clock1.minute = 0
            clock1.name = "起床"
            dao.insert(clock1)
            val clock2 = ClockInfoData()
            clock2.hour = 13
            clock2.minute = 0
            clock2.name = "午休"
            dao.insert(clock2)
            val clock3 = ClockInfoData()
            clock3.hour = 22
            clock3.minute = 0
            clock3.name = "睡觉"
            dao.insert(clock3)
            // The flag is set only after all three inserts succeed. Later launches skip seeding
            // even if the user deletes those alarms.
            MmkvUtils.getInstance().setBool("isClockFirstInit", true)
        }
    }

    private var mAdapter: ClockHistoryAdapter? = null

    /**
     * Adds the divider and a right-side swipe menu with one delete button to the list. The menu's
     * click listener removes the swiped alarm from the database and the alarm scheduler, then
     * reloads the list.
     */
    private fun swipeDeleteClock(){
        val mRecyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.rv_clock_history)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(mContext, R.drawable.clock_list_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        // 设置监听器。
        val mSwipeMenuCreator =
            SwipeMenuCreator { swipeLeftMenu: SwipeMenu?, swipeRightMenu: SwipeMenu?, viewType: Int ->
                val height = FrameLayout.LayoutParams.MATCH_PARENT
                val leftItem = SwipeMenuItem(activity)
                swipeLeftMenu?.addMenuItem(leftItem)
                val deleteItem = SwipeMenuItem(activity)

                // The delete button is 60 dp wide, converted to pixels for the current screen
                // density, and fills the row height.
                deleteItem.setWidth(DisplayUtil.dip2px(mContext,60F))
                deleteItem.setHeight(height)
                deleteItem.setImage(R.drawable.ic_dellogo)
                deleteItem.setBackground(R.color.colorSecondaryRed)
                swipeRightMenu?.addMenuItem(deleteItem) // 添加菜单到右侧。
            }

        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator)
        // 菜单点击监听。
        val mMenuItemClickListener: OnItemMenuClickListener =
            OnItemMenuClickListener { menuBridge: SwipeMenuBridge?, adapterPosition: Int ->
                menuBridge?.closeMenu()
                val direction = menuBridge?.getDirection()
                val menuPosition = menuBridge?.getPosition()
                try{
                    val dao: ClockInfoDao = mDatabase.clockInfoDao()
                    // The row is taken from the adapter by the swiped position, so the position
                    // must match the adapter's current data.
                    dao.delete(mAdapter!!.data[adapterPosition])
                    var clockInfoData: ClockInfoData? = null
                    // The deleted row is still in the adapter's data at this point, because the
                    // list is only replaced by updateClockList below. This allows its uid to be
                    // read for cancelling its scheduled alarm.
                    clockInfoData = mAdapter!!.data[adapterPosition]
                    clockInfoData?.uid?.let {
                        ClockUtils.cancelAlarmClock(
                            mContext,
                            it
                        )

                    }
                    updateClockList()
                }catch ( e : SQLiteConstraintException ){
                    ToastUtil.s("删除失败，请稍后重试！")
                }
            }
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener)
    }


    private lateinit var currentTimeView: TextView // 获取用于显示当前时间的TextView
    /**
     * This handler drives the per-second clock. onDestroy clears its queue to stop the loop.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) } // 获取主线程的Handler

    private lateinit var timeFormat: SimpleDateFormat // 时间格式化对象

    /**
     * 显示当前日期
     * @return Unit
     */
    private fun showCurrentDate() {
        val currentDate = Date()
        // Uses a fixed Chinese locale so the weekday name is in Chinese whatever the device
        // language is. The date is set once when the view is initialised.
        val dateFormat = SimpleDateFormat("yyyy年M月d日 EEEE", Locale("zh", "CN"))
        val formattedDate = dateFormat.format(currentDate)
        requireView().findViewById<TextView>(R.id.tv_current_date).text = formattedDate
        requireView().findViewById<TextView>(R.id.tv_current_empty_date).text = formattedDate
    }


    /**
     * 刷新时间
     * @return Unit
     */
    private fun refreshTime() {
        currentTimeView = requireView().findViewById(R.id.tv_current_time) // 获取用于显示当前时间的TextView
        // The 24-hour pattern with seconds is why the clock text is refreshed every second.
        timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()) // 时间格式化对象
        startUpdateTimeTask()
    }

    /**
     * 开始更新时间任务
     * @return Unit
     */
    private fun startUpdateTimeTask() {
        val updateTimeRunnable = object : Runnable {
            override fun run() {
                val currentTime = getCurrentTime()
                currentTimeView.text = currentTime
                // The same time string is written to both the populated layout and the empty-list
                // layout, so whichever one updateClockList shows stays current.
                requireView().findViewById<TextView>(R.id.tv_current_empty_time).text = currentTime
                // The runnable re-posts itself, so it runs once a second until
                // handler.removeCallbacksAndMessages in onDestroy.
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(updateTimeRunnable)
    }

    /**
     * 获取当前时间
     * @return String
     */
    private fun getCurrentTime(): String {
        val currentDate = Date()
        return timeFormat.format(currentDate)
    }


    /**
     * This is a separate handler from the clock ticker, so each loop can be reasoned about and
     * cleared on its own.
     */
    private val refreshNextRingHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 刷新下次运行时间
     * @return Unit
     */
    private fun refreshNextRingTime() {
        val refreshTimeRunnable = object : Runnable {
            override fun run() {
                // If the fragment is detached, the runnable returns without re-posting, which ends
                // the ten-second loop.
                context ?: return
                // 计算下一次时间
                calculateNextRingTime()
                // The countdown is shown in whole minutes, so recomputing every 10 seconds keeps
                // it at most about 10 seconds behind.
                refreshNextRingHandler.postDelayed(this, (1000 * 10).toLong())
            }
        }
        refreshNextRingHandler.post(refreshTimeRunnable)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results do nothing. With RESULT_OK, both request codes reload from
        // the database and then pass every open alarm to ClockUtils.startAlarmClock.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUEST_ALARM_CLOCK_NEW -> {//闹钟新建回调
                    updateClockList()
                    mClockListData?.forEach {
                        if (it.isOpen) {
                            context?.let { it1 ->
                                ClockUtils.startAlarmClock(it1, it)
                            }
                        }
                    }
                }

                REQUEST_ALARM_CLOCK_EDIT -> {//闹钟编辑回调
                    updateClockList()
                    mClockListData?.forEach {
                        if (it.isOpen) {
                            context?.let { it1 ->
                                ClockUtils.startAlarmClock(it1, it)
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * 更新闹钟列表数据
     */
    fun updateClockList() {
        // This clears the list the old adapter is still bound to, before the field is pointed at a
        // fresh query result.
        mClockListData?.clear()
        mClockListData =mDatabase.clockInfoDao().getAll().toMutableList()
        // 计算下一次时间
        calculateNextRingTime()
        // The adapter is rebuilt rather than notified, so the new list instance and fresh
        // listeners replace the old ones.
        mAdapter = null
        initAdapter()
        // With no rows, the empty-state layouts replace the list, the countdown and the populated
        // time layout. Otherwise the populated views are shown and the empty ones hidden.
        if (mClockListData.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.ly_no_clock_history)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.next_ring_time).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ly_home_empty_time)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ly_home_time).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_clock).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.ly_no_clock_history)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.next_ring_time).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ly_home_empty_time)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ly_home_time).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_clock).visibility = View.VISIBLE
        }
    }

    /**
     * 修改闹钟运行状态信息
     * @param clockInfoData clockInfoData
     */
    fun updateClockInfo(clockInfoData: ClockInfoData) {
        val dao: ClockInfoDao = mDatabase.clockInfoDao()
        // If uid is null or no row with that uid exists, the call returns before any database
        // write or alarm scheduling.
        if (clockInfoData.uid?.let { dao.findById(it) } == null) { //判断闹钟是否存在
            return
        }
        dao.update(clockInfoData) //闹钟存在的话更新
        // After the row is saved, an open alarm is scheduled through ClockUtils, and a closed one
        // has its scheduled alarm cancelled by uid.
        if (clockInfoData.isOpen) {
            //开启闹钟的话添加延时任务
            ClockUtils.startAlarmClock(mContext, clockInfoData)
        } else {
            //取消延时任务
            clockInfoData.uid?.let { ClockUtils.cancelAlarmClock(mContext, it) }
        }
    }

    /**
     *  计算下一次时间
     */
    fun calculateNextRingTime() {
        // The fields are reset on every call, so the result depends only on the current
        // mClockListData.
        mAllClockClose = true
        mNextRingTime = 0
        // Keeps the smallest non-zero next time among open alarms. For example, open alarms
        // returning 0, 1 000 500 and 1 000 200 leave mNextRingTime at 1 000 200; closed alarms are
        // never passed to ClockUtils.calculateNextTime.
        mClockListData?.forEach {
            if (it.isOpen) {
                mAllClockClose = false
                val thisClockNextTime = ClockUtils.calculateNextTime(it)
                // A result of 0 means this clock has no next ring time. It never replaces an
                // earlier non-zero time. If every open clock returns 0, mNextRingTime stays 0 and
                // no countdown is shown, as when all clocks are closed.
                if (thisClockNextTime == 0L) {
                    if (mNextRingTime == 0L) {  //没有下一次提醒时间
                        mNextRingTime = thisClockNextTime
                    }
                } else {
                    if (mNextRingTime == 0L) {
                        mNextRingTime = thisClockNextTime //初始化下一次提醒时间
                    } else if (thisClockNextTime < mNextRingTime) { //当前闹钟的下一次时间更近
                        mNextRingTime = thisClockNextTime
                    }
                }
            }
        }
        // The "all closed" text is shown both when no alarm is open and when no open alarm
        // produced a time.
        if (mAllClockClose || mNextRingTime == 0L) {
            requireView().findViewById<TextView>(R.id.next_ring_time).text =
                getString(R.string.all_clock_close)
        } else {
            displayCountDown(mNextRingTime)
        }
    }

    /**
     * 显示倒计时
     */
    private fun displayCountDown(nextTime: Long) {
        val oneMinute = 60 * 1000L
        // One minute is added before splitting so a partly elapsed minute counts up. For example,
        // 2 h 30 min 20 s ahead gives 9 080 000 ms, which splits into 0 days, 2 hours and 31
        // minutes.
        var diffTime = nextTime - System.currentTimeMillis() + oneMinute
        val day = diffTime / (24 * 60 * 60 * 1000)
        diffTime -= day * 24 * 60 * 60 * 1000
        val hour = diffTime / (60 * 60 * 1000)
        diffTime -= hour * 60 * 60 * 1000
        val minute = diffTime / (60 * 1000)
        // Only the largest non-zero unit picks the format string. Zero days uses the hour format,
        // and zero days and hours uses the minute-only format.
        if (day > 0) {
            val formatStr = getString(R.string.countdown_day_hour_minute)
            requireView().findViewById<TextView>(R.id.next_ring_time).text =
                String.format(formatStr, day, hour, minute)
        } else if (hour > 0) {
            val formatStr = resources.getString(R.string.countdown_hour_minute)
            requireView().findViewById<TextView>(R.id.next_ring_time).text =
                String.format(formatStr, hour, minute)
        } else if (minute != 0L) {
            val formatStr = getString(R.string.countdown_minute)
            requireView().findViewById<TextView>(R.id.next_ring_time).text =
                String.format(formatStr, minute)
        } else {
            // This branch is reached when days, hours and minutes all divide out to 0. The
            // day-hour-minute format is then filled with the fixed values 1, 0 and 0.
            val formatStr = getString(R.string.countdown_day_hour_minute)
            requireView().findViewById<TextView>(R.id.next_ring_time).text =
                String.format(formatStr, 1, 0, 0)
        }
    }


    /**
     * Delivered on the main thread, so updateClockList can touch views directly. Any message other
     * than "home_clock_list" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messEvent: MessageEvent) {
        when (messEvent.message) {
            "home_clock_list" -> updateClockList()
        }
    }


    override fun doBusiness(context: Context) {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback, so neither self-re-posting runnable runs after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        refreshNextRingHandler.removeCallbacksAndMessages(null)
        unregisterEventBus(this)
    }

    companion object {
        fun newInstance() : HomeFragment{
            return HomeFragment()
        }
    }
}
