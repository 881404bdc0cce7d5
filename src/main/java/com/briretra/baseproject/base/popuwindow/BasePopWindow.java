package com.briretra.baseproject.base.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A full-width popup built by initPopWindow from getContentViewCus(activity). showBottom shows it
 * at the bottom of the window and fades the activity to getShowAlphaCus(); any dismiss, including
 * a tap outside or Back, restores full opacity.
 */
public abstract class BasePopWindow extends PopupWindow {

    protected Activity mContext;

    public void initPopWindow(Activity activity) {
        mContext = activity;
        setContentView(getContentViewCus(activity));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(getAnimStyleCus());
    }

    public abstract View getContentViewCus(Activity activity);

    public abstract int getAnimStyleCus();

    public abstract float getShowAlphaCus();

    public void showBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(getShowAlphaCus());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }
}
