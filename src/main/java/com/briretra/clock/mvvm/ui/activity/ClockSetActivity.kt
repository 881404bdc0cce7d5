/*
 * Lets the user create or edit one alarm. The alarm being worked on is the companion-held
 * mClockInfoData: when the intent has extras, initView replaces it with the serialized
 * "clockInfoData" extra and copies its fields into the labels, time picker and switch. Each
 * settings row opens a dialog or popup that writes its choice back into that same object and
 * refreshes the matching label. The ringtone row instead goes through resultLauncher, which
 * initDatas registers. Save copies the picker time and vibration switch into the object, then
 * inserts or updates it through the Room dao. Preview hands it to ClockOntimeActivity, and
 * onDestroy resets the shared state.
 */
package com.briretra.clock.mvvm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.hjq.permissions.XXPermissions
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RepeatOptions
import com.briretra.clock.bean.RingDurationOptions
import com.briretra.clock.bean.RingtoneData
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.room.SqliteUtil
import com.briretra.clock.widgets.dialog.ClockNameDialog
import com.briretra.clock.widgets.dialog.PermissionClockShowDialog
import com.briretra.clock.widgets.popuwindow.ClockCloseTypePopup
import com.briretra.clock.widgets.popuwindow.RepeatTypePopup
import com.briretra.clock.widgets.popuwindow.RingDurationPopup
import com.briretra.clock.widgets.popuwindow.RingIntervalPopup
import com.briretra.clock.widgets.popuwindow.RingTonePopup

class ClockSetActivity : BaseActivity() {

    private lateinit var timePicker: TimePicker
    private lateinit var sqlUtil: SqliteUtil
    /**
     * Rebuilt on every tap of the repeat row; the item-click handler reaches the current popup
     * through this field.
     */
    private var mRepeatTypePopup: RepeatTypePopup? = null
    /**
     * Looked up from the popup's root view on each item click, and made visible only for the
     * custom repeat type.
     */
    private var mRepeatTypeCustomLayout: LinearLayout? = null
    /**
     * Lateinit, so it must be registered by initDatas before the ringtone row is tapped, or
     * launching it throws.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var mClockNameDialog: ClockNameDialog
    private lateinit var mCloseTypePopup: ClockCloseTypePopup
    private var mRingtonePopup: RingTonePopup? = null

    var mRingDurationPopup: RingDurationPopup? = null
    /**
     * Selection flags on these options are set in place so the ring duration popup opens with the
     * current value marked.
     */
    var mRingDurationData: MutableList<RingDurationOptions> = arrayListOf()
    var mRepeatTypeData: MutableList<RepeatOptions> = arrayListOf()
    var mRingtoneData: List<RingtoneData> = arrayListOf()

    private lateinit var mRingIntervalPopup: RingIntervalPopup

