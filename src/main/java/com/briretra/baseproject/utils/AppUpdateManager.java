/*
 * Downloads an APK through AllenVersionChecker's download-only mode, with a system notification
 * instead of the library's dialogs, and forwards progress, success and failure to an optional
 * caller listener. startUpdate configures the DownloadBuilder, then checks the network type: on
 * Wi-Fi it starts at once, with no network it only shows a notice, and on any other network it
 * asks the user before starting. One lazily created shared instance holds the isDownloading flag,
 * which the download callbacks update and isDownloading() reports.
 */
package com.briretra.baseproject.utils;

import android.app.Activity;
import android.content.Context;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.briretra.baseproject.utils.netstate.NetWorkUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.libs_base.R;

import java.io.File;

public class AppUpdateManager {
    private AppUpdateManager() {}
    /**
     * The holder class is initialized only when getInstance first runs, so INSTANCE is built
     * lazily and exactly once by JVM class initialization.
     */
    public static class UpdateManagerInstance {
        private final static AppUpdateManager INSTANCE = new AppUpdateManager();
    }
    public static AppUpdateManager getInstance() {
        return UpdateManagerInstance.INSTANCE;
    }

    /**
     * Becomes true on the first progress callback rather than when startUpdate is called, so it
     * stays false while the network dialog is open; success or failure resets it.
     */
    private boolean isDownloading = false;

    /**
     * listener may be null; every callback checks it before forwarding.
     */
    public void startUpdate(final Context context,
                            String apkUrl,
                            final OnDownloadListener listener) {
        final DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(
                UIData.create().setDownloadUrl(apkUrl));
        builder.setDirectDownload(true) //设置该次下载需要强制直接下载
                .setShowDownloadingDialog(false)
                .setShowDownloadFailDialog(false)
                .setShowNotification(true)
                .setForceRedownload(true) //强制重新下载，不管本地是否存在该apk
                .setApkDownloadListener(new APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        // Set on every progress update, so the flag is true from the first
                        // reported progress onward.
                        isDownloading = true;
                        if (listener != null) {
                            listener.onDownloading(progress);
                        }
                    }
                    @Override
                    public void onDownloadSuccess(File file) {
                        isDownloading = false;
                        if (listener != null) {
                            listener.onDownloadSuccess(file);
                        }
                    }
                    @Override
                    public void onDownloadFail() {
                        isDownloading = false;
                        if (listener != null) {
                            listener.onDownloadFail();
                        }
                    }
                });

        builder.setNotificationBuilder(
                NotificationBuilder.create()
                        .setRingtone(true)
                        .setIcon(R.mipmap.icon_lyds_logo)
                        .setTicker("闹钟大师自动更新..")
                        .setContentTitle("闹钟大师安装包下载中...")
                        .setContentText(""));

        // noneNet passes a null builder, so confirming that dialog starts nothing; any non-Wi-Fi
        // type with a network passes the builder, so confirming starts the download.
        NetWorkUtil.NetType apnType = NetWorkUtil.getAPNType(context);
        switch (apnType) {
            case WIFI:
                builder.executeMission(context);
                break;
            case noneNet:
                showDialog(context, null, "当前环境没有网络，无法进行下载更新，请检查您的网络设置");
                break;
            default:
                showDialog(context, builder, "您当前正在使用移动网络，继续下载将消耗流量");
        }
    }

    private void showDialog(final Context context, final DownloadBuilder builder, String content) {
        // A null builder means nothing can follow, so the button only acknowledges; otherwise it
        // offers to continue downloading.
        String rightText = builder == null ? "确定" : "继续下载";
        // The context is cast to Activity, so a non-Activity context here throws
        // ClassCastException.
        AskDialog.Builder dialog = new AskDialog.Builder((Activity) context);
        AskDialog askDialog = dialog.setTitle("网络提示")
                .setContent(content)
                .setRightText(rightText)
                .build();
        askDialog.show();
        askDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                if (builder != null)
                    builder.executeMission(context);
            }

            @Override
            public void onClickCancel() {}
        });
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Called after isDownloading has already been updated for the same event.
     */
    public interface OnDownloadListener {
        // 下载中
        void onDownloading(int progress);
        // 下载完成
        void onDownloadSuccess(File file);
        // 下载失败
        void onDownloadFail();
    }

}
