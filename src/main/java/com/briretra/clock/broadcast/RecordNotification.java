/*
 * Builds, updates and removes the single ongoing notification shown while audio is recording, held
 * in one lazily created instance. createNotification must run first: it sets the manager, the
 * custom RemoteViews and the Notification that upDataTime and setPause later edit and re-post
 * under NOTIFICATION_ID. cancel removes that notification and, from API 26, its channel. The
 * remaining methods check whether notifications are enabled, using hidden platform methods through
 * reflection with a public fallback, and can open the system settings page when they are off.
 */
package com.briretra.clock.broadcast;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.LogUtils;
import com.briretra.clock.R;
import com.briretra.clock.app.MyApplication;
import com.briretra.clock.mvvm.ui.activity.AudioRecorderActivity;
import com.briretra.clock.utils.RecordHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 录音通知栏管理
 */
public class RecordNotification {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance call, and class initialization runs only once, so every call returns the same
     * object.
     */
    private static class NotificationInstance {
        private static final RecordNotification INSTANCE = new RecordNotification();
    }

    public static RecordNotification getInstance() {
        return RecordNotification.NotificationInstance.INSTANCE;
    }


    public static final String ACTION_BUTTON = "com.notification.intent.action.ButtonClick"; // 标识Action
    public static final int BUTTON_PALY_ID = 1;
    public static final int BUTTON_CANCEL_ID = 2;
    public static final int BUTTON_COMPLETE_ID = 3;
    public static final String INTENT_BUTTONID_TAG = "ButtonId"; // ButtonId标识
    public static final int NOTIFICATION_ID = 200;
    public static final String CHANNEL_ID = "com_briretra_audiorecord";
    private static final String CHANNEL_NAME = "FM_SERVICE";



    private final String contentSub = "小标题";
    private final String contentTitle = "录音通知";
    private final String contentText = "测试前台服务";

    private NotificationManager mManager;


    private RemoteViews mRemoteViews;
    /**
     * The context is fixed when the singleton is built, so all notification work uses
     * MyApplication.getInstance() rather than any caller's context.
     */
    private Context mContext = MyApplication.getInstance();
    private Notification notification;

    private boolean isPlay = false;

    private RecordNotification(){

    }

