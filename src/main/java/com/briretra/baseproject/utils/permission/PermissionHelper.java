/*
 * Wraps runtime permission requests made from a BasePermissionAty. Each req* method sends a fixed
 * permission set and a request code through XPermissionUtils, then maps its granted or denied
 * callback onto a PermissionListener. On denial, several methods use alwaysDenied to choose
 * between the PermissionDialogUtil dialog that opens system settings and its retry dialog, which
 * asks again with the same code; others show only a toast or no UI at all. Separate helpers check
 * a granted permission, overlay drawing and a background-start app op, and open the app's details
 * page. The class keeps no state; the request-code constants tie each result back to its request.
 */
package com.briretra.baseproject.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.base.activity.BasePermissionAty;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.libs_base.R;

import java.lang.reflect.Method;

public class PermissionHelper {

    public static final int PERMISSION_TYPE_AUDIO = 1001;
    public static final int PERMISSION_TYPE_CALL = 1002;
    public static final int PERMISSION_TYPE_SCREEN = 1003;
    public static final int PERMISSION_TYPE_VIDEO = 1004;
    public static final int PERMISSION_TYPE_SCAN = 1005;
    public static final int PERMISSION_TYPE_PICTURE = 1006;
    public static final int PERMISSION_TYPE_LIST = 1007;
    public static final int PERMISSION_TYPE_FLOAT_PICTURE = 1008;
    public static final int PERMISSION_TYPE_FLOAT_SCREEN = 1009;
    public static final int PERMISSION_TYPE_FLOAT_AUDIO = 1010;


    public static final String SCREEN_VIDEO_PERMISSION = "screen_video_permission";


    /**
     * Callback for the req* methods: onSuccess after a grant, onFailure on denial. Which denial
     * paths actually call onFailure differs from method to method, so read the method before
     * relying on it.
     */
    public interface PermissionListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * 通用权限请求
     */
    public static final int REQ_PERMISSION_NORMAL = 5;

    /**
     * Requests any permissions the caller chooses under REQ_PERMISSION_NORMAL and only forwards
     * the outcome. No toast or dialog is shown on denial, and deniedPermissions and alwaysDenied
     * are ignored.
     */
    public static void reqPermission(final BasePermissionAty aty, final PermissionHelper.PermissionListener listener,
                                     String desc, String[] permissions) {
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_NORMAL, permissions,
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Each callback in this class checks the listener for null before using
                        // it, so callers may pass null when they only want the side effects.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
    }

    /**
     * 权限的requestcode
     */
    public static final int REQ_PERMISSION_CAMERA = 6;


