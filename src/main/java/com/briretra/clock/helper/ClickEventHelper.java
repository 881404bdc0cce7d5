/*
 * Reports named events to the Umeng analytics agent, either bare or with a single "type"
 * attribute.
 */
package com.briretra.clock.helper;

import android.content.Context;

import com.briretra.clock.app.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The constants are the event ids passed to the two static reporters below.
 */
public class ClickEventHelper {


    /**
     * 首页相关的事件
     */
    public final static String EVENT_MAIN_HOME = "event_main_home";

    public final static String EVENT_MAIN_MINE = "event_main_mine";

    public final static String EVENT_VIDEO_COVER_EDIT = "event_video_cover_edit";

    public final static String EVENT_CAMERA_TURN_TEXT = "event_camera_turn_text";
    public final static String EVENT_CAMERA_TURN_CHECK = "event_camera_turn_check";
    public final static String EVENT_CAMERA_TURN_SURE = "event_camera_turn_sure";
    public final static String EVENT_VIDEO_COVER_LIST = "event_video_cover_list";
    public final static String EVENT_ALBUM = "event_album";
    public final static String EVENT_FILE_MANAGER = "event_file_manager";
    public final static String EVENT_FILE_MANAGER_BATCH = "event_file_manager_batch";
    public final static String EVENT_LOGIN = "event_login";
    public final static String EVENT_USER_INFO = "event_user_info";

    //类型：图片编辑
    public final static String EVENT_MENU_IMAGE_EDIT = "event_menu_image_edit";
    public final static String EVENT_IMAGE_EDIT_EFFECT = "event_image_edit_effect";
    public final static String EVENT_IMAGE_EDIT_ADJUST = "event_image_edit_adjust";
    public final static String EVENT_IMAGE_EDIT_STICKERS = "event_image_edit_stickers";
    public final static String EVENT_IMAGE_EDIT_STICKERS_ADD = "event_image_edit_stickers_add";
    public final static String EVENT_IMAGE_EDIT_TEXT = "event_image_edit_text";
    public final static String EVENT_IMAGE_EDIT_GRAFFITI = "event_image_edit_graffiti";

    /**
     * Uses the application instance as the context, so it can be called without an Activity.
     * Unlike markTypeEvent, it does not catch exceptions.
     */
    public static void markClickEvent(String event) {
        MobclickAgent.onEvent(MyApplication.getInstance(), event);
    }


    /**
     * Sends a one-entry map keyed "type". For example, markTypeEvent(ctx, EVENT_IMAGE_EDIT_EFFECT,
     * "blur") records type=blur under that event id. Any exception is printed and swallowed, so a
     * reporting failure does not reach the caller.
     */
    public static void markTypeEvent(Context context,String event, String name) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", name);
            MobclickAgent.onEvent(context,event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