    companion object{
        /**
         * Static, so it outlives any one activity instance and is shared by every popup this
         * screen opens; onDestroy puts a fresh default object back.
         */
        var mClockInfoData: ClockInfoData = ClockInfoData()
        /**
         * Set to true when the screen opens with extras and cleared in onDestroy.
         */
        var isEditStatus:Boolean = false

        fun start(context: Context) {
            val intent = Intent(context, ClockSetActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_clock_set
    }

    override fun initView() {
        //根据intent判断是 新建界面还是 编辑界面
        val bundle = intent.extras
        timePicker = findViewById(R.id.time_picker)
        timePicker.setIs24HourView(true)

        // Any extras at all put the screen in edit mode, not only the "clockInfoData" entry.
        val titleName = if (bundle != null) getString(R.string.edit_clock) else getString(R.string.new_clock)

        initToolBar(titleName, false,true)
        findViewById<TextView>(R.id.mClockSave).visibility = View.VISIBLE
        sqlUtil = SqliteUtil.instance

        mRingDurationData = ClockInfoData.initRingDuration
        mRepeatTypeData = ClockInfoData.initRepeatType

        if (bundle != null) {
            isEditStatus = true
            //编辑界面需要把事件对象 拿来 用来做修改
            mClockInfoData = bundle.getSerializable("clockInfoData") as ClockInfoData

            //从条目对象返显 数值到 控件上
            findViewById<TextView>(R.id.tv_clock_name).setText(mClockInfoData.name)

            //显示的是 需要 从关闭类型map 中取出，没有对应的类型时显示默认类型
            val aClosTypeKey = mClockInfoData.closeType
            val aCloseTypeMap = ClockInfoData.closeType
            // Falls back to the manual close type's label when the stored key has no entry, so the
            // row never shows an unknown key.
            val aCloseTypeStr = if (aCloseTypeMap.containsKey(aClosTypeKey)) aCloseTypeMap[aClosTypeKey]
                else aCloseTypeMap[ClockInfoData.CLOSE_TYPE_MANUAL]
            findViewById<TextView>(R.id.tv_close_type).text = aCloseTypeStr

            findViewById<TextView>(R.id.tv_repeat_type).setText(mClockInfoData.repeatType)
            //重复类型选中
            for(i in mRepeatTypeData.indices){
                // Exactly the options whose repeatType string equals the stored one are marked, so
                // the popup opens with the saved choice highlighted.
                mRepeatTypeData[i].isSelected = mRepeatTypeData[i].repeatType == mClockInfoData.repeatType
            }
            //铃声名称
            findViewById<TextView>(R.id.tv_ringtone_name).setText(mClockInfoData.ringtoneName)
            //播报声音
            val aBroadcastSoundOptions = ClockInfoData.initBroadcastSoundOptions
            // Every matching option writes the label, so the last match wins; with no match the
            // label keeps its layout text.
            for(option in aBroadcastSoundOptions){
                if(option.soundType == mClockInfoData.soundType){
                    findViewById<TextView>(R.id.tv_broadcast_sound).text = option.soundTitle
                }
            }
            // Appends a fixed unit suffix to the stored number, e.g. a ringDuration of 5 shows as
            // the number 5 followed by the suffix.
            findViewById<TextView>(R.id.tv_ring_duration).text = mClockInfoData.ringDuration.toString() + "分钟"
            for(i in mRingDurationData.indices){
                mRingDurationData[i].isSelected = (mRingDurationData[i].ringDurationTime == mClockInfoData.ringDuration)
            }

            // Formats the two stored values into the ring_interval_count string, with interval
            // time first and count second.
            findViewById<TextView>(R.id.tv_ring_interval_count).text = getString(R.string.ring_interval_count, mClockInfoData.ringIntervalTime, mClockInfoData.ringIntervalCount)
            findViewById<Switch>(R.id.switch_vibration).isChecked = mClockInfoData.vibrationEnabled

            // TimePicker.hour and minute only exist from API 23; older devices use the deprecated
            // currentHour and currentMinute.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                timePicker.currentHour = mClockInfoData.hour
                timePicker.currentMinute = mClockInfoData.minute
            }else{
                timePicker.hour = mClockInfoData.hour
                timePicker.minute = mClockInfoData.minute
            }
        } else {
            //新事件 有默认数据显示
            findViewById<TextView>(R.id.tv_ring_interval_count).text = getString(R.string.ring_interval_count, 5, 3)
        }
        findViewById<LinearLayout>(R.id.ly_clock_name).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener
            //弹窗修改闹钟的名字
            showClockNameDialog()
        }

        findViewById<LinearLayout>(R.id.ly_close_type).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener
            showCloseTypeDialog(view)
        }

