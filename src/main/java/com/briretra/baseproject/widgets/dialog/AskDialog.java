/*
 * Two-button confirmation dialog made through the nested Builder, which sets the title, content
 * and button labels on a fresh AskDialog and then calls BaseDialog.initDialog with the activity.
 * getContentViewCus inflates dialog_ask_layout and copies those fields onto its views.
 * setDialogContent and setLeftText write to the views directly, so they only work after the view
 * has been inflated. Clicking either button dismisses the dialog and notifies the optional
 * listener.
 */
package com.briretra.baseproject.widgets.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.libs_base.R;

import java.lang.ref.WeakReference;

public class AskDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancelText;

    private String mDialogTitle;
    private String mDialogContent;
    /**
     * Default button labels, used unless the builder sets others.
     */
    private String mDialogLeftText = "取消";
    private String mDialogRightText = "确认";

    private OnClickAskDialogListener listener;
    private TextView mContentText;

    /**
     * Private, so instances come only from Builder.
     */
    private AskDialog() {
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    @Override
    public View getContentViewCus(Activity activity) {
        View mContentView = activity.getLayoutInflater().inflate(R.layout.dialog_ask_layout, null);
        TextView mTitleText = mContentView.findViewById(R.id.dialog_ask_title);
        mContentText = mContentView.findViewById(R.id.dialog_ask_content);
        mCancelText = mContentView.findViewById(R.id.dialog_ask_cancel);
        TextView mSureText = mContentView.findViewById(R.id.dialog_ask_sure);
        mCancelText.setOnClickListener(this);
        mSureText.setOnClickListener(this);
        // Title and content keep the layout's own text when the field is null or empty, while
        // button labels are always applied.
        if (!TextUtil.isEmpty(mDialogTitle)) {
            mTitleText.setText(mDialogTitle);
        }
        if (!TextUtil.isEmpty(mDialogContent)) {
            mContentText.setText(mDialogContent);
        }

        mCancelText.setText(mDialogLeftText);
        mSureText.setText(mDialogRightText);

        return mContentView;
    }

    /**
     * Changes only the view; mDialogContent is not updated, and mContentText stays null until
     * getContentViewCus has run.
     */
    public void setDialogContent(String mDialogContent) {

        mContentText.setText(mDialogContent);
    }

    /**
     * Stores the label for getLeftText and updates the button, which must already exist.
     */
    public void setLeftText(String mDialogLeftText) {
        this.mDialogLeftText = mDialogLeftText;
        mCancelText.setText(mDialogLeftText);
    }

    public String getLeftText() {
        return mDialogLeftText;
    }

    public void setOnClickAskDialogListener(OnClickAskDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses before calling the listener, whereas Sure calls the listener first, so
        // onClickSure runs while the dialog is still showing.
        if (v.getId() == R.id.dialog_ask_cancel) {
            dismiss();
            if (null != listener) {
                listener.onClickCancel();
            }

        } else if (v.getId() == R.id.dialog_ask_sure) {
            if (null != listener) {
                listener.onClickSure();
            }
            dismiss();
        }
    }

    public static class Builder {

        /**
         * The activity is held weakly; get() may return null by the time build() runs, and that
         * null is then passed to initDialog.
         */
        private WeakReference<Activity> mAtyRef;
        private AskDialog mAskDialog;

        public Builder(Activity activity) {
            mAtyRef = new WeakReference<>(activity);
            mAskDialog = new AskDialog();
        }

        public Builder setTitle(String title) {
            mAskDialog.mDialogTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mAskDialog.mDialogContent = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            mAskDialog.mDialogLeftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            mAskDialog.mDialogRightText = rightText;
            return this;
        }

        public AskDialog build() {
            if (mAtyRef != null) {
                mAskDialog.initDialog(mAtyRef.get());
            }
            return mAskDialog;
        }

    }


    public interface OnClickAskDialogListener {
        void onClickCancel();

        void onClickSure();
    }

}