    /**
     * 相机、读写sd卡权限
     *
     * @param aty
     */
    public static void reqCameraAndSDcard(final BasePermissionAty aty, final String appname, final PermissionHelper.PermissionListener listener) {
        // Asks for write storage, read storage and camera together under code 6. A grant is
        // reported as success only after the extra camera check below.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_CAMERA, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The system grant alone is not taken as enough:
                        // XPermissionUtils.isCameraEnable() must also pass. Otherwise the settings
                        // dialog appears and the listener gets onFailure, even though all three
                        // permissions were granted.
                        if (XPermissionUtils.isCameraEnable()) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            PermissionDialogUtil.showPermissionManagerDialog(aty, appname, "相机、读写SD卡");
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // On denial, the toast and onFailure come first. Then alwaysDenied picks
                        // the dialog: true offers the way to system settings, while false offers
                        // the retry dialog, which asks again only for the denied permissions under
                        // the same code 6.
                        ToastUtil.s("获取相机权限失败");
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(aty, appname, "相机、读写SD卡");
                        } else {
                            PermissionDialogUtil.showRestPermissionDialog(aty, "相机、读写SD卡", deniedPermissions, REQ_PERMISSION_CAMERA);
                        }
                    }
                });
    }


    /**
     * 打电话权限
     */
    public static final int REQ_PERMISSION_CALL = 7;

    public static void reqCall(final BasePermissionAty aty, final String appname, final PermissionHelper.PermissionListener listener) {
        // Same denial handling as reqCameraAndSDcard, here for CALL_PHONE under code 7, and with
        // no extra check after a grant.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_CALL, new String[]{Manifest.permission.CALL_PHONE}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        ToastUtil.s("获取拨号权限失败");
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(aty, appname, "拨号");
                        } else {
                            PermissionDialogUtil.showRestPermissionDialog(aty, "拨号", deniedPermissions, REQ_PERMISSION_CALL);
                        }
                    }
                });
    }

    /**
     * 外部存储读写权限
     */
    public static final int REQ_PERMISSION_SDCARD = 9;

    /**
     * 外部存储读写权限
     *
     * @param aty
     */
    public static void reqSDcard(final BasePermissionAty aty, final String appname, final PermissionHelper.PermissionListener listener, final boolean isNeedToast) {
        // Requests write and read external storage under code 9. How a denial is handled depends
        // on isNeedToast, as traced below.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_SDCARD, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // Whatever isNeedToast is, alwaysDenied leads to the settings dialog; the
                        // flag only decides the other case, giving the retry dialog when true and
                        // listener.onFailure when false. So onFailure is reached only when
                        // isNeedToast is false and alwaysDenied is false, and no toast is shown on
                        // any path.
                        if (isNeedToast) {// 需要提示
                            if (alwaysDenied) {
                                PermissionDialogUtil.showPermissionManagerDialog(aty, appname, "储存");
                            } else {
                                PermissionDialogUtil.showRestPermissionDialog(aty, "储存", deniedPermissions, REQ_PERMISSION_SDCARD);
                            }
                        } else {
                            if (alwaysDenied) {
                                PermissionDialogUtil.showPermissionManagerDialog(aty, appname, "储存");
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 录音权限
     */
    public static final int REQ_PERMISSION_RECORD = 10;

    public static void reqRecord(final BasePermissionAty activity, final String appName, final boolean isNeedFailToast, final PermissionListener listener) {
        // Requests RECORD_AUDIO under code 10.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_RECORD, new String[]{Manifest.permission.RECORD_AUDIO}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        ToastUtil.s("获取录音权限失败");
                        if (listener != null) {
                            listener.onFailure();
                        }
                        // isNeedFailToast gates only the two dialogs. The toast and onFailure
                        // above run on every denial, whatever the flag.
                        if (isNeedFailToast) {
                            if (alwaysDenied) {
                                PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "录音");
                            } else {
                                PermissionDialogUtil.showRestPermissionDialog(activity, "录音", deniedPermissions, REQ_PERMISSION_RECORD);
                            }
                        }
                    }
                });
    }

    /**
     * 读写sd卡权限
     */
    public static final int REQ_PERMISSION_ALBUM = 8;

    public static void reqCamera(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        // Requests the same three permissions as reqCameraAndSDcard, in a different order and
        // under the same code 6, but reports success straight from the grant, with no camera
        // check.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CAMERA,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // When alwaysDenied is true, only the settings dialog is shown and
                        // onFailure is not called. Otherwise only onFailure is called, with no
                        // toast and no retry dialog.
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "相机和储存");
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * 同时获取相机与录音的权限
     */
    public static final int REQ_PERMISSION_CAMERA_And_RECORD = 17;

    public static void reqVideo(final BasePermissionAty aty, final PermissionListener listener) {
        // Asks for audio and camera under code 17 and, like reqPermission, only forwards the
        // result. No toast or dialog follows a denial, which is why no app name is taken.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_CAMERA_And_RECORD, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
    }


    /**
     * 浮窗的权限
     */
    public static final int REQ_PERMISSION_ACTIVITY = 11;

    /**
     * 请求浮层权限
     *
     * @param context
     */
    public static void reqActivityPer(final Activity context, String name, int activityCode) {
        // Overlay permission is granted on a system screen rather than through a runtime request.
        // So the sure button opens ACTION_MANAGE_OVERLAY_PERMISSION for this package with
        // startActivityForResult and the caller's activityCode. No grant result is reported here;
        // checkActivityPer can test the outcome once the caller receives that activity result.
        final AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("如果想用悬浮窗控制录音或录音，需要设置悬浮窗权限")
                .setLeftText("取消")
                .setRightText("去设置")
                .build();
        dialog.setOutsideCancelable(false);
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, activityCode);
            }
        });
        // The click listener is attached before show(), so it is in place before the dialog can be
        // seen or tapped.
        dialog.show();
    }

    /**
     * 请求“后台弹出界面”权限
     */
    public static void reqTanchuangPer(final Activity context, final OnPermissionListener listener) {
        // No dedicated settings action is used for this permission, so the sure button opens the
        // app's details page through gotoAppDetailIntent, and the user has to find the entry there
        // by hand. The listener hears only a cancel, never whether the permission was turned on;
        // canBackgroundStart can be used to check afterwards.
        final AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("悬浮窗相关操作需要“后台弹出界面”权限，请到“权限管理”—“后台弹出界面”权限选择允许")
                .setLeftText("取消")
                .setRightText("去设置")
                .build();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onClickSure() {
                gotoAppDetailIntent(context);
            }
        });
        dialog.show();
    }

    /**
     * 检测是否已授予指定权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // Uses ContextCompat so the same call works on every API level, returning true only when
        // the result equals PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有存储权限
     *
     * @param context
     * @return
     */
    public static boolean isHasStoragePer(Context context) {
        // Either of the two storage permissions alone makes this return true; from Android 13 on,
        // where they are no longer granted, the media permission asked for in their place does.
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || checkPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
    }


    /**
     * 读通话记录权限
     */
    public static final int REQ_PERMISSION_READ_CALL = 12;

    /**
     * 读通话记录权限
     */
    public static final int REQ_PERMISSION_CALL_LOG = 14;

    public static void reqCallLog(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        // Requests READ_CALL_LOG under code 14, with the same toast, onFailure and choice of
        // dialog by alwaysDenied as reqCall.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CALL_LOG, new String[]{Manifest.permission.READ_CALL_LOG}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        ToastUtil.s("获取通讯录权限失败");
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "通讯录");
                        } else {
                            PermissionDialogUtil.showRestPermissionDialog(activity, "通讯录", deniedPermissions, REQ_PERMISSION_CALL_LOG);
                        }
                    }
                });
    }


    /**
     * 请求单个权限
     */
    public static final int REQ_PERMISSION_SINGLE = 15;

    public static void reqSinglePermission(final BasePermissionAty activity, final String appName, String permission, final String toast, final PermissionListener listener) {
        // Wraps the one given permission in an array under code 15. Every single-permission
        // request shares that code, and the retry dialog asks again under the same code.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_SINGLE, new String[]{permission}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        // onFailure always runs first. A non-empty toast names the permission in
                        // the toast and in both dialogs. With an empty or null toast, alwaysDenied
                        // still shows the settings dialog, passing that empty value into its text,
                        // while the other case shows the generic string resource as a toast
                        // instead of a dialog.
                        if (!TextUtil.isEmpty(toast)) {
                            ToastUtil.s("获取" + toast + "权限失败");
                            if (alwaysDenied) {
                                PermissionDialogUtil.showPermissionManagerDialog(activity, appName, toast);
                            } else {
                                PermissionDialogUtil.showRestPermissionDialog(activity, toast, deniedPermissions, REQ_PERMISSION_SINGLE);
                            }
                        } else {
                            if (alwaysDenied) {
                                PermissionDialogUtil.showPermissionManagerDialog(activity, appName, toast);
                            } else {
                                ToastUtil.s(activity.getString(R.string.toast_get_per_fail));
                            }
                        }
                    }
                });
    }


    /**
     * 获取位置信息
     */
    public static final int REQ_PERMISSION_LOCATION = 16;

    public static void reqLocation(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        // Coarse and fine location are asked for together under code 16.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_LOCATION, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // onFailure runs on every denial. Then alwaysDenied chooses between the
                        // settings dialog and a plain toast; there is no retry dialog here.
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "位置信息");
                        } else {
                            ToastUtil.s("获取位置信息权限失败");
                        }
                    }
                });
    }

    /**
     * 获取通讯录权限
     */
    public static final int REQ_PERMISSION_CONTACTS = 13;

    /**
     * 获取通讯录权限
     *
     * @param activity
     */
    public static void reqConstact(final BasePermissionAty activity, final String appName, boolean needToast, final PermissionListener listener) {
        // Same denial handling as reqLocation, here for READ_CONTACTS under code 13.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (alwaysDenied) {
                            PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "通讯录");
                        } else {
                            ToastUtil.s("获取通讯录权限失败");
                        }
                    }
                });
    }

    /**
     * Only reqTanchuangPer uses this, to report that the user closed its dialog with the left
     * button.
     */
    public interface OnPermissionListener {
        void onCancel();
    }

    /**
     * 跳转到当前应用对应的设置页面
     */
    public static void gotoAppDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds the same "package:" URI that PermissionDialogUtil builds from a
        // string. Any failure to start the settings screen is printed rather than thrown, so
        // callers get no signal that nothing opened.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否有悬浮窗权限
     */
    public static boolean checkActivityPer(Context context) {
        // Below API 23 (M) there is no runtime overlay permission, so true is returned. From 23
        // on, Settings.canDrawOverlays decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 检测是否允许“后台弹出界面”，不支持检测时返回 true
     *
     * @param context
     * @return
     */
    public static boolean canBackgroundStart(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class clazz = ops.getClass();
            // checkOpNoThrow is looked up by reflection with an (int, int, String) signature. It
            // is called with the op code held in op, this process's uid and this package name, and
            // only a MODE_ALLOWED result yields true.
            Method method = clazz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int op = 10021;
            int status = (Integer) method.invoke(ops, op, Process.myUid(), context.getPackageName());
            return status == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure on the way is logged and falls through to true. That covers a null
            // AppOpsManager, a missing method, an access error or a non-Integer return. So false
            // only means the check ran and returned a mode other than allowed.
            Log.e("lzr", "not support", e);
        }
        return true;
    }

}