        findViewById<FrameLayout>(R.id.fl_repeat).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener
            //弹窗修改重复类型
            showRepeatTypeDialog(view)
        }

        findViewById<LinearLayout>(R.id.ly_ring_duration).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener

            //弹窗修改响铃时间
            showRingDurationDialog(view)
        }

        findViewById<LinearLayout>(R.id.ly_ring_interval).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener

            //弹窗显示 响铃间隔和重复次数的时间
            showRingIntervalDialog(view)
        }

        findViewById<FrameLayout>(R.id.fl_ringtone).setOnClickListener { view: View ->
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE, "新建闹钟-铃声/语音")
            if (AntiShake.check(view.id)) return@setOnClickListener

            //跳转闹钟配置页闹钟铃声配置
            val intent = Intent(this, AudioAlarmConfActivity::class.java)
            // The result comes back through the callback built in initResultLauncher.
            resultLauncher.launch(intent)

        }

        initSaveBtn()
        previewBtnClick()
    }

    /**
     * Builds a new dialog on each call; the save handler keeps the first one and reuses it.
     */
    fun showClockPermissionDialog(context: Context, type:String?): PermissionClockShowDialog {
        return PermissionClockShowDialog(context, type)
    }

    private var permissionClockShowDialog:PermissionClockShowDialog? = null
    private fun initSaveBtn() {
        findViewById<TextView>(R.id.mClockSave).setOnClickListener { view: View ->
            if (AntiShake.check(view.id)) return@setOnClickListener
            // Saving goes ahead only when XXPermissions reports both listed permissions as
            // granted; otherwise the permission dialog is shown and nothing is stored.
            val isPermissionOK = XXPermissions.isGranted(this, "android.permission.NOTIFICATION_SERVICE", android.Manifest.permission.SYSTEM_ALERT_WINDOW)
            if (!isPermissionOK) {
                // Created lazily once and reused on later failed save attempts.
                if(permissionClockShowDialog == null){
                    permissionClockShowDialog = showClockPermissionDialog(this@ClockSetActivity, null)
                }
                permissionClockShowDialog?.show()
            }else {
                //保存并结束当前页面
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.SAVE, "新建闹钟-保存")
                // The picker and switch are read only at save time, so their values are never
                // pushed into the shared object as they change.
                mClockInfoData.apply {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        hour = timePicker.currentHour
                        minute = timePicker.currentMinute
                    } else {
                        hour = timePicker.hour
                        minute = timePicker.minute
                    }
                    // A saved alarm is always switched on, even when editing one that was off.
                    isOpen = true
                    vibrationEnabled = findViewById<Switch>(R.id.switch_vibration).isChecked
                }
                // saveClock swallows database errors, so the result is RESULT_OK and the screen
                // closes whether or not the write succeeded.
                saveClock()
                setResult(Activity.RESULT_OK)
                finish() //结束当前页面
            }


        }
    }

    fun previewBtnClick() {
        findViewById<TextView>(R.id.tv_preview).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "预览闹钟")
            // Writes the current picker time, vibration and isPreview into the shared object
            // itself, not into a copy.
            mClockInfoData.apply {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    hour = timePicker.currentHour
                    minute = timePicker.currentMinute
                } else {
                    hour = timePicker.hour
                    minute = timePicker.minute
                }
                vibrationEnabled = findViewById<Switch>(R.id.switch_vibration).isChecked
                isPreview = true
            }
            val intent = Intent(this, ClockOntimeActivity::class.java)
            // Passed as an extra of the same type that initView reads back with getSerializable.
            intent.putExtra("alarm_clock", mClockInfoData)
            intent.putExtra("isPreview", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    //保存闹钟 保存 或者更新闹钟  （根据是否返回了uid值判断是编辑界面还是新建界面）
    private fun saveClock() {
        try {
            val dao = sqlUtil.getMDatabase().clockInfoDao()
            // A non-null uid means the object came from the database and is updated; a new alarm
            // has no uid and is inserted.
            if (mClockInfoData.uid != null) {
                dao.update(mClockInfoData)
            } else {
                dao.insert(mClockInfoData)
            }
        } catch (e: Exception) {
            // Any failure is only logged; callers get no signal that the write failed.
            LogUtil.e(e.toString())
        }
    }

    //修改闹钟名字
    private fun showClockNameDialog() {
        // The dialog is built around the shared alarm; OnSure writes the new name into it and
        // updates the row, and OnRefuse does nothing.
        val dialog = ClockNameDialog
            .Builder(this, mClockInfoData)
            .build()
        mClockNameDialog = dialog
        dialog.setOutsideCancelable(true)
        dialog.setOnClickListener(object: ClockNameDialog.OnClickListener{
            override fun OnSure(clockName: String) {
                //更新闹钟显示
                findViewById<TextView>(R.id.tv_clock_name).text = clockName
                mClockInfoData.name = clockName
                mClockNameDialog.dismiss()
            }

            override fun OnRefuse() {

            }

        })

        dialog.show()
    }

    //关闭方式
    private fun showCloseTypeDialog(view: View) {
        // OnSure looks up the label for the returned closeType without the manual fallback that
        // initView uses.
        val popup = ClockCloseTypePopup.Builder(this, mClockInfoData)
            .create()
        mCloseTypePopup = popup
        popup.setOnClickListener(object:ClockCloseTypePopup.OnClickListener{
            override fun OnSure(data: ClockInfoData) {
                val closeType = data.closeType
                findViewById<TextView>(R.id.tv_close_type).text = ClockInfoData.closeType[closeType]
            }
        })
        //用弹窗的方式
        popup.showBottom(view)
    }

    //重复类型
    private fun showRepeatTypeDialog(view: View) {
        // Each tap discards the previous popup and builds a new one from the current repeat
        // options and alarm.
        mRepeatTypePopup = null
        val popup = RepeatTypePopup.Builder(this, mRepeatTypeData, mClockInfoData)
            .create()
        mRepeatTypePopup = popup
        mRepeatTypePopup?.apply {
            setOnClickListener(object :RepeatTypePopup.OnClickListener {
                override fun OnSure(clockInfoData: ClockInfoData) {
                    // Only weeks and repeatType are copied back; the selection flags are then
                    // resynced so the next popup marks the confirmed type.
                    mClockInfoData.apply {
                        weeks = clockInfoData.weeks
                        repeatType = clockInfoData.repeatType
                    }
                    mRepeatTypeData.forEach {
                        it.isSelected = it.repeatType == mClockInfoData.repeatType
                    }
                    findViewById<TextView>(R.id.tv_repeat_type).text = clockInfoData.repeatType
                }
            })
        }
        //添加item的点击事件
        mRepeatTypePopup?.repeatTypeAdapter?.run{
            setOnItemClickListener { adapter, view, position ->
                val initRepeatType = ClockInfoData.initRepeatType
                // Clears every flag before marking the tapped row, so exactly one repeat type is
                // selected.
                initRepeatType.forEach { it.isSelected = false }
                initRepeatType[position].isSelected = true
                val repeatType = initRepeatType[position].repeatType

                mRepeatTypePopup?.setRepeatType(repeatType)

                mRepeatTypeCustomLayout = view.rootView.findViewById<LinearLayout>(R.id.ly_repeat_days)

                // Hidden first so that only the custom type leaves the day picker showing.
                mRepeatTypeCustomLayout?.visibility = View.INVISIBLE
                when (repeatType) {
                    RepeatOptions.WEEKEND -> {
                        // The weekend list "7,1" and the workday list "2,3,4,5,6" together make up
                        // the daily list used below.
                        mRepeatTypePopup?.setWeek("7,1")
                    }
                    RepeatOptions.DAILY -> {
                        mRepeatTypePopup?.setWeek("2,3,4,5,6,7,1")
                    }
                    RepeatOptions.ONLY_ONCE -> {
                        // A one-time alarm has no weekdays, so the week string is cleared to null.
                        mRepeatTypePopup?.setWeek(null)
                    }
                    RepeatOptions.CUSTOM -> {
                        // Custom leaves the week string as it is; the days are chosen in the now
                        // visible layout.
                        mRepeatTypeCustomLayout?.visibility = View.VISIBLE
                    }
                    RepeatOptions.WORKDAYS -> {
                        mRepeatTypePopup?.setWeek("2,3,4,5,6")
                    }
                }

                // Hands the updated list back to the adapter so the new selection is redrawn.
                mRepeatTypePopup?.repeatTypeAdapter?.setNewData(initRepeatType)
            }
        }

        mRepeatTypePopup?.showBottom(view)
    }

    //自定义一个弹窗显示 闹钟响几分钟
    private fun showRingDurationDialog(view: View) {
        val popup = RingDurationPopup.Builder(this, mRingDurationData)
            .create()
        mRingDurationPopup = popup
        //添加item的点击事件
        mRingDurationPopup?.ringDurationPopupAdapter?.run{
            setOnItemClickListener { adapter, view, position ->
                mRingDurationData = mRingDurationPopup?.ringDurationPopupAdapter?.data as MutableList<RingDurationOptions>
                mRingDurationData.forEach { it.isSelected = false }
                mRingDurationData[position].isSelected = true

                // The label gets the option's display text, while the alarm stores its numeric
                // ringDurationTime.
                findViewById<TextView>(R.id.tv_ring_duration).text = mRingDurationData[position].ringDuration
                mClockInfoData.ringDuration = mRingDurationData[position].ringDurationTime
                mRingDurationPopup?.ringDurationPopupAdapter?.notifyDataSetChanged()
                //200毫秒后关闭弹窗
                val handler = Handler(Looper.getMainLooper())
                // Dismissing 200 ms later on the main looper leaves the new selection visible
                // briefly before the popup closes.
                handler.postDelayed({
                    mRingDurationPopup?.dismiss()
                }, 200)
            }
        }
        mRingDurationPopup?.showBottom(view)
    }

    private fun showRingIntervalDialog(view: View) {
        val popup = RingIntervalPopup.Builder(this, mClockInfoData)
            .create()
            .apply {
                setOnClickListener(object:RingIntervalPopup.OnClickListener{
                    override fun OnSure(data: ClockInfoData) {
                        // Both values are copied from the popup's result into the shared alarm,
                        // and the label is formatted the same way as in initView.
                        mClockInfoData.ringIntervalTime = data.ringIntervalTime
                        mClockInfoData.ringIntervalCount = data.ringIntervalCount
                        findViewById<TextView>(R.id.tv_ring_interval_count).text = getString(R.string.ring_interval_count, data.ringIntervalTime, data.ringIntervalCount)
                    }
                })
            }
        // Kept in the field, but the popup is shown through the local reference.
        mRingIntervalPopup = popup
        //用弹窗的方式
        popup.showBottom(view)
    }

    //相关结果回调监听器
    private fun initResultLauncher(){
        // Must be registered before the activity is started, which is why initDatas calls this and
        // not the click handler.
        resultLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // 处理回传的结果
                val data = result.data
                if (data != null) {
                    // Only the two labels are updated from the returned extras; the shared alarm
                    // object is not changed here.
                    val ringtoneName = data.getStringExtra("ringtoneName")
                    val broadcastSound = data.getStringExtra("broadcastSound")
                    findViewById<TextView>(R.id.tv_ringtone_name).setText(ringtoneName)
                    findViewById<TextView>(R.id.tv_broadcast_sound).setText(broadcastSound)
                }
            }
        }
    }

    override fun initDatas() {
        initResultLauncher()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because these fields are static, resetting them here makes the next launch start from a
        // fresh alarm in create mode.
        mClockInfoData = ClockInfoData()//重置对象 为默认对象
        isEditStatus = false //重置
    }
}