    /**
     * Each call builds a fresh RemoteViews and Notification and replaces the fields, so upDataTime
     * and setPause act on the latest ones. The content intent reopens AudioRecorderActivity;
     * FLAG_IMMUTABLE stops the PendingIntent from being altered by whoever fires it.
     */
    public Notification createNotification() {

        initCustomView();
        mManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(mContext, AudioRecorderActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        // From API 26 a notification must name a channel. Creating a channel whose ID already
        // exists does not fail, so calling this method repeatedly is allowed.
        if(Build.VERSION.SDK_INT>= 26) {

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME , NotificationManager.IMPORTANCE_DEFAULT);
            // 配置通知渠道的属性
            notificationChannel.enableLights(true);
            //设置通知出现时的闪光灯（如果 android 设备支持的话）
            notificationChannel.setShowBadge(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mManager.createNotificationChannel(notificationChannel);

            // setOnlyAlertOnce keeps the frequent re-posts from upDataTime from sounding or
            // vibrating again, and setOngoing keeps the user from swiping the notification away
            // while recording.
            notification = new Notification.Builder(mContext,CHANNEL_ID )
                    .setSmallIcon(R.mipmap.icon_nzds_logo)
                    .setOnlyAlertOnce(true)
                    .setTicker(mContext.getString(R.string.toast_audio_record_start))
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_nzds_logo))
                    .setContentTitle(contentTitle)
                    .setCustomContentView(mRemoteViews).setContentIntent(pendingIntent)
                    .build();
        } else {
            // Before API 26 there are no channels, so importance comes from setPriority, and
            // setContent supplies the custom layout.
            notification = new Notification.Builder(mContext).setOnlyAlertOnce(true)
                    .setTicker(mContext.getString(R.string.toast_audio_record_start))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon_nzds_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_nzds_logo))
                    .setContentIntent(pendingIntent)
                    .setContent(mRemoteViews)
                    .setPriority(Notification.PRIORITY_HIGH).build();
        }

        return notification;
    }

    /**
     * After this, createNotification has to run again before updates have a notification to post.
     */
    public void notificationNull(){
        notification = null;
    }


    private void initCustomView() {

        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_record_layout);
    }


    /**
     * The button ID doubles as the request code, so each button gets its own PendingIntent instead
     * of sharing one; FLAG_UPDATE_CURRENT replaces the extras of an existing match.
     */
    private PendingIntent createClickIntent(int id) {
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, id);
        return PendingIntent.getBroadcast(mContext, id, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public void upDataTime (String time){

        try {
            // mManager is only set by createNotification, so calls made before it return without
            // doing anything.
            if (mManager == null){
                return;
            }
            LogUtils.e("更新时间："+time);
            // The elapsed time is written in every state; only the status label depends on the
            // state.
            mRemoteViews.setTextViewText(R.id.notify_record_time, time);

            // RecordHelper.mCurrentState is read as a shared static. States other than recording
            // and stopped leave the status label unchanged, so a pause label written by setPause
            // stays in place.
            switch(RecordHelper.mCurrentState){
                case RecordHelper.RECORD_STATE_RECORDING:
                    //录音中
                    mRemoteViews.setTextViewText(R.id.notify_record_stats, mContext.getString(R.string.xml_recording));

                    break;
                case RecordHelper.RECORD_STATE_STOP:
                    mRemoteViews.setTextViewText(R.id.notify_record_stats, mContext.getString(R.string.xml_waiting));

                    break;
                default:
                    break;
            }
            //upDataTime 时不会走  setPause

            mManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // 记录异常信息
            LogUtils.e("出错:"+e.getMessage());
        }

    }


    /**
     * Assumes createNotification has already run, because mRemoteViews and mManager are used
     * without a null check.
     */
    public void setPause(boolean isPause){
        if (isPause){
            mRemoteViews.setTextViewText(R.id.notify_record_stats, mContext.getString(R.string.sky_pause));
        }else {
            mRemoteViews.setTextViewText(R.id.notify_record_stats, mContext.getString(R.string.xml_recording));
        }
        mManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Collapses the status bar panel by calling collapsePanels through reflection on the
     * "statusbar" system service; any failure is only printed.
     */
    private void closeNotification(){
        try {
            Object service = mContext.getSystemService("statusbar");
            Method collapse = service.getClass().getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel(){
        if (mManager != null) {
            // On API 26 and up the notification is cancelled first and its channel deleted after.
            // If either step throws, cancelAll removes all of this app's notifications instead.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
                try {
                //先取消通知，再删除通知渠道
                mManager.cancel(NOTIFICATION_ID);

                    mManager.deleteNotificationChannel(CHANNEL_ID);
                }catch (Exception e){

                    mManager.cancelAll();
                }
            }else {
                mManager.cancelAll();
            }
        }

        if (notification != null){
            notification = null;
        }
    }


    /**
     * 检查通知权限是否开启，兼容各版本
     */
    public boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Below API 26 the app-ops check is used; from API 26 the notification manager is queried.
        if(Build.VERSION.SDK_INT<26) {
            return isEnableV19(context);
        }else {
            return isEnableV26(context);
        }
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow through reflection.
     * It returns true only when the mode is MODE_ALLOWED, and any reflection failure gives false.
     */
    private boolean isEnableV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            return (int)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls the hidden getService to reach the system notification service object, then asks
     * areNotificationsEnabledForPackage for this package name and uid.
     */
    private boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            //NotificationManager中的getService()不可直接访问，需通过反射调用

            Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
            sService.setAccessible(true);
            Object invoke = sService.invoke(mNotificationManager);

            Method method = invoke.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            return (boolean)method.invoke(invoke, pkg, uid);
        } catch (Exception e) {
            // When reflection fails on API 26 and up, the public check answers.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Returns true when notifications are already on. Otherwise it opens a settings screen and
     * returns false, so the caller has to check again later.
     */
    private boolean skipNotificationSetting(Context context) {
        boolean b = false;
        NotificationManagerCompat  mNotificationManager = NotificationManagerCompat.from(context);
        //enabled = false 未打开通知
        //enabled = true 已打开通知
        boolean enabled = mNotificationManager.areNotificationsEnabled();
        if (!enabled) { //没有打开通知
            Intent localIntent = new Intent();
            // API 26 and up opens the app's details page; API 21 to 25 opens the app notification
            // settings, which are identified by the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // NEW_TASK is needed when the context passed in is not an activity.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            }

                context.startActivity(localIntent);

        }else {
            b = true;
        }

        return b;
    }


}
