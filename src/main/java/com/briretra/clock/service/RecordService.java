/*
 * Runs one audio recording as a foreground service. onStartCommand shows RecordHelper's
 * notification, registers on the default EventBus, reads the path and format from the intent, then
 * builds, prepares and starts an IRecorder using settings from DataManger, and starts
 * RecordHelper's timer. Recorder messages go to the Handler owned by RecordHelper. Pause and
 * cancel arrive as EventBus events, while stopping comes through stopRecord or onDestroy, and
 * isCancel keeps onDestroy from saving a cancelled recording. The DataManger record flag is set
 * true when the recorder is built and cleared in onDestroy.
 */
package com.briretra.clock.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.czt.mp3recorder.IRecorder;
import com.czt.mp3recorder.RecordConfig;
import com.czt.mp3recorder.RecorderFactory;
import com.briretra.baseproject.utils.AppManager;
import com.briretra.clock.DataManger;
import com.briretra.clock.bean.EventMessage;
import com.briretra.clock.broadcast.RecordNotification;
import com.briretra.clock.utils.RecordHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordService extends Service {

    private String mFilePath;
    private int mFormatType;
    private Handler mHandler;
    private boolean isCancel = false;
    private boolean isStartForeground = false;

    private IRecorder mRecorder;

    /**
     * On Android O and above, startForegroundService obliges the service to call startForeground
     * soon after, which onCreate and onStartCommand both do through startNotification; any
     * exception from starting is only printed.
     */
    public static void startRecord(Activity activity, String filePath, int formatType) {
        try {
            Intent intent = new Intent(activity, RecordService.class);
            intent.putExtra("record_path", filePath);
            intent.putExtra("record_format", formatType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping the service leads to onDestroy, which stops the recorder and saves the file unless
     * the recording was cancelled.
     */
    public static void stopService(Activity activity) {
        try {
            Intent intent = new Intent(activity, RecordService.class);
            activity.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecordService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("Service.onBind");
        return new RecordBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("Service.onCreate");
        // startNotification also runs in onStartCommand; isStartForeground turns that second call
        // into a no-op.
        startNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("Service.onStartCommand..mic");
        startNotification();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The handler must be fetched before startRecord, because prepare and sendRecorderMsg both
        // hand it to the recorder pipeline.
        mHandler = RecordHelper.getInstance().getHandler();
        initDatas(intent);
        startRecord();
        // With START_STICKY a restart can deliver a null intent; initDatas swallows the resulting
        // exception and leaves the fields unchanged, so a null path ends in recordError.
        return START_STICKY;
    }

    private void startNotification() {
        if (!isStartForeground) {
            LogUtils.e("启动一次===================");
            Notification notification = RecordHelper.getInstance().createNotification();
            if (notification != null) {
                try {
                    if (AppManager.getAppManager().isAndroid13()) {
                        startForeground(RecordNotification.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);//android13 兼容
                    } else {
                        startForeground(RecordNotification.NOTIFICATION_ID, notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            } else {
                //拿不到通知时结束服务
                stopSelf();
            }
        }
        // Set even when startForeground failed or no notification was available, so later calls
        // never retry.
        isStartForeground = true;
    }

    private void initDatas(Intent intent) {
        try {
            mFilePath = intent.getStringExtra("record_path");
            // Format falls back to 1 when the extra is absent.
            mFormatType = intent.getIntExtra("record_format", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        LogUtils.e("完整路径=" + mFilePath);
        // With no path, no recorder is created and the timer is not started.
        if (mFilePath == null || mFilePath.isEmpty()) {
            RecordHelper.getInstance().recordError();
            return;
        }
        if (initAndStartRecorder()) {
            RecordHelper.getInstance().startTimer();
            LogUtils.e("分段.下一段开始");
        }
    }

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    /**
     * Returns true once startRecord returns without throwing; any exception reports an error
     * through RecordHelper and returns false, so startRecord skips the timer. The record flag set
     * first stays true on failure until onDestroy.
     */
    private boolean initAndStartRecorder() {
        try {
            DataManger.getInstance().setIsRecord(true);
            // 内录时 使用USB声卡录音模式
            boolean isUsbCardRecord = DataManger.getInstance().getRecordSource() == 1003;
            mRecorder = RecorderFactory.newRecorder(mFormatType, isUsbCardRecord);
            // The scene follows the source: a source of 1003 gives scene 1003, and any other
            // source gives 1001.
            int scene = DataManger.getInstance().getRecordSource() != 1003 ? 1001 : 1003;
            DataManger.getInstance().setRecordScene(scene);
            RecordConfig recordConfig = new RecordConfig.Builder()
                    .setMediaProjection(DataManger.getInstance().getMediaProjection())
                    .setRecordPath(mFilePath)
                    .setRecordType(DataManger.getInstance().getRecordSource())
                    .setSamplingRate(DataManger.getInstance().getHzValue())
                    .setRecordScene(scene)
                    .setBluetoothVolume(0f)
                    .create();
            mRecorder.prepare(recordConfig, mHandler);
            //正常状态能调用，不一定是录音成功了，需要查看是否有音频数据写入
            mRecorder.startRecord();
            // Passes the recorder itself to the helper's handler as a RECORD_CURRENT_VOLUME
            // message, only if it reports recording.
            sendRecorderMsg();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().recordError();
            return false;
        }
    }

    /**
     * 录音取消回调
     */
    public void recordCancel() {
        // Set before anything else so that onDestroy skips stopRecord and the file is not saved.
        isCancel = true;
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stopRecord();
            mRecorder.release();
        }
        RecordHelper.getInstance().cancelRecord();
        stopRecordService();
    }

    private void sendRecorderMsg() {
        if (mHandler != null && mRecorder != null && mRecorder.isRecording()) {
            Message message = Message.obtain();
            message.obj = mRecorder;
            message.what = RecordHelper.RECORD_CURRENT_VOLUME;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stopRecord();
            mRecorder.release();
        }
        // Saving runs even when the recorder was not recording at this point.
        handleAudioSave();
        stopRecordService();
    }

    /**
     * 录音暂停或继续
     */
    public void recordPause() {
        // Toggles on the recorder's own pause state and mirrors the change into RecordHelper so
        // both stay in step.
        if (!RecordHelper.getInstance().isRecord()) {
            return;
        }
        if (mRecorder.isPause()) {
            mRecorder.resumeRecord();
            RecordHelper.getInstance().resumeRecord();
        } else {
            mRecorder.pauseRecord();
            RecordHelper.getInstance().pauseRecord();
        }
    }

    private void handleAudioSave() {
        // Reads DataManger's format type, not mFormatType; type 4 skips handleRecordFile.
        if (DataManger.getInstance().getFormatType() != 4) {
            RecordHelper.getInstance().handleRecordFile();
        }
    }

    private void stopRecordService() {
        // On O and above this only leaves the foreground and removes the notification; the service
        // itself keeps running until it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容8.0程序至前台
            stopForeground(true);//是否移除通知
        } else {
            stopSelf();
        }
    }

    /**
     * In BACKGROUND mode, events posted from the main thread are handled on a background thread,
     * and others on the posting thread. Event types other than 7 and 8 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 7://录音取消
                recordCancel();
                break;
            case 8://录音暂停
                recordPause();
                break;
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.e("Service.onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // For a recording that was not cancelled, stopRecord runs here, which stops the recorder
        // and saves the file.
        if (!isCancel) {
            stopRecord();
            LogUtils.e("DWY:RecordService StopRecord!");
        }
        RecordHelper.getInstance().stopTimer();
        RecordHelper.getInstance().releaseWakeLock();
        // Cleared so state does not carry into the next recording.
        isCancel = false;
        DataManger.getInstance().setIsRecord(false);

        super.onDestroy();
    }

}
