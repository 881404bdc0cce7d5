/*
 * Full-screen alarm screen that rings, speaks and lets the user snooze or dismiss an alarm passed
 * in as a serialized ClockInfoData in the intent extras. initDatas sets things up in a fixed
 * order: it posts a high-priority notification, starts a one-second ticker thread that refreshes
 * the clock text through ShowTimeHandler and ends ringing after ringDuration, starts the ringtone,
 * then builds a queue of spoken items that playNextAudio drains one item per completion callback.
 * Dismissal is by the close button, a shake count or a correct math answer. Snoozing schedules an
 * exact AlarmManager broadcast and is also triggered by volume keys, by the ring timeout, or by
 * destruction without a deliberate close. WeacStatus.sActivityNumber counts live instances, so the
 * shared ringtone stops only when the last one is destroyed, and onDestroy restores the music
 * volume saved before ringing.
 */
package com.briretra.clock.mvvm.ui.activity

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.FileUtils
import com.briretra.baseproject.utils.GsonUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.MultiAudioPlayer
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RepeatOptions
import com.briretra.clock.broadcast.AlarmClockBroadcast
import com.briretra.clock.broadcast.NotificationActionReceiver
import com.briretra.clock.common.Constants
import com.briretra.clock.common.WeacStatus
import com.briretra.clock.listener.AudioPlayerCallback
import com.briretra.clock.mvvm.model.AudioAlarmConfViewModel
import com.briretra.clock.mvvm.ui.adapter.NumberKeysAdapter
import com.briretra.clock.utils.AliyunTtsUtil
import com.briretra.clock.utils.AudioPlayer
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.utils.LunarCalender
import com.briretra.clock.utils.ShakeHelper
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlin.random.Random

/**
 * 准时响铃活动
 */
class ClockOntimeActivity : BaseActivity() {
    /**
     * Alarm being rung, read from the "alarm_clock" extra in initDatas; nearly every method reads
     * it, so none of them may run before initDatas has assigned it.
     */
    private lateinit var mAlarmClock: ClockInfoData
    /**
     * Main-looper handler that receives the HH:mm strings posted by TimeUpdateThread; its queue is
     * cleared in onDestroy.
     */
    private lateinit var mShowTimeHandler: ShowTimeHandler
    /**
     * Runs the one-second delayed step to the next queued audio item after a TTS playback ends;
     * onDestroy clears it so no queued step fires after teardown.
     */
    private val playNextHandler = Handler(Looper.getMainLooper())
    private lateinit var mTimeTv: TextView
    private lateinit var mAudioTrack: AudioPlayer
    private lateinit var ttsUtil: AliyunTtsUtil
    /**
     * Each entry pairs a tag string with the plays still owed for it; 0 means repeat without end,
     * as playNextAudio shows.
     */
    private lateinit var audioQueue: Queue<Pair<String, Int>> // Pair(type, count)
    private lateinit var mAudioPlayerCallback: AudioPlayerCallback
    private lateinit var mAudioManager: AudioManager
    private lateinit var multiAudioPlayer: MultiAudioPlayer
    /**
     * Cached URL of the English clip chosen on the first play, so repeated rounds reuse it instead
     * of fetching the list again.
     */
    private var englishUrl = ""
    private var speechText = ""
    private var hasRecording = false
    private var hasEnglishBroadcast = false
    /**
     * Starts at 1 and is raised after each synthesized TTS playback; a value of 1 tells playAliTts
     * to synthesize, and any higher value replays the local PCM file instead.
     */
    private var hasBroadcastRepeatCount = 1
    private var hasBroadcastItem = false
    /**
     * Copied from the alarm in initDatas and used as the starting count for every queued item.
     */
    private var broadcastRepeatCount = 0
    /**
     * Loop flag for TimeUpdateThread; onDestroy sets it to false, which ends the thread after its
     * current one-second sleep.
     */
    private var mIsRun = true
    /**
     * Music-stream volume captured in playRing before any change, so onDestroy can put it back.
     */
    private var mCurrentVolume = 0

    /**
     * Value comes from the "nap_ran_times" extra, which nap() writes into the snooze broadcast, so
     * the count carries across each re-ring of the same alarm.
     */
    private var mNapTimesRan = 0        //已经进行小睡的次数
    private var mNapTimes = 0           //总计需要小睡的次数
    private var mNapInterval = 0
    /**
     * Message code shared with ShowTimeHandler, which checks it against its own constant of the
     * same value.
     */
    private val UPDATE_TIME = 1

    private var mNotificationManager: NotificationManagerCompat? = null
    /**
     * Set only by finishActivity; onDestroy reads it to tell a deliberate close apart from any
     * other destruction, which instead triggers an automatic nap.
     */
    private var mIsOnclick = false

    /**
     * Last text written to the clock view; TimeUpdateThread compares against it so it posts only
     * when the minute changes.
     */
    private var mCurrentTimeDisplay: String = ""

    /**
     * Starts true but is overwritten in initDatas from the extras, where a missing "isPreview" key
     * reads as false; a preview run skips the notification, never snoozes, and a nap tap simply
     * closes.
     */
    private var isPreview = true

