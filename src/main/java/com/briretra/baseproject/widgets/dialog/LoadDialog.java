/*
 * Loading dialog with a Lottie animation and an optional tip line, run as one shared instance
 * through the static show and dismiss methods. show builds a new LoadDialog only when none is
 * showing; the constructor stores its animation view in the static mAnimView, which show then
 * starts. dismiss(Context) closes the shared dialog and drops both static references, so the next
 * show builds a fresh one. Because both references are static, only one loading dialog is tracked
 * at a time.
 */
package com.briretra.baseproject.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.MyLottieView;
import com.briretra.libs_base.R;

public class LoadDialog extends Dialog {
    /**
     * Each new LoadDialog overwrites this with its own animation view.
     */
    private static MyLottieView mAnimView;
    private boolean cancelable;
    private String tipMsg;
    private static LoadDialog loadDialog;

    public LoadDialog(Context context, boolean cancelable, String tipMsg) {
        super(context);
        this.cancelable = cancelable;
        this.tipMsg = tipMsg;
        setContentView(R.layout.dialog_loading);
        setParams();
        TextView tvLoad = findViewById(R.id.tvLoad);
        mAnimView = findViewById(R.id.lottie_view);
        // The tip line is shown only for a non-empty message; otherwise the layout's own
        // visibility applies.
        if (!TextUtils.isEmpty(tipMsg)) {
            tvLoad.setVisibility(View.VISIBLE);
            tvLoad.setText(tipMsg);
        }

    }


    /**
     * setCancelable reads the stored flag, so cancelable must be assigned before this call, as the
     * constructor does; the decor background's alpha is set to 0 so only the layout content shows.
     */
    private void setParams() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        Drawable decorDrawable = getWindow().getDecorView().getBackground();
        if (decorDrawable != null) {
            decorDrawable.setAlpha(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When not cancelable, Back is consumed and the tip message is shown as a toast instead of
        // closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
            ToastUtil.s(tipMsg);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The shorter overloads default to cancelable true; the resource overload resolves the string
     * first.
     */
    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, String tipMsg) {
        show(context, tipMsg, true);
    }

    public static void show(Context context, int tipResId) {
        show(context, context.getResources().getString(tipResId), true);
    }

    public static void show(Context context, String tipMsg, boolean cancelable) {
        // A finishing activity cannot host a new window, so the call does nothing.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }

        // An already-showing dialog is kept as is, even if a different message or context is
        // passed.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        } else {
            loadDialog = new LoadDialog(context, cancelable, tipMsg);
            // mAnimView now refers to the view found in the constructor just run.
            mAnimView.playAnimation();
            loadDialog.show();
        }
    }

    public static void dismiss(Context context) {
        try {
            // If the passed context is a finishing activity, the shared dialog is closed whichever
            // context it was created with.
            if (((context instanceof Activity) && ((Activity) context).isFinishing())) {//Activity界面关闭了，清空
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                    mAnimView.clearAnimation();
                    mAnimView = null;
                }
                return;
            }

            if (loadDialog != null && loadDialog.isShowing()) {
                Context loadContext = loadDialog.getContext();
                // If the dialog's own activity is finishing, the dialog is dismissed and the
                // references are dropped.
                if (loadContext != null && loadContext instanceof Activity) {
                    if (((Activity) loadContext).isFinishing()) {
                        loadDialog.dismiss();
                        loadDialog = null;
                        mAnimView = null;
                        return;
                    }
                }
                // Normal path: close the dialog, stop the animation and clear both references.
                loadDialog.dismiss();
                loadDialog = null;
                mAnimView.clearAnimation();
                mAnimView = null;
            }
        } catch (Exception e) {
            // Any exception while closing still clears both references, so the next show starts
            // fresh.
            e.printStackTrace();
            loadDialog = null;
            mAnimView = null;
        }


    }


    /**
     * Logs every dismissal, including those from the static dismiss.
     */
    @Override
    public void dismiss() {
        LogUtil.e("========================dismiss=====================");
        super.dismiss();
    }
}
