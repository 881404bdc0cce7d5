/*
 * Drives audio recording as a process-wide singleton: it picks an output file and format, starts
 * and stops RecordService, counts elapsed seconds with a Timer, and registers finished files as
 * AudioBean records. Control enters through the public methods or through messages on mHandler
 * (codes 0, 22, 23 and RECORD_CURRENT_VOLUME), which outside code can post via getHandler to
 * start, fail, save or poll volume. The static mCurrentState and the isRecord flag are shared
 * state that gate volume polling and timer ticks. UI and progress changes go out as EventBus
 * EventMessage codes, notification updates and toasts.
 */
package com.briretra.clock.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.blankj.utilcode.util.LogUtils;
import com.czt.mp3recorder.IRecorder;
import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.clock.DataManger;
import com.briretra.clock.R;
import com.briretra.clock.app.MyApplication;
import com.briretra.clock.bean.AudioBean;
import com.briretra.clock.bean.EventMessage;
import com.briretra.clock.broadcast.RecordNotification;
import com.briretra.clock.service.RecordService;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RecordHelper {


    /**
     * Created with Handler(Callback), so it is tied to the Looper of the thread that first calls
     * getInstance; every delayed post in this class runs on that thread.
     */
    private Handler mHandler;
    private static final int RECORD_BLUETOOTH_START = 0;
    /**
     * Public message code: the first sender puts an IRecorder in msg.obj, then the handler
     * re-posts this code to itself every 20 ms while recording, publishing the volume as event 89.
     */
    public static final int RECORD_CURRENT_VOLUME = 1001;

    private String mFileName , mRealName , mFilePath , mVolumePath ;
    private String mCreateTime ;
    public interface OnAudioCallBack{
        void onCompleted() ;
        void onError();
    }

    private final int mMinDuration = 60 ;
    private int mSubTime, mNextTime ;
    private int mOriFormat , mOriHz ;
    private int mFormatType ;

    private int mSubsectionCount = 1 ;
    /**
     * -1 marks a fresh recording; each timer tick pre-increments it, so the first tick shows 0
     * seconds. realStartRecord tests for -1 to decide whether to send the record-UI event.
     */
    private int recorderSecondsElapsed = -1;
    private boolean isRecordFromCall = false ;
    private boolean isResumeRecord = false ;

    /**
     * Created once and reused; acquire() is called without a timeout, so the lock is held until
     * releaseWakeLock.
     */
    private PowerManager.WakeLock mWklk ; // 解决锁屏录音问题
    private IRecorder mRecorder ;
    private Activity mActivity ;
    private boolean isNeedSave = true ;
    private boolean isSubsection = false ;
    private boolean isRecord = false ;

    private Timer mTimer;

    // 录音状态：1录音中，2录音结束，3暂停
    public static final int RECORD_STATE_RECORDING = 1 , RECORD_STATE_STOP = 2 , RECORD_STATE_PAUSE = 3 ;
    /**
     * Static and public, so all callers see one state; the volume loop stops re-posting as soon as
     * this leaves RECORD_STATE_RECORDING.
     */
    public static int mCurrentState = RECORD_STATE_STOP ;

    private RecordHelper(){
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what){
                    case RECORD_BLUETOOTH_START:
                        realStartRecord();
                        break ;
                    case 22:
                        recordError();
                        break ;
                    case 23:
                        handleRecordFile();
                        break ;
                    case RECORD_CURRENT_VOLUME:

                        // Only the first message must carry the recorder; later self-posted empty
                        // messages reuse the stored one until stopRecord sets it to null.
                        if (mRecorder == null){
                            mRecorder = (IRecorder) msg.obj;
                        }

                        if (mRecorder != null && mCurrentState == RECORD_STATE_RECORDING){
                            mHandler.sendEmptyMessageDelayed(RECORD_CURRENT_VOLUME,20);

                            EventMessage message = new EventMessage(89);
                            message.setRecordVolume( mRecorder != null ? mRecorder.getRecordVolume() : 0);
                            EventBus.getDefault().post(message);
                        }

                        break ;
                }

                return false;
            }
        });
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call,
     * without explicit locking.
     */
    private static class RecordHelperInstance {
        private static final RecordHelper INSTANCE = new RecordHelper() ;
    }

    public static RecordHelper getInstance(){
        return RecordHelperInstance.INSTANCE ;
    }

    // 开始录音
    private void realStartRecord(){


        // Falls back to the foreground activity; if there is none, the start is aborted with a
        // toast before any state changes.
        if (mActivity == null){
            mActivity = AppManager.getAppManager().currentActivity() ;
        }

        if (mActivity == null){
            ToastUtil.s(MyApplication.getInstance().getString(R.string.toast_record_fail_context));
            return ;
        }

        if (!DataManger.getInstance().isVip()){
            DataManger.getInstance().setRecordSource(1001);
        }

        if (!checkCreateDir()){
            ToastUtil.s(mActivity.getString(R.string.toast_file_create_fail));
            return ;
        }

        // Order matters: initSubTime resets recorderSecondsElapsed, which the check below reads to
        // tell a fresh start from a continued segment.
        initSubTime();
        mFormatType = createNewRecordPath(); // 创建新的录音文件
        if (recorderSecondsElapsed == -1){ // 非暂停继续
            // 区分录音的ui
            resolveRecordUI();
        }

        // A path is stored only when none is stored yet, so an earlier unfinished recording's path
        // is kept; saveAudio, saveOldAudio and cancelRecord clear it.
        String oldPath = DataManger.getInstance().loadRecordPath();
        LogUtils.e("返回结果,旧路径：" + oldPath);
        if (TextUtil.isEmpty(oldPath)){
            DataManger.getInstance().saveRecordPath(mFilePath);

        }

        unLockScreen() ;

        chooseRecordService();

        isRecord = true ;
        mCurrentState = RECORD_STATE_RECORDING ;
    }

    /**
     * Returns false only when the first mkdirs fails and, after the external files directory is
     * re-initialised, the new path is still missing and its mkdirs also fails; if the new path
     * already exists it returns true.
     */
    private boolean checkCreateDir() {
        String outDirPath = FileUtils.getAppLocalPath();

        File mOutDir = new File(outDirPath);
        LogUtils.e("文件路径="+mOutDir.getPath());
        if (!mOutDir.exists()) {
            if (!mOutDir.mkdirs()){
                FileUtils.initCreateExternalFilesDir(MyApplication.getInstance());
                // 文件夹创建失败
                mOutDir = new File(FileUtils.getAppLocalPath());
                if (!mOutDir.exists()) return mOutDir.mkdirs();
            }
        }

        return true;
    }

    private void chooseRecordService() {
        //开始录音
        RecordService.startRecord(mActivity, mFilePath, mFormatType);
    }


    // 锁屏录音问题
    private void unLockScreen() {
        if (mWklk == null){
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            mWklk = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cn");
        }
        mWklk.acquire();
    }

    public void releaseWakeLock(){
        if (mWklk != null){
            mWklk.release();
            mWklk = null ;
        }
    }

    /**
     * Example with mSubTime 60: on the first call mNextTime becomes 61 and the counter stays -1;
     * after subsectionRecord moves mNextTime to 121, the next call sets the counter to 121 - 60 -
     * 1 = 60, so the timer carries on from 60.
     */
    private void initSubTime() {
        recorderSecondsElapsed = -1 ;
            if (mSubTime > 0){
                if (mNextTime == 0){
                    mNextTime = mSubTime + 1;
                }else {
                    recorderSecondsElapsed = mNextTime - mSubTime - 1 ;
                }
            }
    }

    /**
     * A simpler start path: names the file from the current time, stores that name without the
     * extension as the last file name, and starts the service with format 1 and an .mp3 name; it
     * leaves the helper's state fields and wake lock untouched.
     */
    public void startRecord(Activity activity){
        String  savePath = FileUtils.getAppLocalPath();
        String newFileName = DataManger.getInstance().createFileName(System.currentTimeMillis());
        DataManger.getInstance().saveLastFileName(newFileName);
        newFileName += ".mp3" ;
        savePath = new File(savePath ,newFileName).getAbsolutePath() ;
        RecordService.startRecord(activity, savePath, 1);
    }

    /**
     * Clearing the recorder and the counter means the next volume message must supply a recorder
     * again and the next start counts from -1.
     */
    public void stopRecord(){
        if (mActivity == null){
            mActivity = AppManager.getAppManager().currentActivity() ;
        }

        RecordService.stopService(mActivity);

        stopTimer();
        mCurrentState = RECORD_STATE_STOP;

        isRecord = false ;
        mOriFormat = mOriHz = 0 ;
        mRecorder = null ;
        recorderSecondsElapsed = -1 ;
    }

    public void cancelRecord(){
        // 删除刚录制的路径
        FileUtils.deleteFile(mFilePath);
        mFilePath = "";

        // 恢复继续录音（上次保存的录音文件）
        if (isResumeRecord) saveOldAudio(DataManger.getInstance().loadRecordPath());
        // 清楚暂停字样
        DataManger.getInstance().saveRecordPath("");

        resolveNormalUI();

        stopRecord();
        mCurrentState = RECORD_STATE_STOP ;
        setUpdataTimeToWindow("00:00:00");

        isRecord = false ;
        mActivity = null ;
    }

    /**
     * Only the timer and state change here; once the state is no longer RECORDING, the volume loop
     * stops at its next message. The service itself keeps running.
     */
    public void pauseRecord(){
        stopTimer();
        mCurrentState = RECORD_STATE_PAUSE ;
        resolvePauseUI();

        RecordNotification.getInstance().setPause(true);
    }

    /**
     * The timer restarts after 500 ms, but the state flips at once; it must be RECORDING before
     * the 20 ms volume message runs, or the loop would not re-arm.
     */
    public void resumeRecord(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        },500);
        mCurrentState = RECORD_STATE_RECORDING ;
        resolveContinueUI();
        mHandler.sendEmptyMessageDelayed(RECORD_CURRENT_VOLUME , 20);
    }

    /**
     * The stop is delayed by 500 ms and runs on the handler's thread.
     */
    public void recordError() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecord();
                isRecord = false ;
            }
        },500);
    }

    /**
     * Format codes 2, 3 and 4 map to .wav, .aac and .amr; any other value, such as 1, gives .mp3.
     * The file name is the timestamp in yyyyMMdd_HHmmss form, which saveOldAudio later parses back
     * into a creation time.
     */
    private int createNewRecordPath() {

        int formatType =  DataManger.getInstance().getFormatType() ;
        mFormatType = formatType ;

        String fileSubFix = ".mp3" ;
        switch (formatType){
            case 2:
                fileSubFix = ".wav" ;
                break;
            case 3:
                fileSubFix = ".aac" ;
                break ;
            case 4:
                fileSubFix = ".amr" ;
                break ;
        }

        // Re-arms saving for this new file; saveAudio clears the flag, so the same file is not
        // registered twice.
        isNeedSave = true ;
        long currentTimeMillis = changTime();
        mCreateTime = currentTimeMillis + "" ;
        mFileName = DataManger.getInstance().createFileName(currentTimeMillis) ;

        mRealName = TimeUtils.millis2String(currentTimeMillis,new SimpleDateFormat("yyyyMMdd_HHmmss")) ;
        mFilePath = FileUtils.getAppLocalPath() + mRealName + fileSubFix ;// 直接存到音频库

        return mFormatType;
    }

    /**
     * For a resumed recording nothing is saved here; otherwise the current file is registered.
     * During segmented recording the UI and displayed time are left alone so the next segment
     * continues from them.
     */
    public void handleRecordFile() {

        if (isResumeRecord){
            isProgressShow = false ;


        }else {
            saveAudio(mFilePath);
        }

        if (!isSubsection){
            resolveNormalUI();
            setUpdataTimeToWindow("00:00:00");
        }

        isRecord = false ;
        mCurrentState = RECORD_STATE_STOP;
    }

    private boolean isProgressShow = false ;

    private void delMicAndInternalPath(String oldPath, String filePath) {
        FileUtils.deleteFile(oldPath);
        FileUtils.deleteFile(filePath);
    }

    private AudioBean createRecAudioBean(File outFile
            , String filePath
            , String fileName
            , String createTime
            , int secondsElapsed
            , boolean isRecordFromCall
            , boolean mResumeRecord){

        // Duration comes from the file first; if that yields 0, the timer's seconds are used
        // instead.
        long duration = AudioPlayer.getRingDuring(filePath) ;

        if (duration == 0){
            duration = secondsElapsed * 1000 ;
        }
        // Example: no readable duration and secondsElapsed -1 gives -1000 ms, which is raised to
        // 1001.
        if (duration < 1000) duration = 1001;
        // The type is the text after the last dot, upper-cased, so .amr becomes AMR; a path with
        // no dot yields the whole path.
        String[] split = filePath.split("\\.");
        String type = split[split.length - 1] ;
        type = type.toUpperCase();
        String userId = DataManger.getInstance().getUserId();

        AudioBean recBean = new AudioBean() ;
        recBean.setFilePath(filePath);
        recBean.setTitle(isRecordFromCall ? "通话录音_"+fileName : fileName);

        recBean.setSize(outFile.length()+"");
        recBean.setUptime(System.currentTimeMillis()+"");
        recBean.setCalendar(createTime);
        recBean.setType(type);
        recBean.setUserId(userId);
        recBean.setTime_length(String.valueOf(duration));
        recBean.setHasEdit(false);
        recBean.setResumeRecord(mResumeRecord);
        return recBean;
    }


    private void saveAudio(String oringinPath) {
        if (!isNeedSave || TextUtil.isEmpty(oringinPath)) return;

        File outFile = new File(oringinPath);

        if (outFile.length() > 1024){ // 如果小于1k，那么就认为是0,就是0
            AudioBean recBean=null;

            recBean = createRecAudioBean(outFile,oringinPath,mFileName, mCreateTime,recorderSecondsElapsed,isRecordFromCall,isResumeRecord);
            LogUtils.e("音频信息："+recBean.toString());
            recBean.save();

            String localRecordUrl = recBean.getTitle();
            DataManger.getInstance().saveLastFileName(localRecordUrl);
            EventBus.getDefault().post(new EventMessage(1));

            LogUtils.e("分段.saveAudio。isSubsection=" + isSubsection +"，mNextTime=="+mNextTime);
        }else {
            FileUtil.deleteFile(outFile);
            ToastUtil.s(mActivity.getString(R.string.toast_record_fail_again));
            EventBus.getDefault().post(new EventMessage(26));
            mActivity = null;
        }

        // These resets run on both branches, so the next recording starts unflagged and any
        // further saveAudio call is ignored until createNewRecordPath re-arms isNeedSave.
        isRecordFromCall = false ;
        isResumeRecord = false ;
        isNeedSave = false ;
        DataManger.getInstance().saveRecordPath("");

        if (!TextUtil.isEmpty(mVolumePath)) {
            File file = new File(mVolumePath);
            if (file.exists()) FileUtil.deleteFile(file);
        }
    }

    // 恢复暂停
    private void saveOldAudio(String pausePath){

        if (TextUtil.isEmpty(pausePath))return ;

        File pauseFile = new File(pausePath);

        // Recovers the creation time by parsing the file name with the same yyyyMMdd_HHmmss
        // pattern createNewRecordPath uses; passing 0 seconds means a file whose duration can't be
        // read is stored as 1001 ms.
        long currentTimeMillis = TimeUtils.string2Millis(FileUtils.getFileNameFromPath(pausePath),new SimpleDateFormat("yyyyMMdd_HHmmss"));
        String createTime = currentTimeMillis + "" ;
        String fileName = DataManger.getInstance().createFileName(currentTimeMillis) ;
        // Any non-empty file is kept here, unlike the 1024-byte minimum in saveAudio.
        if (pauseFile.length() > 0){
            AudioBean recBean = createRecAudioBean(pauseFile,pausePath,fileName, createTime,0,false,isResumeRecord);
            LogUtils.e("音频信息："+recBean.toString());
            recBean.save();
            String localRecordUrl = recBean.getTitle();
            DataManger.getInstance().saveLastFileName(localRecordUrl);
        }

        DataManger.getInstance().saveRecordPath("");
    }


    /**
     * When a yyyyMMdd override is stored, the date part of the current time is replaced by it and
     * the clock time kept, giving that day at the current time; the override is cleared after one
     * use. Without one, the plain current time is returned and nothing is cleared.
     */
    private long changTime(){
        String curData = DataManger.getInstance().getCurData();

        if (TextUtil.isEmpty(curData)){
            return System.currentTimeMillis() ;
        }

        long systemTime = System.currentTimeMillis();
        String[] split = TimeUtils.millis2String(systemTime,new SimpleDateFormat("yyyyMMdd-HHmmss")).split("-") ;

        if (split.length >= 2){
            split[0] = curData ;
            systemTime = TimeUtils.string2Millis(split[0] + "-" + split[1],new SimpleDateFormat("yyyyMMdd-HHmmss")) ;
        }

        DataManger.getInstance().setCurData("");
        return systemTime ;
    }

    public Notification createNotification(){
        return RecordNotification.getInstance().createNotification();
    }

    public void cancelNotification(){
        // The 300 ms delay runs on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               RecordNotification.getInstance().cancel();
            }
        },300);
    }

    public void updataNotificationTime(String time){
        RecordNotification.getInstance().upDataTime(time);
    }

    /**
     * Calling stopTimer first keeps a single Timer; ticks start at once and repeat every 999 ms on
     * the Timer's own background thread, so updateTimer and its EventBus posts run off the handler
     * thread.
     */
    public void startTimer() {
        LogUtils.e("开始计时。。");
        stopTimer();
        isRecord = true ;
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimer();

            }
        }, 0, 999);
    }

    /**
     * Does nothing when no timer exists; mTimer is set to null because a cancelled java.util.Timer
     * can't be scheduled again, so startTimer must build a new one.
     */
    public void stopTimer(){
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ticks are ignored while isRecord is false, as after stopRecord or cancelRecord.
     */
    private void updateTimer(){
        if (isRecord){
            LogUtils.e("开始计时。。"+recorderSecondsElapsed);
            setUpdataTimeToWindow(TimeUtils.getStringTime(++recorderSecondsElapsed));
        }
    }

    /**
     * When the elapsed seconds reach mNextTime, the segment is stopped and the boundary moved on:
     * with mSubTime 60 and the count going from 1 to 2, mNextTime becomes 121, and event 24
     * announces the new count and boundary.
     */
    private void subsectionRecord(){

        LogUtils.e("分段.recorderSecondsElapsed=" + recorderSecondsElapsed +"，mNextTime=="+mNextTime);
        if (recorderSecondsElapsed == mNextTime){

            isSubsection = true ;
            stopRecord();
            LogUtils.e("分段.结束上一段");

            mSubsectionCount += 1 ;
            mNextTime = mSubTime * mSubsectionCount + 1;

            EventMessage message = new EventMessage(24);
            message.setmSubRecordCount(mSubsectionCount);
            message.setmSubRecordTime(mNextTime);
            EventBus.getDefault().post(message);
        }

    }

    public boolean isRecord(){
        return isRecord ;
    }

    public Handler getHandler(){
        return mHandler ;
    }

    /**
     * Sends the formatted time to EventBus subscribers as event 6 and to the notification.
     */
    private void setUpdataTimeToWindow(String recordTime) {

        EventMessage message = new EventMessage(6);
        message.setRecordTime(recordTime);
        EventBus.getDefault().post(message);

        getInstance().updataNotificationTime(recordTime);

    }

    /**
     * Event codes 9, 10, 11 and 12 select the recording, resumed, normal and paused UI states for
     * subscribers.
     */
    private void resolveRecordUI() {
        EventBus.getDefault().post(new EventMessage(9));
    }

    /**
     * 继续时恢复UI
     */
    private void resolveContinueUI() {
        EventBus.getDefault().post(new EventMessage(10));
    }

    /**
     * 普通状态下使用的UI
     */
    private void resolveNormalUI() {
        EventBus.getDefault().post(new EventMessage(11));
    }

    /**
     * 暂停时恢复UI
     */
    private void resolvePauseUI() {
        EventBus.getDefault().post(new EventMessage(12));
    }

}
