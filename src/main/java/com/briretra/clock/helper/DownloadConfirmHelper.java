package com.briretra.clock.helper;

import android.app.AlertDialog;

import com.briretra.clock.R;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad downloads an app; the answer goes back to the SDK.
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = (activity, scenes, infoUrl, callBack) ->
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.download_confirm_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onConfirm())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.onCancel())
                    .setOnCancelListener(dialog -> callBack.onCancel())
                    .show();
}
