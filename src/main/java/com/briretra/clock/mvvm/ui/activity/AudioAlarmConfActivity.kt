/*
 * Lets the user edit one alarm's voice-broadcast settings: ringtone, recorded clip, spoken items,
 * custom text, voice, repeat count, play order, speed and volume. Every change is written straight
 * into the ClockInfoData object shared with ClockSetActivity. initDatas attaches a listener to
 * each control that updates that object. initEditView then either fills the controls from the
 * saved values (when ClockSetActivity.isEditStatus is set) or writes defaults for a new alarm.
 * Ringtone, voice and repeat count are chosen in bottom popups, the recording comes back from the
 * recorder screen through an activity-result launcher, and tapping complete returns two display
 * strings and finishes.
 */
package com.briretra.clock.mvvm.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VolumeUtils
import com.briretra.baseproject.utils.AudioPlayer
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.bean.BroadcastRepeatOptions
import com.briretra.clock.bean.BroadcastSoundOptions
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RingtoneData
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.widgets.dialog.PermissionListDialog
import com.briretra.clock.widgets.popuwindow.BroadcastRepeatPopup
import com.briretra.clock.widgets.popuwindow.BroadcastSoundPopup
import com.briretra.clock.widgets.popuwindow.RingTonePopup
import com.xw.repo.BubbleSeekBar

class AudioAlarmConfActivity : BaseActivity() {

    /**
     * Replaced in initDatas by the instance held in ClockSetActivity.mClockInfoData. Kotlin
     * assigns references, so every setter call below changes that shared object rather than a
     * copy.
     */
    var mClockInfoData: ClockInfoData = ClockInfoData()

    /**
     * Refilled from the ringtone popup adapter's data on each item click, so the selected flags
     * can be reset and a single entry marked.
     */
    var mRingtoneData = mutableListOf<RingtoneData>()

    /**
     * Created on first use, which happens only when the ringtone row is tapped without storage
     * permission.
     */
    private val mPermissionListDialog: PermissionListDialog by lazy {
        PermissionListDialog(this, PermissionListDialog.PERMISSION_CLOCK_STORAGE)
    }

    /**
     * Voice title returned to the caller as the broadcastSound extra. It stays empty when an
     * edited alarm's soundType is empty or matches no option.
     */
    private var soundTitle = "" //播报声音对应的title

    private lateinit var mRingtonePopup: RingTonePopup

    private lateinit var mBroadcastSoundOptions: MutableList<BroadcastSoundOptions> //播报声音选项

    private lateinit var mBroadcastSoundPopup: BroadcastSoundPopup //播报声音弹框

    private lateinit var mBroadcastRepeatCount: MutableList<BroadcastRepeatOptions> //播报重复次数

    private lateinit var mBroadcastRepeatPopup: BroadcastRepeatPopup //播报重复次数弹框

    /**
     * Defaults used until updateVolumeUI reads the real STREAM_MUSIC limits.
     */
    private var maxVolume: Int = 15 // 最大媒体音量
    private var minVolume: Int = 0 // 最小媒体音量
    private var currentVolume: Int = 1 // 当前媒体音量
    /**
     * Lets the first progress callback of the volume bar record the value without changing the
     * device volume; every later callback also calls setVolume.
     */
    private var isFirstAdjustVolume: Boolean = true // 是否是第一次调节音量


    override fun getLayoutRes(): Int = R.layout.activity_audio_alarm_conf


