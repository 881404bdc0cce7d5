/*
 * Requests four single permissions through XXPermissions, shows a toast with the result, and on a
 * full grant calls callBackPermission. callBackPermission fires mListener once and then clears it.
 * Because this is an object, all requests share one mListener slot, so a caller sets it just
 * before starting a request. In the three requests that pass an OnPermissionCallback, a denial
 * clears the listener. A permanent denial also opens the app's permission settings page.
 */
package com.briretra.clock.utils

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.briretra.baseproject.utils.ToastUtil

/**
 * 描述:        权限申请工具类
 */

object PermissionUtil {


    fun requestNotifyPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.NOTIFICATION_SERVICE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // allGranted false means only part of the list was granted; failure is shown
                    // and mListener is kept, neither fired nor cleared.
                    if (!allGranted) {
                        ToastUtil.s("获取通知权限失败")
                        return
                    }
                    callBackPermission()
                    ToastUtil.s("获取通知权限成功")
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // A refused request drops its listener, so a later grant of another
                    // permission does not fire it.
                    mListener = null
                    // doNotAskAgain true means the system will no longer show the prompt, so the
                    // settings page is the only way left to grant it.
                    if (doNotAskAgain) {
                        ToastUtil.s("被永久拒绝授权，请手动授予权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context);
                    } else {
                        ToastUtil.s("获取通知权限失败")
                    }
                }

            })
    }

    fun requestFloatWindowPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.SYSTEM_ALERT_WINDOW")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtil.s("获取悬浮窗权限失败")
                        return
                    }
                    callBackPermission()
                    ToastUtil.s("获取悬浮窗权限成功")
                }

                // Same denial handling as the notification request: the listener is dropped before
                // the toast and the optional settings page.
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    mListener = null
                    if (doNotAskAgain) {
                        ToastUtil.s("被永久拒绝授权，请手动授予权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context);
                    } else {
                        ToastUtil.s("获取悬浮窗权限失败")
                    }
                }

            })
    }

    /**
     * The lambda supplies only onGranted, so this function does nothing to mListener when the
     * permission is refused.
     */
    fun requestIgnoreBatteryPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
            .request { permissions, allGranted ->
                if (!allGranted) {
                    // A partial grant returns with no toast, unlike the other three requests.
                    return@request
                }
                callBackPermission()
                ToastUtil.s("获取忽略电池优化权限成功")
            }
    }

    fun requestRecordPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.RECORD_AUDIO")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtil.s("获取录音权限失败")
                        return
                    }
                    callBackPermission()
                    ToastUtil.s("获取录音权限成功")
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    mListener = null
                    if (doNotAskAgain) {
                        ToastUtil.s("被永久拒绝授权，请手动授予权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context);
                    }
                    else {
                        ToastUtil.s("获取录音权限失败")
                    }
                }

            })
    }

    /**
     * One shared slot for whoever waits on the next successful request; assigning it again
     * replaces the previous listener.
     */
    var mListener: PermissionListener? = null

    /**
     * Fires the listener at most once: it is cleared right after the call, so a later grant with
     * no new listener does nothing.
     */
    fun callBackPermission() {
        mListener?.onGranted()
        mListener = null

    }

    interface PermissionListener {
        fun onGranted()
    }


}
