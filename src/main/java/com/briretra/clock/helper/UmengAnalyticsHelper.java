/*
 * Wraps the Umeng analytics agent for pause/resume session tracking and typed events, and reads
 * the install channel written into the package by Walle.
 */
package com.briretra.clock.helper;

import android.content.Context;
import android.util.Log;

import com.briretra.clock.app.MyApplication;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalyticsHelper {


    private static final String TAG = "UmengAnalyticsHelper";

    /**
     * 应用中不同类型统计
     */

    // 首页的事件id
    public static final String ALARM_CREATE = "shouye_cjnz";                        // 创建闹钟
    public static final String SAVE = "xjnz_bc";                                // 保存闹钟

    public final static String RINGTONE_VOICE = "xjnz_lsyy";                    // 录声音融入铃声

    public final static String RINGTONE_VOICE_BROADCAST = "lsyy";               // 录声音广播

    public static final String CALENDAR = "rili";                           // 日历

    public static final String SETTINGS = "shezhi";                         // 设置

    public static final String USAGE_NOTICE = "shezhi_sybk";                    // 使用须知

    public final static String TOOLS = "gongju";

    // 工具相关的事件id
    public static final String USAGE_GUIDE = "shouye_sybk";                // 使用教程

    public static final String TIMER = "gongju_jsq";                        // 计时器

    public static final String STOPWATCH = "gongju_mb";                // 秒表

    /**
     * Meant to be called from matching screen lifecycle callbacks, so that each pause pairs with a
     * resume.
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Works like ClickEventHelper.markTypeEvent but always uses the application context, adds a
     * debug log of the id and type, and swallows any exception.
     */
    public static void onEvent(String id, String type) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            MobclickAgent.onEvent(MyApplication.getInstance(), id, map);
            Log.d(TAG, "eventId:" + id + ",eventType:" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the channel twice and returns "default" when the package carries no Walle channel, so
     * callers never receive null.
     */
    public static String getChannel(Context context) {
        if (WalleChannelReader.getChannel(context) == null){
            return "default";
        } else {
            return WalleChannelReader.getChannel(context);
        }
    }


}
