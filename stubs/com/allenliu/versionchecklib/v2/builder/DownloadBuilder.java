// Stand-in for AllenVersionChecker's DownloadBuilder: no APK is fetched here, so every mission reports a failed download.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.util.Log;

import com.allenliu.versionchecklib.callback.APKDownloadListener;

public class DownloadBuilder {

    private final UIData uiData;
    private APKDownloadListener listener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder builder) {
        return this;
    }

    /**
     * Fetches nothing: it logs the URL and, if a listener is set, calls its onDownloadFail at
     * once, where the library downloads the APK.
     */
    public void executeMission(Context context) {
        Log.w("AllenVersionChecker", "no download service here, not fetched: " + uiData.downloadUrl);
        if (listener != null) listener.onDownloadFail();
    }
}