    /**
     * Created on first use, which happens only when the English clip list or a new TTS token has
     * to be fetched.
     */
    private val mAudioAlarmConfViewModel: AudioAlarmConfViewModel by lazy {
        ViewModelProvider(this).get(
            AudioAlarmConfViewModel::class.java
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_clock_ontime
    }

    /**
     * The instance count is raised before anything else and is lowered again in onDestroy; the
     * ringtone is stopped only when the count shows this is the last instance.
     */
    override fun initDatas() {
        //注册本activity实例,保证了如果有两个或者多个闹钟进程的时候，
        //在关闭的时候，不会马上停止对应铃声。而是最后一个activity销毁后停止
        WeacStatus.sActivityNumber++
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // 沉浸式状态栏
        ImmersionBar.with(this)
            .transparentBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        // Without extras the setup stops here, leaving the alarm, the views and the audio queue
        // unset.
        var bundle: Bundle = this.intent.extras ?: return
        mAlarmClock = bundle.getSerializable("alarm_clock") as ClockInfoData
        isPreview = bundle.getBoolean("isPreview")
        // Must follow the isPreview read on the line before, because createNotificationForHigh
        // returns early in preview mode.
        createNotificationForHigh()
        mNapTimesRan = this.intent.getIntExtra("nap_ran_times", 0)
        mNapTimes = mAlarmClock.ringIntervalCount
        mNapInterval = mAlarmClock.ringIntervalTime
        broadcastRepeatCount = mAlarmClock.broadcastRepeatCount
        mTimeTv = findViewById(R.id.ontime_time)
        //获取当前系统时间
        mTimeTv.setText(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
        // The thread sleeps one second before it first touches mShowTimeHandler, which is only
        // created further down in this method.
        var timeThread = Thread(TimeUpdateThread())
        timeThread.start()
        var tag: TextView = findViewById(R.id.ontime_tag)
        if (mAlarmClock.name != "") {
            tag.text = mAlarmClock.name
        } else {
            tag.text = "闹钟"
        }
        showCurrentDate()
        var nap: TextView = findViewById(R.id.ontime_nap)
        // 判断闹钟小睡次数>0 显示
        if (mAlarmClock.ringIntervalCount > 0) {
            // The nap control shows only while snoozes remain, e.g. with ringIntervalCount 3 and 3
            // already run it is hidden.
            if (mNapTimesRan != mNapTimes) {
                var napFormat = getString(R.string.touch_remind)
                var napText = String.format(napFormat, mNapInterval.toString())
                nap.text = napText
                nap.setOnClickListener {
                    onClickNapButton()
                }
            } else {
                nap.visibility = View.GONE
            }
        } else {
            nap.visibility = View.GONE
        }
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to 35×17 dp
        // first, or the icon would have zero size.
        val drawable: Drawable = resources.getDrawable(R.drawable.anim_sliding_tip)
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(
            0, 0, DisplayUtil.dip2px(
                this, 35f
            ), DisplayUtil.dip2px(
                this, 17f
            )
        )
        //仅左侧显示图标
        findViewById<TextView>(R.id.sliding_tip_tv).setCompoundDrawables(drawable, null, null, null)
        var slidingTipTv = findViewById<TextView>(R.id.sliding_tip_tv)
        var slidingTipAnimation = slidingTipTv.compoundDrawables[0] as AnimationDrawable
        // Posted so the frame animation starts after the view has been laid out with the drawable
        // attached.
        slidingTipTv.post(Runnable { slidingTipAnimation.start() })
        // 为关闭闹钟按钮添加事件
        findViewById<TextView>(R.id.tv_close_clock).setOnClickListener {
            // 判断闹钟关闭方式
            if (mAlarmClock.closeType == ClockInfoData.CLOSE_TYPE_SHAKE) {   // 摇一摇
                // Shake dismissal: it shows the counter panel, hides the sliding area and starts
                // the shake listener; closing happens later in the listener once the required
                // count is reached.
                findViewById<ConstraintLayout>(R.id.ly_usage_count).visibility = View.VISIBLE
                // 提示摇一摇
                var tvSubtitle = findViewById<TextView>(R.id.tv_subtitle)
                tvSubtitle.text = getString(R.string.subtitle, mAlarmClock.shakeCount.toString())
                // 隐藏滑动关闭界面
                findViewById<RelativeLayout>(R.id.my_sliding_view).visibility = View.GONE
                // 重新设置状态栏透明色,并隐藏NavigationBar
                ImmersionBar.with(this)
                    .reset() // Clear all previous settings
                    .statusBarColor(R.color.colorPrimary) // Set the status bar color to the desired color
                    .hideBar(BarHide.FLAG_HIDE_BAR) // Hide the status bar
                    .fullScreen(true) // Make the activity full screen
                    .init()
                // 注册摇晃监听事件
                registerShake()
            } else if (mAlarmClock.closeType == ClockInfoData.CLOSE_TYPE_MATH) { // 数学计算
                // 初始化数字键
                initKeyboard()
                // 显示数学计算界面
                findViewById<ConstraintLayout>(R.id.ly_math_calculations).visibility = View.VISIBLE
                // 隐藏滑动关闭布局
                findViewById<RelativeLayout>(R.id.my_sliding_view).visibility = View.GONE
                // 重新设置状态栏透明色,并隐藏NavigationBar
                ImmersionBar.with(this)
                    .reset() // Clear all previous settings
                    .statusBarColor(R.color.colorPrimary) // Set the status bar color to the desired color
                    .hideBar(BarHide.FLAG_HIDE_BAR) // Hide the status bar
                    .fullScreen(true) // Make the activity full screen
                    .init()
            } else {
                //关闭状态栏
                var notificationManager: NotificationManagerCompat =
                    NotificationManagerCompat.from(this)
                // Plain dismissal: the notification posted with id 12 is removed before finishing,
                // and finishActivity marks the close as deliberate, so onDestroy does not snooze.
                notificationManager.cancel(12)
                finishActivity()
            }
        }
        //播放铃声
        playRing()
        //创建Handler,用于循环获取闹钟响铃的时间,并设置文本
        mShowTimeHandler = ShowTimeHandler(this)
        // Must run before the queue is built, because it sets hasRecording, hasBroadcastItem and,
        // through generateSpeechText, hasEnglishBroadcast.
        hasBroadcastItemOrRecording()
        // Runs after playRing, so the music stream ends at the alarm's voice-broadcast volume
        // rather than the alarm-stream level that playRing copied; playRing has already saved the
        // original value.
        adjustVolume()
        audioQueue = LinkedList()
        //检测响声和播音,是否重复,构造播音次序
        //音频次序: 1 为录音优先, 否则语音合成优先
        if (mAlarmClock.broadcastOrder == 1) {
            // Order 1 queues recording, then synthesized speech, then English audio; any other
            // order puts the recording last. Only items whose flag is set are queued.
            if (hasRecording) audioQueue.add(Pair("录音", broadcastRepeatCount))
            if (hasBroadcastItem) audioQueue.add(Pair("语音合成", broadcastRepeatCount))
            if (hasEnglishBroadcast) audioQueue.add(Pair("新东方英语", broadcastRepeatCount))
        } else {
            if (hasBroadcastItem) audioQueue.add(Pair("语音合成", broadcastRepeatCount))
            if (hasEnglishBroadcast) audioQueue.add(Pair("新东方英语", broadcastRepeatCount))
            if (hasRecording) audioQueue.add(Pair("录音", broadcastRepeatCount))
        }
        // Starts the chain; every later step comes from a completion callback or a failure path
        // calling playNextAudio again.
        playNextAudio()
    }
    // 递归调用，直到播放完所有元素
    fun playNextAudio() {
        // Takes one item, starts it, and re-enqueues it at the tail if plays remain, so items
        // alternate in turns. With count 2 and queue [rec 2, tts 2]: play rec and queue rec 1,
        // giving [tts 2, rec 1]; then play tts and queue tts 1; then rec and tts each play once
        // more and are dropped. A count of 0 is re-added as 0 each time. An empty queue just
        // returns.
        if (audioQueue.isNotEmpty()) {
            // This local count shadows the field of the same name; only the per-item count is used
            // here.
            val (type, broadcastRepeatCount) = audioQueue.poll()
            when (type) {
                "录音" -> playRecording()
                "语音合成" -> playBroadcastItem()
                "新东方英语" -> playEnglishAudio()
            }
            if (broadcastRepeatCount > 1 || broadcastRepeatCount == 0) {
                // Example: 3 becomes 2, and 0 stays 0, so a zero-count item cycles for as long as
                // the screen lives.
                var updatedRepeatCount = if (broadcastRepeatCount > 0) broadcastRepeatCount - 1 else 0
                audioQueue.add(Pair(type, updatedRepeatCount)) // 将更新后的音频项再次加入队列
            }
        }
    }
    // region 播放音频相关
    fun playEnglishAudio() {
        try {
            // A new player is made on each call and assigned to the field, so onDestroy can stop
            // only the player held most recently.
            multiAudioPlayer = MultiAudioPlayer(this)
            // 处理播放与完成回调的辅助函数
            fun handleAudioCompletion(url: String) {
                multiAudioPlayer.play(url)
                multiAudioPlayer.setOnCompletionListener(url) { playNextAudio() }
            }
            if (englishUrl.isEmpty()) {
                // Offline with no cached URL: the item is skipped at once so the rest of the queue
                // still plays.
                if (!NetworkUtils.isConnected()) {
                    playNextAudio()
                    return
                }
                // 网络请求获取新东方口语
                val mAudioQueryParams = HashMap<String, String>().apply {
                    put("page", "1")
                }
                mAudioAlarmConfViewModel.getEnglishAudioList(mAudioQueryParams, {}) { response ->
                    response?.let {
                        val list = it.list
                        if (!list.isNullOrEmpty()) {
                            // Picks a random entry from page 1 of the list and caches its URL in
                            // englishUrl, so later rounds of this item play the same clip.
                            list[Random.nextInt(list.size)].fileUrl?.let { url ->
                                englishUrl = url
                                handleAudioCompletion(englishUrl)
                            }
                        }
                    }
                }
            } else {
                handleAudioCompletion(englishUrl)
            }
        } catch (e: Exception) {
            Log.e("playEnglishAudio", e.message.toString())
        }
    }

    /**
     * Plays the file at recordPath and advances the queue when it finishes; if playback throws, it
     * advances at once instead.
     */
    private fun playRecording() {
        // 播放录音
        try{
            multiAudioPlayer = MultiAudioPlayer(this)
            multiAudioPlayer.play(mAlarmClock.recordPath)
            multiAudioPlayer.setOnCompletionListener(mAlarmClock.recordPath) {
                playNextAudio() // 录音播放完成后，播放下一项
            }

        }catch (e:Exception){
            e.printStackTrace()
            playNextAudio() // 录音无法播放时，播放下一项
        }

    }

    private fun playBroadcastItem() {
        // 播放播音项
        if (!NetworkUtils.isConnected()) {
            hasBroadcastItem = false
            playNextAudio()
            return
        }
        // The stored expiry is in epoch seconds, hence the division of currentTimeMillis by 1000;
        // a stored 0 counts as no token.
        if (DataManger.getInstance().getAliTtsTokenExpireTime() != 0L
            && DataManger.getInstance().getAliTtsTokenExpireTime() > System.currentTimeMillis() / 1000)
        {    // 阿里云Token未过期
            try { playAliTts() }
            catch (e: Exception) {hasBroadcastItem=false; Log.e("当前报错",""+ (e.message ?: return)) }
        }
        else { // 阿里云Token已过期
            // 网络请求获取阿里云TTS
            val mAudioQueryParams = HashMap<String, String>()
            // On a token whose expiry is still in the future, both the expiry and the id are
            // cached in DataManger before playAliTts reads the token back from there.
            mAudioAlarmConfViewModel.getAliTtsToken(mAudioQueryParams, {}) {
                if (it != null && it.expireTime!! > System.currentTimeMillis() / 1000) {
                    // 正确获取 Token 后更新缓存
                    DataManger.getInstance().aliTtsTokenExpireTime = it.expireTime
                    DataManger.getInstance().aliTtsToken = it.id
                    try { playAliTts() }
                    catch (e: Exception) {Log.e("当前报错",""+ (e.message ?: return@getAliTtsToken)) }
                }
            }
        }
    }
    // endregion

    /**
     * 创建通知
     */
    private fun createNotificationForHigh() {
        //预览模式下不创建
        if (isPreview) {
            return
        }

        // Id 12 and channel "12" are the values every dismissal path uses when it cancels this
        // notification.
        var notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        //点击通知打开界面
        val goIntent = Intent(this, MainActivity::class.java)
        //携带标记,打开正在闹钟界面
        goIntent.action = "OPEN_CLOCKING_PAGE"
        //关闭闹钟广播接收器
        val closeIntent = Intent(this, NotificationActionReceiver::class.java)
        // The receiver gets the alarm uid and repeat type, so the notification action can close
        // this alarm without opening the screen.
        closeIntent.action = "CLOSE_ALARM_CLOCK"
        closeIntent.putExtra("closeClockUid", mAlarmClock.uid as Serializable?)
        closeIntent.putExtra("closeClockRepeatType", mAlarmClock.repeatType)
        val goPendingIntent = PendingIntent.getActivity(
            this, 0, goIntent, PendingIntent.FLAG_MUTABLE
        )
        // A random request code in 1..999999 keeps this broadcast PendingIntent from matching one
        // made by an earlier ring.
        val closePendingIntent = PendingIntent.getBroadcast(
            this, Random.nextInt(1, 1000000), closeIntent,
            PendingIntent.FLAG_MUTABLE
        )
        //创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O onward; creating one with an existing id again
            // leaves the channel in place.
            val channel = NotificationChannel(
                "12",
                "闹钟提醒",
                NotificationManager.IMPORTANCE_HIGH
            );
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        val calendar = Calendar.getInstance()
        // The shown time is the last recorded alarm start, not the current time, zero-padded, e.g.
        // 7:05 becomes "07:05".
        calendar.timeInMillis = WeacStatus.sLastStartTime
        val h = String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
        val m = String.format("%02d", calendar[Calendar.MINUTE])

        var closeBtnText = "关闭一次"
        // One-off alarms get a plain close label; repeating alarms get a label that closes only
        // this occurrence.
        if (mAlarmClock.repeatType == RepeatOptions.ONLY_ONCE) {
            closeBtnText = "关闭"
        }
        //创建一个普通样式的通知内容对象
        val builder = NotificationCompat.Builder(
            this,
            "12"
        )   // 内容标题
            .setContentTitle("通知")                            // 内容
            .setContentText("闹钟：$h:$m" + "闹钟")         // 通知图标
            .setSmallIcon(R.mipmap.icon_nzds_logo)         // 内容图标
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.icon_nzds_logo
                )
            )       // 设置允许自动取消
            .setAutoCancel(true)       // 设置数目
            .setNumber(999)         // 设置关闭一次
            .addAction(R.mipmap.icon_nzds_logo, closeBtnText, closePendingIntent)
            .setContentIntent(goPendingIntent)         // 设置分类消息
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)

