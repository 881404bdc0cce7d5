/*
 * Recording screen that lists saved recordings, plays one at a time, starts and stops recording,
 * and returns a choice to its caller. initDatas wires everything up: the view model's list
 * LiveData feeds the adapter, taps toggle playback and the selected name and path, and the start
 * and stop buttons drive RecordService and RecordHelper. Recording state lives in
 * RecordHelper.mCurrentState, outside this activity, so onResume reads it to choose which button
 * to show. Elapsed time arrives as EventBus messages, and the complete button returns the selected
 * path and name as the result.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.briretra.baseproject.utils.AudioPlayer
import com.briretra.baseproject.utils.FileUtils
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.bean.AudioBean
import com.briretra.clock.bean.EventMessage
import com.briretra.clock.mvvm.model.AudioRecorderViewModel
import com.briretra.clock.mvvm.ui.adapter.AudioRecorderAdapter
import com.briretra.clock.service.RecordService
import com.briretra.clock.utils.RecordHelper
import com.briretra.clock.utils.ViewUtils
import com.briretra.clock.widgets.dialog.PermissionListDialog

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 录音页
 */
class AudioRecorderActivity : BaseActivity() {

    /**
     * Created in initDatas; the recording-list observer replaces its data with each new list.
     */
    private lateinit var mAdapter: AudioRecorderAdapter
    /**
     * Built only the first time recording is attempted without the RECORD_AUDIO permission.
     */
    private val mRecordPermissionDialog by lazy { PermissionListDialog(this, PermissionListDialog.PERMISSION_RECORDING) }

    private lateinit var _viewModel: AudioRecorderViewModel
    /**
     * Read-only view of the view model; the backing field is assigned once in initDatas.
     */
    val viewModel: AudioRecorderViewModel
        get() = _viewModel

    override fun getLayoutRes(): Int {
        return R.layout.activity_audio_recorder
    }

    override fun initDatas() {
        initToolBar(getString(R.string.audio_recorder_list))
        // Needed so onMessageEvent receives the recording-time updates.
        registerEventBus(this)
        ViewUtils.setRoundCorner(findViewById<ConstraintLayout>(R.id.cl_audio_bg), 4f)
        _viewModel = ViewModelProvider(this).get(AudioRecorderViewModel::class.java)
        // Every list the view model publishes, including after getAudioFiles, replaces the
        // adapter's whole data set.
        viewModel.mRecordingListData.observe(this, {
            LogUtils.e(it)
            mAdapter.setNewData(it)
        })

        if (intent != null){
            // Seeds the selected name from the launching intent, so it is returned if the user
            // completes without tapping an item.
            viewModel.recordName.value = intent.getStringExtra("recordName")
        }

        //音频录音列表
        findViewById<RecyclerView>(R.id.rv_audio_recorder).layoutManager = LinearLayoutManager(this)
        mAdapter = AudioRecorderAdapter(arrayListOf())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.getItem(position) as AudioBean
            // Read before the loop below resets every item's flag, so the tap can toggle this
            // item.
            val audioPlaying = bean.isAudioPlaying
            adapter.data.forEach {
                (it as AudioBean).isAudioPlaying = false
            }
            view.setBackgroundResource(R.color.colorPrimary)

            // Tapping a playing item stops it and clears the selection; tapping any other item
            // makes it the only playing one and selects its title and path.
            bean.isAudioPlaying = !audioPlaying
            if (bean.isAudioPlaying) {
                viewModel.recordName.value = bean.title
                viewModel.recordPath.value = bean.filePath
            }else{
                // A deselected item leaves empty strings, which the complete button then returns.
                viewModel.recordName.value = ""
                viewModel.recordPath.value = ""
            }
            //播放audio的notifyDataSetChanged()和播放高亮需要一起刷新
            adapter.notifyDataSetChanged()
            val fileUrl = Uri.fromFile(File(bean.filePath)).toString()
            if (bean.isAudioPlaying) {
                //开始播放
                AudioPlayer.getInstance(this).play(fileUrl, false, false)
            } else {
                AudioPlayer.getInstance(this).stop()
            }
        }
        findViewById<RecyclerView>(R.id.rv_audio_recorder).adapter = mAdapter
        // Loads the list once at start; the result arrives through the mRecordingListData
        // observer.
        getAudioFiles()

        // These two calls only attach click listeners; nothing is recorded yet.
        startRecord()
        stopRecord()

        findViewById<TextView>(R.id.tv_recording_complete).setOnClickListener {
            val intent = Intent()
            // Returns whatever the view model holds now: a tapped item's values, empty strings
            // after a deselect, or the seeded name alone.
            intent.putExtra("recordPath", viewModel.recordPath.value)
            intent.putExtra("recordName", viewModel.recordName.value)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun getAudioFiles() {
        //获取录音列表
        val audioRecordPath = FileUtils.getAudioRecordPath()

        // The lookup runs in the view model; results come back through the LiveData observed in
        // initDatas.
        viewModel.getAudioFiles(audioRecordPath)
    }

    /**
     * 开始录音
     */
    private fun startRecord() {
        findViewById<ConstraintLayout>(R.id.btn_start).setOnClickListener {
            // Without the permission the dialog is shown and recording does not start.
            if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
                mRecordPermissionDialog.show()
                return@setOnClickListener
            }
            val audioRecordPath = FileUtils.getAudioRecordPath()
            // The name comes from the current time and is saved as the last file name before
            // recording begins.
            val createFileName = DataManger.getInstance().createFileName(System.currentTimeMillis())
            DataManger.getInstance().saveLastFileName(createFileName)
            val mFileName = File(audioRecordPath, "${createFileName}.mp3").absolutePath
            try {
                // Set before the service starts so onResume, reading this shared state, shows the
                // stop button.
                RecordHelper.mCurrentState = RecordHelper.RECORD_STATE_RECORDING
                RecordService.startRecord(this, mFileName, 1)
                findViewById<ConstraintLayout>(R.id.btn_start).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.btn_stop).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 结束录音
     */
    private fun stopRecord() {
        findViewById<ConstraintLayout>(R.id.btn_stop).setOnClickListener {
            RecordHelper.getInstance().stopRecord()
            findViewById<ConstraintLayout>(R.id.btn_start).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.btn_stop).visibility = View.GONE
            // Reloads the list so the recording just stopped appears.
            getAudioFiles()
        }
    }

    override fun onResume() {
        super.onResume()

        // The state outlives this screen, so returning to it restores the button that matches an
        // ongoing or stopped recording.
        if (RecordHelper.mCurrentState == RecordHelper.RECORD_STATE_STOP){
            findViewById<ConstraintLayout>(R.id.btn_start).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.btn_stop).visibility = View.GONE
        }else{
            findViewById<ConstraintLayout>(R.id.btn_start).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.btn_stop).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            // Only event type 6 is handled; its recordTime is shown as the elapsed time, and other
            // types are ignored.
            6 -> {
                findViewById<TextView>(R.id.tv_recording_time).text = (event.recordTime)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any playback started from the list when the screen goes away.
        AudioPlayer.getInstance(this).stop()
    }
}
