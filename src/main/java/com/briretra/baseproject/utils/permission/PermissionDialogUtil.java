/*
 * Shows the dialogs that follow a denied permission. One sends the user to this app's own system
 * details page, one asks for the denied permissions again through XPermissionUtils, and one opens
 * the location settings. The first two build an AskDialog, show it, and act only on its right-hand
 * button, leaving the cancel callback empty. The third uses an AppCompat AlertDialog whose
 * negative button has no listener. All methods are static, and the class keeps no state between
 * calls.
 */
package com.briretra.baseproject.utils.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.briretra.baseproject.widgets.dialog.AskDialog;

/**
 * 所有的权限申请拒绝的弹窗
 */
public class PermissionDialogUtil {

    /**
     * 因为点击“禁止”而弹出的设置窗口
     *
     * @param context
     * @param appName
     */
    public static void showPermissionManagerDialog(final Activity context, final String appName, String permissionName) {
        // Title and content are built by string concatenation, so a null permissionName or appName
        // appears in the dialog as the literal text "null".
        AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("获取" + permissionName + "权限被禁用")
                .setContent("请在 设置-应用管理-" + appName + "-权限管理 (将" + permissionName + "权限打开)")
                .setRightText("去设置")
                .build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI selects this app's own entry, so the user lands on its
                // details page, where permissions can be switched on, rather than on the list of
                // all apps.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });
    }


    /**
     * @param context
     * @param permissionDesc 权限描述。 (摄像头)
     */
    public static void showRestPermissionDialog(final Activity context, String permissionDesc, final String[] deniedPermissions, int requestCode) {
        final AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("我们需要“" + permissionDesc + "”权限才能正常使用APP的功能")
                .setRightText("重新获取")
                .build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                // deniedPermissions and requestCode are passed through unchanged, so only the
                // permissions that were refused are asked for again. The result also carries the
                // same code as the first request; PermissionHelper passes its own REQ_PERMISSION_*
                // constant here.
                XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, requestCode);
            }
        });

    }

    /**
     * 提示开启位置服务
     */
    public static void showLocServiceDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-系统安全-位置信息 (将位置服务打开))")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK is set because context is a plain Context, which
                        // may not be an Activity, and such a context cannot start an activity
                        // without that flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the location-source action, the same intent
                            // is retried with the general settings screen. A failure there is only
                            // printed, so the dialog closes with nothing opened.
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }



}
