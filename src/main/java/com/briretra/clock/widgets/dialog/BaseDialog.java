package com.briretra.clock.widgets.dialog;

import android.app.Dialog;
import android.content.Context;

import com.briretra.clock.R;

/**
 * A dialog whose layout, given by getContentView(), is set in the constructor, so subclasses can
 * look up views right after super(context).
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(getContentView());
    }

    protected abstract int getContentView();
}