    /**
     * Order matters here. The option lists and mBroadcastItem must be assigned, the result
     * launcher registered (registration must happen before the activity starts) and the spinner
     * adapter attached before initEditView reads or restores them.
     */
    override fun initDatas() {

        mClockInfoData = ClockSetActivity.mClockInfoData

        initToolBar(getString(R.string.audio_alarm_configurator))

        mBroadcastSoundOptions = ClockInfoData.initBroadcastSoundOptions
        mBroadcastItem = ClockInfoData.broadcastItem
        mBroadcastRepeatCount = ClockInfoData.initBroadcastRepeatCount

        initResultLauncher()

        initPlayOrder()

        updateVolumeUI()

        findViewById<EditText>(R.id.et_customize_broadcast).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Stores the raw text on every change, so clearing the field saves an empty
                // string.
                mClockInfoData.customBroadcastContent = s.toString()
            }

        })

        findViewById<LinearLayout>(R.id.ly_clock_ringtone).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "闹钟铃声")
            // The ringtone list opens only when storage permission is recorded as granted;
            // otherwise the permission dialog is shown instead.
            if (!DataManger.getInstance().isGrantedStoragePermission) {
                mPermissionListDialog.show()
            } else {
                showRingToneDialog(it)
            }
        }

        //跳录音页面
        findViewById<LinearLayout>(R.id.ly_recording_playback).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "录音播放")
            goAudioRecorderActivity()
        }

        // Each checkbox is keyed by its visible text. Checking adds text→true to checkboxStates,
        // unchecking removes the key, and the whole map is re-serialised to JSON into
        // broadcastItem. For example, checking two boxes gives a two-entry JSON object, and
        // unchecking both gives an empty object.
        for (index in checkboxIds.indices) {
            val checkBox : CheckBox = findViewById<CheckBox>(checkboxIds.get(index))
            checkBox.setOnCheckedChangeListener { compoundButton, b ->
                if (b){
                    UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, checkBox.text.toString())
                    checkboxStates.put(checkBox.text.toString(),b)
                }else{
                    checkboxStates.remove(checkBox.text.toString())
                }
                Log.e(TAG, checkboxStates.toString())
                val json = GsonUtils.toJson(checkboxStates)
                mClockInfoData.broadcastItem = json
            }
            Log.e(TAG, checkboxStates.toString())
        }

        findViewById<LinearLayout>(R.id.ly_broadcast_sound).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "播报声音")
            showBroadcastSoundDialog(it)
        }

        findViewById<LinearLayout>(R.id.ly_broadcast_repeat).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "重复次数")
            showBroadcastRepeatDialog(it)
        }

        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.RINGTONE_VOICE_BROADCAST, "完成设置")
            // Marks the alarm as being edited, so a later reopen restores from mClockInfoData. The
            // settings are already in the shared object; only the two display strings go back in
            // the intent.
            ClockSetActivity.isEditStatus = true
            val intent = Intent()
            intent.putExtra("ringtoneName", mClockInfoData.ringtoneName)
            intent.putExtra("broadcastSound", soundTitle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        initEditView()
    }
    /**
     * Reads the media stream's range and current level, configures the volume bar with them and
     * attaches the volume and speed listeners. If a reading is out of range (for example max 15
     * and current 16, or max 0), it shows a toast and returns before any bar is configured or any
     * listener attached, so neither bar writes back to mClockInfoData. Any exception is logged and
     * likewise skips the rest.
     */
    private fun updateVolumeUI() {
        try {
            maxVolume = VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC)
            minVolume = VolumeUtils.getMinVolume(AudioManager.STREAM_MUSIC)
            currentVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
            if (maxVolume <= 0 || currentVolume < 0 || currentVolume > maxVolume) {
                ToastUtils.showShort("获取音量失败，请检查音量设置")
                return
            }
            findViewById<BubbleSeekBar>(R.id.volume_seekbar).configBuilder.max(maxVolume)
                .min(minVolume)
                .progress(currentVolume)
                .build()

            findViewById<BubbleSeekBar>(R.id.volume_seekbar).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    if (!isFirstAdjustVolume) {
                        // FLAG_SHOW_UI makes the system volume panel appear while the user drags.
                        VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI)
                    }
                    isFirstAdjustVolume = false
                    // Volume is stored as the integer step, while speed below is stored as the
                    // float progress of its own bar.
                    mClockInfoData.voiceBroadcastVolume = progress
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {}

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {}
            })

            findViewById<BubbleSeekBar>(R.id.voice_broadcast_speed_seekbar).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    mClockInfoData.voiceBroadcastSpeed = progressFloat
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {}

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {}
            })

        } catch (e: Exception) {
            Log.e("Volume", "Failed to update volume UI.", e)
        }
    }

    /**
     * Restores the controls from mClockInfoData when ClockSetActivity.isEditStatus is true,
     * otherwise sets defaults for a new alarm. The listeners are already attached, so restoring
     * checkboxes, seekbars and the spinner fires them and writes the same values back; each
     * restored checkbox also sends an analytics event.
     */
    private fun initEditView() {
        if (ClockSetActivity.isEditStatus) {
            //回显数据

            //铃声回显
            findViewById<TextView>(R.id.tv_ringtone_name).text = mClockInfoData.ringtoneName
            // broadcastItem is a JSON map from item key to Boolean, and only true entries are
            // applied. Each key must exist in mBroadcastItem, because !! is applied to the
            // checkbox-id lookup.
            if (mClockInfoData.broadcastItem.length > 0) {
               val broadcastItemList  = ClockUtils.convertJsonToMap(mClockInfoData.broadcastItem)
                //遍历broadcastItemList中的所有item
                for (item in broadcastItemList.entries) {
                    if (item.value) {
                        val checkBox = findViewById<CheckBox>(mBroadcastItem[item.key]!!)
                        checkboxStates.put(item.key, true)
                        checkBox.isChecked = true
                    }
                }
            }

            if (mClockInfoData.customBroadcastContent.length > 0) {
                findViewById<EditText>(R.id.et_customize_broadcast).setText(mClockInfoData.customBroadcastContent)
            }

            //设置播报声音 判断选中项
            if (mClockInfoData.soundType.length > 0) {
                // Marks only the option whose soundType matches. If none matches, all are cleared
                // and the label and soundTitle keep their previous text.
                mBroadcastSoundOptions.forEach {
                    if (it.soundType == mClockInfoData.soundType) {
                        it.selected = true
                        findViewById<TextView>(R.id.tv_broadcast_sound).text = it.soundTitle
                        soundTitle = it.soundTitle
                    } else {
                        it.selected = false
                    }
                }
            }

            //播报语速
            findViewById<BubbleSeekBar>(R.id.voice_broadcast_speed_seekbar).configBuilder
                .progress(mClockInfoData.voiceBroadcastSpeed)
                .build()

            //播报音量
            findViewById<BubbleSeekBar>(R.id.volume_seekbar).configBuilder
                .progress(mClockInfoData.voiceBroadcastVolume)
                .build()

            //录音回显
            if (mClockInfoData.recordName.length > 0) {
                findViewById<TextView>(R.id.tv_wakeup_call).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_recording_playback).text = mClockInfoData.recordName
            }

            //播报次数
            mBroadcastRepeatCount.forEach {
                if (it.broadcastRepeatCount == mClockInfoData.broadcastRepeatCount) {
                    it.selected = true
                    findViewById<TextView>(R.id.tv_broadcast_repeat).text = it.title
                } else {
                    it.selected = false
                }
            }

            //播报顺序
            if (mClockInfoData.broadcastOrder == 1) {
                findViewById<Spinner>(R.id.spinner).setSelection(1)
            } else {
                findViewById<Spinner>(R.id.spinner).setSelection(0)
            }

        } else {
            //新增初始数据
            //播报声音 默认选中第一项，默认文案“普通话女声”
            soundTitle = getString(R.string.mandarin_female_voice)
            // Defaults take index 0 of each option list, so both lists must be non-empty.
            mClockInfoData.soundType = mBroadcastSoundOptions[0].soundType
            //播报次数 默认选中第一项
            mClockInfoData.broadcastRepeatCount =mBroadcastRepeatCount[0].broadcastRepeatCount
        }
    }

    /**
     * 选择播报声音弹框
     */
    private fun showBroadcastSoundDialog(view: View) {
        // A new popup is built on every tap from the shared options list, so the previously
        // confirmed item shows as selected.
        mBroadcastSoundPopup = BroadcastSoundPopup.Builder(this, mBroadcastSoundOptions).create()
        mBroadcastSoundPopup.setOnClickListener(object : BroadcastSoundPopup.OnClickListener {
            // On confirm, soundType is saved and the selected flags are reset by comparing titles,
            // so only options with the confirmed title stay marked.
            override fun OnSure(data: BroadcastSoundOptions) {
                mClockInfoData.soundType = data.soundType
                mBroadcastSoundOptions.forEach {
                    it.selected = it.soundTitle == data.soundTitle
                }
                findViewById<TextView>(R.id.tv_broadcast_sound).text = data.soundTitle
                soundTitle = data.soundTitle
            }
        })
        // Item taps only move the highlight and the popup's pending selectedData; nothing is
        // written to mClockInfoData until OnSure.
        mBroadcastSoundPopup.broadcastSoundAdapter?.setOnItemClickListener { adapter, view, position ->
            val broadcastSoundOptions = ClockInfoData.initBroadcastSoundOptions
            broadcastSoundOptions.forEach {
                it.selected = false
            }
            broadcastSoundOptions[position].selected = true
            mBroadcastSoundPopup.selectedData = broadcastSoundOptions[position]
            adapter.setNewData(broadcastSoundOptions)
        }
        mBroadcastSoundPopup.showBottom(view)
    }

    /**
     * 选择重复次数弹框
     */
    private fun showBroadcastRepeatDialog(view: View) {
        // Built fresh on each tap, like the voice popup. OnSure compares by count value:
        // confirming a count of 3 marks every option whose broadcastRepeatCount is 3.
        mBroadcastRepeatPopup = BroadcastRepeatPopup.Builder(this, mBroadcastRepeatCount).create()
        mBroadcastRepeatPopup.setOnClickListener(object : BroadcastRepeatPopup.OnClickListener {
            override fun OnSure(data: BroadcastRepeatOptions) {
                mClockInfoData.broadcastRepeatCount = data.broadcastRepeatCount
                mBroadcastRepeatCount.forEach {
                    it.selected = it.broadcastRepeatCount == data.broadcastRepeatCount
                }
                findViewById<TextView>(R.id.tv_broadcast_repeat).text = data.title
            }
        })
        // Taps only change the highlighted row and the pending selectedData; the alarm's repeat
        // count changes in OnSure alone.
        mBroadcastRepeatPopup.adapter?.setOnItemClickListener { adapter, view, position ->
            val broadCastRepeatCounts = ClockInfoData.initBroadcastRepeatCount
            broadCastRepeatCounts.forEach {
                it.selected = false
            }
            broadCastRepeatCounts[position].selected = true
            mBroadcastRepeatPopup.selectedData = broadCastRepeatCounts[position]
            adapter.setNewData(broadCastRepeatCounts)
        }
        mBroadcastRepeatPopup.showBottom(view)
    }

    // 设置下拉列表的选择项目
    fun initPlayOrder() {
        val items = arrayOf(
            getString(R.string.ttsBeforeAudioPlaybackProcess),
            getString(R.string.audioPlaybackBeforeTtsProcess),
        )
        val adapter = object :
            ArrayAdapter<String>(this, R.layout.spinner_item_play_order, items) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // Both branches set a colour because drop-down rows may be recycled. The row at
                // the spinner's current selection uses the highlight colour, and the rest use the
                // secondary font colour.
                val view = super.getDropDownView(position, convertView, parent) as TextView
                if(position == findViewById<Spinner>(R.id.spinner).selectedItemPosition){
                    view.setTextColor(ColorUtils.getColor(R.color.color_bg_137DFF))
                }else{
                    view.setTextColor(ColorUtils.getColor(R.color.color_font_secondary))
                }
                return view
            }
        }
        findViewById<Spinner>(R.id.spinner).adapter = adapter
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener= object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                mClockInfoData.broadcastOrder = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    }

    /**
     * Only the ids listed here get listeners; any other checkbox is never tracked in
     * checkboxStates.
     */
    val checkboxIds: Array<Int> = arrayOf(
        R.id.checkboxTime,
        R.id.checkboxSolar,
        R.id.checkboxLunar,
        R.id.checkboxWeek,
        R.id.checkboxCustomize,
        R.id.checkboxEnglish,
    )

    /**
     * Holds only checked items with true values; unchecked keys are removed rather than stored as
     * false.
     */
    val checkboxStates: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Maps a saved broadcastItem key to its checkbox id. It is assigned from
     * ClockInfoData.broadcastItem in initDatas and read only when restoring.
     */
    private lateinit var mBroadcastItem : Map<String, Int>

    /**
     * Opens the ringtone popup for the shared alarm data. Tapping an item previews it, dismissing
     * stops any preview, and only confirming copies type, name and path into mClockInfoData.
     */
    private fun showRingToneDialog(view: View) {
        mRingtonePopup = RingTonePopup.Builder(
            this,
            lifecycleScope,
            mClockInfoData
        ).create()
        if (mRingtonePopup.mRingTonePopupAdapter != null) {
            mRingtonePopup.mRingTonePopupAdapter?.setOnItemClickListener { adapter, view, position ->
                //数据切换选中
                mRingtoneData = mRingtonePopup.mRingTonePopupAdapter?.data!!
                mRingtoneData.forEach { it.isSelected = false }
                mRingtoneData[position].isSelected = true
                //播放铃声
                val path = mRingtoneData[position].ringtonePaht
                mRingtonePopup.mRingTonePopupAdapter?.selectedPosition = position
                mRingtonePopup.mRingTonePopupAdapter?.notifyDataSetChanged()

                // Two sentinel paths are handled: ringtone_url plays the bundled default clip from
                // raw resources, and no_ringtone_url stops playback. Any other value is passed to
                // play as a path.
                if (path == "ringtone_url") {
                    //播放默认铃声
                    AudioPlayer.getInstance(this@AudioAlarmConfActivity)
                        .playRaw(R.raw.ring_weac_alarm_clock_default, false, false)
                } else if (path == "no_ringtone_url") {
                    //关闭铃声
                    AudioPlayer.getInstance(this@AudioAlarmConfActivity).stop()
                } else {
                    AudioPlayer.getInstance(this@AudioAlarmConfActivity)
                        .play(path, false, false)
                }
            }
        }

        // Stops preview playback however the popup closes, including after confirmation.
        mRingtonePopup.setOnDismissListener {
            AudioPlayer.getInstance(this@AudioAlarmConfActivity).stop()
        }

        mRingtonePopup.setOnClickListener(object : RingTonePopup.OnClickListener {
            override fun OnSure(data: ClockInfoData) {
                mClockInfoData.ringtoneType = data.ringtoneType
                mClockInfoData.ringtoneName = data.ringtoneName
                mClockInfoData.ringtonePath = data.ringtonePath
                findViewById<TextView>(R.id.tv_ringtone_name).text = data.ringtoneName
            }
        })

        mRingtonePopup.showBottom(view)
    }

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Handles the recorder screen's result; only RESULT_OK with a data intent is processed. A
     * non-null recordPath replaces the saved path. A non-empty recordName is shown and hides the
     * wake-up label. A null or empty name clears recordName, shows the placeholder text and makes
     * the label visible again, leaving recordPath unchanged if that extra was absent.
     */
    private fun initResultLauncher() {
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val data = it.data
                    if (data != null) {
                        val recordPath = data.getStringExtra("recordPath")
                        val recordName = data.getStringExtra("recordName")
                        if (recordPath != null) {
                            mClockInfoData.recordPath = recordPath
                        }
                        if (recordName != null && recordName.length > 0) {
                            mClockInfoData.recordName = recordName
                            findViewById<TextView>(R.id.tv_recording_playback).text = recordName
                            findViewById<TextView>(R.id.tv_wakeup_call).visibility = View.INVISIBLE
                        } else {
                            mClockInfoData.recordName = ""
                            findViewById<TextView>(R.id.tv_recording_playback).text =
                                getString(R.string.no_recording_playback)
                            findViewById<TextView>(R.id.tv_wakeup_call).visibility = View.VISIBLE
                        }

                    }
                }
            }
    }


    /**
     * 前往录音界面
     */
    private fun goAudioRecorderActivity() {
        // Passes the current recording name to the recorder screen. The result returns through
        // resultLauncher, which must have been registered in initDatas.
        val intent = Intent(this, AudioRecorderActivity::class.java)
        intent.putExtra("recordName", mClockInfoData.recordName)
        resultLauncher.launch(intent)
    }


}
