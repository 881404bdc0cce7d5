/*
 * Builds a popup where the user picks an alarm ringtone from two tabs, system ringtones and music
 * files on external storage, and returns the choice through OnClickListener. Builder.create stores
 * the ClockInfoData and coroutine scope before initPopWindow, so the lateinit fields the view
 * setup reads are already set. Once the view is built, a coroutine on the IO dispatcher queries
 * the list for the alarm's current type, shows it, and then fills the other list. Both loaders
 * append to the shared lists on the main thread. Tapping Sure writes the highlighted entry into
 * that same ClockInfoData and passes it to OnSure.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.FileUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RingtoneData
import com.briretra.clock.mvvm.ui.adapter.RingTonePopupAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so only Builder creates instances and mClockInfoData and
 * lifecycleScope are assigned before initPopWindow runs.
 */
class RingTonePopup private constructor() : BasePopWindow() {
    private lateinit var lifecycleScope: CoroutineScope
    private lateinit var mClockInfoData: ClockInfoData
    private lateinit var mListener: OnClickListener

    var mRingTonePopupAdapter: RingTonePopupAdapter? = null
    private lateinit var view: View
    /**
     * A value of 1 means the system tab and list, and 2 means the local one. When the radio group
     * is first checked, any value other than 1 selects the local tab.
     */
    var mRingToneType = 1
    /**
     * Holds the titles already added to the system list, including the two fixed entries. A title
     * seen again is skipped.
     */
    private lateinit var mSysSet: HashSet<String>
    lateinit var mSysList: MutableList<RingtoneData>
    /**
     * Holds the display names already added to the local list, used the same way to drop repeats.
     */
    private lateinit var mLocalSet: HashSet<String>
    lateinit var mLocalList: MutableList<RingtoneData>

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return 0.5f
    }

    override fun getContentViewCus(mContext: Activity): View {
        // Starts from the alarm's type and follows the checked tab. The load order below follows
        // the type the popup opened with; Sure writes the type back with the chosen ringtone.
        mRingToneType = mClockInfoData.ringtoneType
        mSysSet = HashSet()
        mSysList = mutableListOf()

        mLocalSet = HashSet()
        mLocalList = mutableListOf()

        view = mContext.layoutInflater.inflate(R.layout.popu_ringtone, null).apply {
            val ivCloseDialog = this.findViewById<FrameLayout>(R.id.ly_ic_close)
            val tvSure = this.findViewById<TextView>(R.id.tv_sure)
            val rvRingtone = this.findViewById<RecyclerView>(R.id.rv_ringtone)
            ivCloseDialog.setOnClickListener {
                dismiss()
            }
            tvSure.setOnClickListener {

                mClockInfoData?.let {
                    // Reads selectedPosition from whichever list the adapter currently holds,
                    // system or local, depending on the checked radio button. An empty list leaves
                    // the alarm's ringtone as it was.
                    mRingTonePopupAdapter!!.data.getOrNull(mRingTonePopupAdapter!!.selectedPosition)?.let { ringtone ->
                        it.ringtoneType = mRingToneType
                        it.ringtoneName = ringtone.ringtoneName
                        it.ringtonePath = ringtone.ringtonePaht
                    }
                }
                // The ClockInfoData given to Builder is changed in place and passed here even when
                // nothing was written. mListener is lateinit, so setOnClickListener must have been
                // called or this read throws.
                mListener.OnSure(mClockInfoData)
                dismiss()
            }

            rvRingtone.layoutManager = LinearLayoutManager(mContext)
            // The adapter starts on mSysList whichever tab is checked. The load coroutine below
            // sets the list that matches the checked tab once the first query finishes.
            mRingTonePopupAdapter = RingTonePopupAdapter(mSysList)
            rvRingtone.adapter = mRingTonePopupAdapter

            val radioGroup = this.findViewById<RadioGroup>(R.id.radioGroup)
            // check is called before the listener is attached, so this initial selection does not
            // fire it and does not swap the adapter's data.
            radioGroup.check(if (mRingToneType == 1) R.id.radioButton1 else R.id.radioButton2)
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.radioButton1 -> {
                        // The type reaches mClockInfoData only when Sure is tapped.
                        mRingToneType = 1
                        mRingTonePopupAdapter?.setNewData(mSysList)
                        mRingTonePopupAdapter?.notifyDataSetChanged()
                    }

                    R.id.radioButton2 -> {
                        mRingToneType = 2
                        mRingTonePopupAdapter?.setNewData(mLocalList)
                        mRingTonePopupAdapter?.notifyDataSetChanged()
                    }
                }

            }


            // The coroutine loads the tab the popup opened on first, so that list appears without
            // waiting for the other query. The elapsed time logged at the end covers both queries.
            lifecycleScope.launch(Dispatchers.IO) {

                val startTime = System.currentTimeMillis()
                if (mRingToneType == 1) {
                    getSystemRingtones(mContext)
                    //显示
                    withContext(Dispatchers.Main) {
                        // mRingToneType is read again here because the user may have switched tabs
                        // while the query ran. The adapter must show the tab that is checked now.
                        val rtList = if (mRingToneType == 1) {
                            mSysList
                        } else {
                            mLocalList
                        }
                        mRingTonePopupAdapter?.setNewData(rtList)
                        mRingTonePopupAdapter?.notifyDataSetChanged()
                    }
                    getLocalRingtones(mContext)
                } else {
                    getLocalRingtones(mContext)
                    //显示
                    withContext(Dispatchers.Main) {
                        //判断当前应该显示的列表
                        val rtList = if (mRingToneType == 1) {
                            mSysList
                        } else {
                            mLocalList
                        }
                        mRingTonePopupAdapter?.setNewData(rtList)
                        mRingTonePopupAdapter?.notifyDataSetChanged()
                    }
                    getSystemRingtones(mContext)
                }
                val endTime = System.currentTimeMillis()
                LogUtil.e("System Ringtones Time: ${endTime - startTime} ms")
            }


        }


        return view
    }


    /**
     * Example for an alarm named 系统铃声2 and cursor titles A, B, A: default, none and 系统铃声1 are
     * appended, then 系统铃声2 is inserted at the front, giving [系统铃声2, default, none, 系统铃声1]. The
     * second A is dropped. The method returns the shared mSysList, not the local copy.
     */
    suspend fun getSystemRingtones(context: Context): List<RingtoneData> {
        //先手动添加默认的两个 默认铃声 和 无铃声
        // Filled here, off the main thread, and handed to mSysList on the main thread, where the
        // adapter reads it.
        val list = mutableListOf<RingtoneData>()

        val rdName = mContext.getString(R.string.default_ringtone)
        // An entry counts as selected when the alarm's stored ringtone name equals the entry's
        // displayed name.
        val rdSelected =  mClockInfoData.ringtoneName == rdName
        val rdDefault = RingtoneData(rdName,"ringtone_url", rdSelected)
        list.add(rdDefault)
        // Adding the fixed names to mSysSet keeps a system ringtone with the same title from being
        // listed again.
        mSysSet.add(mContext.getString(R.string.default_ringtone))

        val noName = mContext.getString(R.string.no_ringtone)
        val noSelected =  mClockInfoData.ringtoneName == noName
        val noDefault = RingtoneData(noName,"no_ringtone_url", noSelected)
        list.add(noDefault)
        mSysSet.add(mContext.getString(R.string.no_ringtone))

        //添加系统铃声
        val ringtoneManager = RingtoneManager(context)
        val cursor: Cursor? = ringtoneManager.cursor
        // 查询系统铃声列表
        if (cursor?.moveToFirst() == true) {
            var tID = 1

            do {
                val ringtoneTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                // getRingtoneUri takes the cursor's current row position, so it is read before
                // moveToNext advances the cursor.
                val ringtoneUri = ringtoneManager.getRingtoneUri(cursor.position).toString()
                if(!mSysSet.contains(ringtoneTitle)) {
                    mSysSet.add(ringtoneTitle)

                    // The shown name is a numbered label, not the media title. tID advances only
                    // for kept entries, so the numbers stay consecutive, and a stored name matches
                    // whichever ringtone gets that number in this run.
                    val title = "系统铃声$tID"
                    val selected = mClockInfoData.ringtoneName == title
                    val alarmInfo = RingtoneData(title, ringtoneUri, selected)
                    if(selected) {
                        // A selected entry goes to the front, even ahead of the two fixed entries.
                        list.add(0, alarmInfo)
                    } else {
                        list.add(alarmInfo)
                    }
                    tID ++
                }
            } while (cursor.moveToNext())
        }
        cursor?.close()
        withContext(Dispatchers.Main) {
            mSysList.addAll(list)
            mRingTonePopupAdapter?.notifyDataSetChanged()
        }

        return mSysList
    }

    suspend fun getLocalRingtones(context: Context): List<RingtoneData> {
        // Filled here and handed to mLocalList on the main thread, as in getSystemRingtones.
        val list = mutableListOf<RingtoneData>()
        val contentResolver: ContentResolver = context.contentResolver
        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection: Array<out String?> = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
        )
        // The query returns only rows flagged as music, newest modified first.
        val selection: String = MediaStore.Audio.Media.IS_MUSIC + " != 0"
        val cursor: Cursor? = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            null,  // No selection arguments
            MediaStore.Audio.Media.DATE_MODIFIED + " DESC" // Sort order
        )
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val name = cursor.getString(
                    cursor.getColumnIndex(
                        MediaStore.Audio.Media.DISPLAY_NAME
                    )
                )
                val url = cursor.getString(
                    cursor.getColumnIndex(
                        MediaStore.Audio.Media.DATA
                    )
                )

                // Repeats are detected by the full display name, before FileUtil.removeEx forms
                // the shown title.
                if(!mLocalSet.contains(name)) {
                    mLocalSet.add(name)
                    val title = FileUtil.removeEx(name)
                    // The alarm's stored name is matched against the shown title. A match is
                    // placed at index 0 and the other rows keep the newest-first order.
                    val selected = mClockInfoData.ringtoneName == title
                    val alarmInfo = RingtoneData(title, url, selected)
                    if(selected) {
                        list.add(0, alarmInfo)
                    } else {
                        list.add( alarmInfo)
                    }
                }

            } while (cursor.moveToNext())
        }
        cursor?.close()
        withContext(Dispatchers.Main) {
            mLocalList.addAll(list)
            mRingTonePopupAdapter?.notifyDataSetChanged()
        }
        // The method returns the shared mLocalList rather than only the rows found in this call.
        return mLocalList
    }


    /**
     * Each Builder holds one popup instance. create assigns the data and scope before
     * initPopWindow, so they are set before any view setup reads them.
     */
    class Builder(private val mContext: Activity, private val lifecycleScope: CoroutineScope, val mData: ClockInfoData) {
        private val mPopu = RingTonePopup()

        fun create(): RingTonePopup {
            mPopu.mClockInfoData = mData
            mPopu.lifecycleScope = lifecycleScope
            mPopu.initPopWindow(mContext)

            return mPopu
        }


    }

    /**
     * Must be called before Sure is tapped, because mListener is lateinit.
     */
    fun setOnClickListener(listener: OnClickListener) {
        mListener = listener
    }

    interface OnClickListener {
        fun OnSure(clockInfoData: ClockInfoData)   //设置闹钟铃声资源
    }

}
