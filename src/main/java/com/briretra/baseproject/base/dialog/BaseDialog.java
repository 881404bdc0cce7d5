package com.briretra.baseproject.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * initDialog builds the dialog at once: it keeps the activity in mContext, then sets
 * getContentViewCus(activity) as content. onShowListener and onDissMissListener run when the
 * dialog shows and closes. show() keeps the screen behind undimmed; showWithBg() dims it.
 */
public abstract class BaseDialog {

    protected Activity mContext;
    protected Dialog mAlertDialog;

    public void initDialog(Activity activity) {
        mContext = activity;
        mAlertDialog = new Dialog(activity);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(getContentViewCus(activity));
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mAlertDialog.setOnShowListener(dialog -> onShowListener());
        mAlertDialog.setOnDismissListener(dialog -> onDissMissListener());
    }

    public abstract View getContentViewCus(Activity activity);

    public abstract void onShowListener();

    public abstract void onDissMissListener();

    public void setOutsideCancelable(boolean cancelable) {
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        showDialog(false);
    }

    public void showWithBg() {
        showDialog(true);
    }

    private void showDialog(boolean dim) {
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            if (dim) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // the content view comes without layout params: give it most of the screen's width
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mAlertDialog.show();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