        // 发送通知
        notificationManager.notify(12, builder.build());
    }

    /**
     * 显示当前日期
     */
    private fun showCurrentDate() {
        //获取当前系统时间
        val currentTime = Date()
        //设置格式
        val formattedDate =
            SimpleDateFormat("M月d日 EEEE", Locale("zh", "CN")).format(currentTime)

        // Uses a fixed Chinese locale, so the date reads with month, day and weekday in Chinese
        // whatever the device language.
        findViewById<TextView>(R.id.ontime_date).text = formattedDate
    }

    /**
     * 播放铃声
     */
    private fun playRing() {
        // The music volume is saved here before the first change; adjustVolume and onDestroy both
        // depend on it being captured first.
        mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        //记录原有的音量
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The music stream takes the alarm stream's current level; onDestroy gives its own back.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM), 0)
        //若铃声为系统默认铃声或为空
        if (mAlarmClock.ringtonePath == "ringtone_url" || TextUtils.isEmpty(
                mAlarmClock.ringtonePath
            )
        ) {
            // "ringtone_url" or an empty path plays the bundled default ring; the last argument
            // passes vibrationEnabled.
            if (mAlarmClock.vibrationEnabled) {
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this).playRaw(
                    R.raw.ring_weac_alarm_clock_default, true, true
                )
            } else {
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this).playRaw(
                    R.raw.ring_weac_alarm_clock_default, true, false
                )
            }
            //静音铃声
        } else if (mAlarmClock.ringtonePath == "no_ringtone_url") {
            //只震动
            if (mAlarmClock.vibrationEnabled) {
                //先结束了音频
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this).stop();
                // "no_ringtone_url" means silent: any playing audio is stopped, and the phone
                // vibrates only if vibration is on.
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this).vibrate()
            } else {  //完全静音
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this).stop()
            }
        } else {
            //播放自定义铃声
            if (mAlarmClock.vibrationEnabled) {
                // Any other path is treated as a custom ringtone file and is played with the same
                // looping and vibration arguments as the default.
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this)
                    .play(mAlarmClock.ringtonePath, true, true)
            } else {
                com.briretra.baseproject.utils.AudioPlayer.getInstance(this)
                    .play(mAlarmClock.ringtonePath, true, false)
            }
        }
    }

    /**
     * 点击小睡
     */
    private fun onClickNapButton() {
        // Preview just closes, with no snooze scheduled and no notification change.
        if (isPreview) {
            finishActivity()
            return
        }
        // With snoozes left it schedules one; otherwise the notification is cleared, since no
        // further ring will follow.
        if (mNapTimesRan != mNapTimes) {
            nap()
        } else {
            var notificationManager: NotificationManagerCompat =
                NotificationManagerCompat.from(this)
            notificationManager.cancel(12)
        }
        // finishActivity sets mIsOnclick, so onDestroy will not call nap() a second time.
        finishActivity()
    }

    /**
     * 进行小睡
     */
    private fun nap() {
        // Callers include onClickNapButton and onDestroy; the count check below stops scheduling
        // once ringIntervalCount snoozes have run.
        if (isPreview) {
            return
        }
        if (mNapTimesRan != mNapTimes) {
            mNapTimesRan += 1
            LogUtil.d("已执行小睡次数：$mNapTimesRan")
            // 设置定时器
            val nowIntent = Intent(this, AlarmClockBroadcast::class.java)
            //携带闹钟信息
            nowIntent.putExtra("alarm_clock", GsonUtil.toJson(mAlarmClock))
            //已执行次数
            nowIntent.putExtra("nap_ran_times", mNapTimesRan)
            // Request code is the negated alarm uid with FLAG_UPDATE_CURRENT, so a later snooze of
            // the same alarm replaces this pending broadcast rather than adding a second one.
            val nowPendingIntent = PendingIntent.getBroadcast(
                this,
                -mAlarmClock.uid!!,
                nowIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val nowManager = getSystemService(ALARM_SERVICE) as AlarmManager
            // The interval is in minutes, e.g. 5 gives 5*60*1000 = 300000 ms from now.
            val nowTime = System.currentTimeMillis() + mNapInterval * 60 * 1000
            LogUtil.i("小睡间隔:$mNapInterval" + "分钟")
            // setExact with RTC_WAKEUP fires at the wall-clock time even if the device is asleep.
            nowManager.setExact(
                AlarmManager.RTC_WAKEUP,
                nowTime, nowPendingIntent
            )
        } else {
            var notificationManager: NotificationManagerCompat =
                NotificationManagerCompat.from(this)
            notificationManager.cancel(12)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Volume and power keys act as the nap button; all other keys take the normal path.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_POWER -> {
                onClickNapButton()
                return true
            }
            else -> {
                return super.dispatchKeyEvent(event)
            }
        }
    }

    /**
     * 判断是否有语音播报项及录音
     */
    private fun hasBroadcastItemOrRecording(){
        //录音不为空 则需要播放录音
        if(mAlarmClock.recordPath.isNotEmpty()){
            // A non-empty recordPath is enough to queue the recording; the file itself is not
            // checked here.
            hasRecording = true
        }
        //语音不为空 则需要播放语音
        if(mAlarmClock.broadcastItem.isNotEmpty()){
            // The stored JSON maps item labels to selection flags; the speech flag is set only
            // when at least one selected item produced text.
            speechText = generateSpeechText(ClockUtils.convertJsonToMap(mAlarmClock.broadcastItem))
            if(speechText.isNotEmpty()){
                hasBroadcastItem = true
            }
        }
    }
    private fun playAliTts() {
        val mToken = DataManger.getInstance().aliTtsToken
        // Does nothing when the speech flag was cleared or no token is cached, and in that case no
        // later queue step is triggered from here.
        if (hasBroadcastItem) {
            if (mToken.isNotEmpty()) {
                try {
                    // The first round configures the shared AliyunTtsUtil with voice, speed and
                    // token, then synthesizes the text.
                    if (hasBroadcastRepeatCount == 1) {
                        // 首次播报进行语音合成
                        ttsUtil = AliyunTtsUtil.getInstance(this)
                        ttsUtil.setBroadcastSoundParam(mAlarmClock.soundType)
                        ttsUtil.setSpeechRate(mAlarmClock.voiceBroadcastSpeed)
                        ttsUtil.setToken(mToken)
                        mAudioPlayerCallback = object : AudioPlayerCallback{
                            override fun playStart() { Log.i(TAG, "start play") }
                            // After each synthesized playback it waits one second, raises the
                            // round counter so later rounds take the local-file path, and advances
                            // the queue; nothing runs once the activity is destroyed.
                            override fun playOver() {
                                Log.i(TAG, "play over")
                                if (isDestroyed) return
                                playNextHandler.postDelayed({
                                    hasBroadcastRepeatCount+=1 //调用标记+1
                                    playNextAudio()
                                }, 1000)
                            }
                        }
                        ttsUtil.setAudioPlayerCallback(mAudioPlayerCallback)
                        ttsUtil.ttsSynthesis(speechText);
                    } else {
                        // 多次播音逻辑
                        playLocalTts()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    /**
     * Replays the PCM file at FileUtils.getFileRoot()/tts.pcm through a fresh AudioPlayer,
     * advancing the queue one second after playback ends; a missing file or a read error returns
     * without advancing.
     */
    fun playLocalTts(){
        try {
            var audioPlayerCallback = object : AudioPlayerCallback {
                override fun playStart() {
                    Log.i(TAG, "start play")
                }

                override fun playOver() {
                    Log.i(TAG, "play over")
                    if (isDestroyed) return
                    playNextHandler.postDelayed({
                        playNextAudio()
                    }, 1000)
                }
            }
            mAudioTrack = AudioPlayer(audioPlayerCallback)
            val file = File("${FileUtils.getFileRoot()}/tts.pcm")
            if (!file.exists()) {
                Log.e(TAG, "File does not exist!")
                return
            }
            FileInputStream(file).use { inputStream ->
                val fileData = ByteArray(inputStream.available())
                inputStream.read(fileData)
                mAudioTrack.setAudioData(fileData)
            }
        } catch (e: Exception) {
           e.printStackTrace()
           return
        }

        // isFinishSend(true) follows play(), once the full buffer has been handed over.
        try { mAudioTrack.play()
            mAudioTrack.isFinishSend(true)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据选中的播报项生成语音播报文本
     */
    fun generateSpeechText(map: Map<String, Boolean>): String {
        val calendar = Calendar.getInstance()
        val textBuilder = StringBuilder()
        // Items are checked in this fixed order, whatever order the map is in; map keys must equal
        // these resource strings, or the item is ignored.
        val items = listOf(
            getString(R.string.broadcast_item_time),
            getString(R.string.broadcast_item_solar),
            getString(R.string.broadcast_item_lunar),
            getString(R.string.broadcast_item_week),
            getString(R.string.broadcast_item_customize),
            getString(R.string.broadcast_item_english)
        )
        for (item in items) {
            if (map[item] == true) {
                when (item) {
                    getString(R.string.broadcast_item_time) -> {
                        val hour = calendar.get(Calendar.HOUR_OF_DAY)
                        // Hour ranges pick the period word: 0–11 morning, 12–13 noon, 14–18
                        // afternoon, 19–23 evening; e.g. 13:30 gives noon.
                        val period = when (hour) {
                            in 0 until 12 -> "上午"
                            in 12 until 14 -> "中午"
                            in 14 until 19 -> "下午"
                            else -> "晚上"
                        }
                        val timeFormat = SimpleDateFormat("HH点mm分", Locale.CHINA)
                        textBuilder.append("现在是 $period ${timeFormat.format(calendar.time)}。 ")
                    }
                    getString(R.string.broadcast_item_solar) -> {
                        textBuilder.append(SimpleDateFormat("今天是 yyyy年MM月dd日。 ", Locale.CHINA).format(calendar.time))
                    }
                    getString(R.string.broadcast_item_lunar) -> {
                        textBuilder.append("农历" + getChineseLunarDate() + "。 ")
                    }
                    getString(R.string.broadcast_item_week) -> {
                        val weekFormat = SimpleDateFormat("EEEE", Locale.CHINA)
                        val week = weekFormat.format(calendar.time)
                        // The weekday prefix is stripped and then added back, so the text carries
                        // it exactly once whether or not the formatted name already has it.
                        textBuilder.append("星期" + week.replace("星期", "") + "。 ")
                    }
                    getString(R.string.broadcast_item_customize) -> {
                        textBuilder.append("${mAlarmClock.customBroadcastContent}。 ")
                    }
                    // English adds no text; it only sets the flag that queues the English audio,
                    // so speechText can stay empty while English still plays.
                    getString(R.string.broadcast_item_english) -> {
                        // 英语播报单独加入播放队列
                        hasEnglishBroadcast = true
                    }
                }
            }
        }
        return textBuilder.toString()
    }

    /**
     * 获取当天的农历日期
     */
    fun getChineseLunarDate(): String {
        // Calendar months start at 0, so one is added before the lunar conversion, e.g. March (2)
        // is passed as 3.
        val lunarCalender = LunarCalender()
        val calendar = Calendar.getInstance()
        return lunarCalender.getLunarString(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        ).toString()
    }

    /**
     * 调整系统音量以匹配设定的闹钟音量。
     */
    private fun adjustVolume() {
        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            // 获取设备支持的最大音量值
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            // The alarm's broadcast volume is applied to the music stream as a raw stream level.
            var targetVolume = mAlarmClock.voiceBroadcastVolume

            // 如果目标音量为0，改为最小值1，避免真正设置音量为0
            if (targetVolume == 0) {
                println("Warning: Target volume is 0, adjusting to a minimal value instead.")
                // A stored 0 becomes 1, so spoken items are never fully muted.
                targetVolume = 1
            }

            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                targetVolume,
                0
            )
        } catch (e: Exception) {
            println("Error adjusting volume: ${e.message}")
        }
    }


    /**
     * 关闭方式已经启动 摇一摇
     */
    private var shakeHelper: ShakeHelper? = null
    /**
     * Clicking close again builds a new helper, so the earlier one is paused before being
     * replaced.
     */
    private fun registerShake() {
        // A helper from an earlier tap on close stops listening before the new one starts.
        shakeHelper?.pause()
        shakeHelper = ShakeHelper(this).apply {
            setOnShakeListener(object : ShakeHelper.OnShakeListener {
                // Per-listener count, so it restarts at 0 whenever registerShake creates a new
                // helper.
                private var shakeCount = 0
                override fun onShake() {
                    //设置次数
                    shakeCount++
                    ToastUtils.showShort("剩余次数：${mAlarmClock.shakeCount - shakeCount} 次")
                    // The count is padded to two digits for the two counter views, e.g. 7 gives
                    // "07", shown as 0 and 7.
                    val str = String.format("%02d", shakeCount)
                    val number1 = str[0]
                    val number2 = str[1]
                    //设置次数
                    findViewById<TextView>(R.id.shake_number1).text = number1.toString()
                    findViewById<TextView>(R.id.shake_number2).text = number2.toString()

                    // Dismissal needs exactly shakeCount shakes; reaching it clears the
                    // notification and marks the close as deliberate.
                    if (shakeCount == mAlarmClock.shakeCount) {
                        NotificationManagerCompat.from(this@ClockOntimeActivity).cancel(12)
                        finishActivity()
                    }
                }
            })
        }
        shakeHelper?.resume()
    }

    override fun onResume() {
        super.onResume()
        // Shake listening follows the activity lifecycle, pausing in onPause and resuming here.
        shakeHelper?.resume()
    }

    override fun onPause() {
        super.onPause()
        shakeHelper?.pause()
    }

    /**
     * Digits typed so far on the keypad; OK parses it, and DEL removes its last character.
     */
    var mathCalculationsResult: String = ""
    private var currentQuestion: String = ""
    private var currentAnswer: Int = 0

    /**
     * 初始化数学计算题目和数字键盘
     */
    private fun initKeyboard() {
        // 数字
        var numberKeys = Constants.NUMBER_KEYS

        // 当前数学题目
        var p = generateMathQuestion(mAlarmClock.mathQuestionLevel)
        currentQuestion = p.first
        // The expected answer is stored beside the question text so the OK key can compare without
        // recomputing.
        currentAnswer = p.second
        findViewById<TextView>(R.id.math_calculations_title).text = currentQuestion

        // 设置RecyclerView
        findViewById<RecyclerView>(R.id.rv_number_keys).layoutManager = GridLayoutManager(this, 3)
        val adapter = NumberKeysAdapter(numberKeys)

        findViewById<RecyclerView>(R.id.rv_number_keys).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            // 获取当前点击的元素
            val item = numberKeys[position]
            if(item == "OK"){
                if(mathCalculationsResult.isNotEmpty()) { // 校验输入是否正确数学答案 正确关闭闹钟
                    // Non-numeric or overflowing input parses to null and so counts as wrong; an
                    // empty entry makes OK do nothing.
                    if (mathCalculationsResult.toIntOrNull() == currentAnswer){
                        ToastUtils.showShort("输入结果正确！")
                        NotificationManagerCompat.from(this).cancel(12)
                        finishActivity()
                    }else{
                        ToastUtils.showShort("输入结果错误,请重新输入！")
                    }
                }
            }else if(item == "DEL"){
                val s = findViewById<TextView>(R.id.math_calculations_result).text
                // DEL checks the shown text, not the string, before cutting the last character.
                if(s.isNotEmpty()){
                    // 删除结果值
                    mathCalculationsResult = mathCalculationsResult.substring(0,mathCalculationsResult.length-1)
                    findViewById<TextView>(R.id.math_calculations_result).text = mathCalculationsResult
                }
            }else{
                mathCalculationsResult = mathCalculationsResult + item
                findViewById<TextView>(R.id.math_calculations_result).text = mathCalculationsResult
            }
        }
    }

    private fun generateMathQuestion(difficultyLevel: Int): Pair<String, Int> {
        // Any unknown level falls back to the easy question.
        return when (difficultyLevel) {
            ClockInfoData.LEVEL_EASY -> generateEasyQuestion()
            ClockInfoData.LEVEL_MIDDLE -> generateMiddleQuestion()
            ClockInfoData.LEVEL_HARD -> generateHardQuestion()
            else -> generateEasyQuestion()
        }
    }

    private fun generateEasyQuestion(): Pair<String, Int> {
        // nextInt's upper bound is exclusive, so both numbers are 1–9 and the sum is 2–18.
        val a = Random.nextInt(1, 10)
        val b = Random.nextInt(1, 10)
        val question = "$a + $b"
        val answer = a + b
        return Pair(question, answer)
    }

    private fun generateMiddleQuestion(): Pair<String, Int> {
        // Two numbers of 10–99 each, so the sum is 20–198.
        val a = Random.nextInt(10, 100)
        val b = Random.nextInt(10, 100)
        val question = "$a + $b"
        val answer = a + b
        return Pair(question, answer)
    }

    private fun generateHardQuestion(): Pair<String, Int> {
        // Three numbers of 10–99 each, so the sum is 30–297.
        val a = Random.nextInt(10, 100)
        val b = Random.nextInt(10, 100)
        val c = Random.nextInt(10, 100)
        val question = "$a + $b + $c"
        val answer = a + b + c
        return Pair(question, answer)
    }


    /**
     * 关闭当前Activity并取消其过渡动画
     *
     * 先将mIsOnclick设置为true，然后调用finish()方法来关闭当前Activity，
     * 最后通过overridePendingTransition(0, 0)关闭过渡动画。
     */
    fun finishActivity() {
        // 设置标志位，表示用户已经点击过关闭按钮或选项
        mIsOnclick = true
        // 关闭当前Activity
        finish()
        // 不使用过渡动画
        overridePendingTransition(0, 0)
    }

    /**
     * Any destruction without finishActivity, outside preview, schedules a snooze, so the alarm
     * rings again later.
     */
    override fun onDestroy() {
        super.onDestroy()
        mIsRun = false
        if (!mIsOnclick) {
            if (!isPreview) {
                nap()
            }
        }
        // Only the last live instance stops the shared ringtone; the count is lowered afterwards.
        if (WeacStatus.sActivityNumber <= 1) {
            com.briretra.baseproject.utils.AudioPlayer.getInstance(this).stop()
        }
        WeacStatus.sActivityNumber -= 1
        // 移除Handler中的所有消息
        mShowTimeHandler.removeCallbacksAndMessages(null)
        // 停止所有音频
        playNextHandler.removeCallbacksAndMessages(null)
        // Lateinit players are checked first, because they exist only if that kind of audio was
        // started.
        if (::multiAudioPlayer.isInitialized) {
            multiAudioPlayer.stopAll()
        }
        AliyunTtsUtil.getInstance(this).destroy()
        if (::mAudioTrack.isInitialized) {
            mAudioTrack.releaseAudioTrack()
        }
        // Restores the music volume saved in playRing, undoing both playRing's and adjustVolume's
        // changes.
        if (::mAudioManager.isInitialized) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0)
        }
    }

    /**
     * When the shake or math panel is showing, back returns to the sliding view instead of leaving
     * the screen.
     */
    override fun onBackPressed() {
        // 关闭方式界面显示时，返回滑动关闭界面
        if (findViewById<RelativeLayout>(R.id.my_sliding_view).visibility == View.GONE) {
            findViewById<RelativeLayout>(R.id.my_sliding_view).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.ly_math_calculations).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ly_usage_count).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Holds the activity only weakly, so queued time messages do not keep it alive.
     */
    class ShowTimeHandler(context: Context) : Handler(Looper.getMainLooper()) {
        private val UPDATE_TIME = 1

        private val mWeakReference: WeakReference<Context> = WeakReference(context)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val clockOntimeActivity: ClockOntimeActivity = mWeakReference.get() as ClockOntimeActivity
            // Writes the new time and caches the shown text, so TimeUpdateThread stops posting
            // until the minute changes again.
            if (msg.what == UPDATE_TIME) {
                clockOntimeActivity.mTimeTv.setText(msg.obj.toString())
                clockOntimeActivity.mCurrentTimeDisplay =
                    clockOntimeActivity.mTimeTv.getText().toString()
            }
        }
    }

    private inner class TimeUpdateThread : Runnable {
        /**
         * Ring length in one-second ticks: ringDuration multiplied by 60, e.g. 5 gives 300 ticks.
         */
        private val TIME: Int = 60 * mAlarmClock.ringDuration
        private var startedTime = 0
        override fun run() {
            while (mIsRun) {
                try {
                    // At timeout, an alarm with snoozes configured goes through the nap path and
                    // the thread ends; otherwise the activity is finished and the loop runs until
                    // onDestroy clears mIsRun.
                    if (startedTime == TIME) {
                        if (mAlarmClock.ringIntervalCount > 0) {
                            onClickNapButton()
                            return
                        } else {
                            finishActivity()
                        }
                    }
                    Thread.sleep(1000)
                    startedTime++
                    val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val format: String = timeFormat.format(System.currentTimeMillis())
                    if (mCurrentTimeDisplay != format) {
                        val message = mShowTimeHandler.obtainMessage(UPDATE_TIME, format)
                        mShowTimeHandler.sendMessage(message)
                    }
                } catch (e: InterruptedException) {
                    LogUtil.e("run方法出现错误：$e")
                } catch (e: NullPointerException) {
                    LogUtil.e("run方法出现错误：$e")
                }
            }
        }
    }
}
