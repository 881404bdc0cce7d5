/*
 * Shows a privacy-agreement dialog configured through `Builder`, which writes text fields and then
 * hands the Activity to `initDialog`. `getContentViewCus` inflates the layout and applies each
 * non-empty text. The lower text shows either as plain text (`isPermission`) or with clickable
 * privacy and service links that open web pages. Button clicks are debounced and reported to
 * `OnClickDialogListener`.
 */
package com.briretra.clock.widgets.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.UrlOutsideHelper;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyClickText;
import com.briretra.clock.DataManger;
import com.briretra.clock.R;
import com.briretra.clock.mvvm.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : 隐私政策弹窗
 * </pre>
 */
public class PrivacyDialog extends com.briretra.baseproject.base.dialog.BaseDialog implements View.OnClickListener {

    /**
     * Title and content start null and the button labels start empty. In every case the layout's
     * own text remains unless the value is set to something non-empty.
     */
    private String mDialogTitle, mDialogContent, mDialogOther, mDialogLeftText = "", mDialogRightText = "";
    private boolean isPermission = false;
    private OnClickDialogListener listener;

    /**
     * Private, so instances come only from `Builder`.
     */
    private PrivacyDialog() {

    }

    /**
     * Reads the fields the `Builder` set and wires both buttons to `onClick`. `mDialogOther` is
     * applied only in permission mode; otherwise the lower text is built from string resources.
     */
    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_privacy_layout, null);
        TextView dialog_privacy_title = view.findViewById(R.id.dialog_privacy_title);
        TextView dialog_privacy_content = view.findViewById(R.id.dialog_privacy_content);
        TextView dialog_privacy_other = view.findViewById(R.id.dialog_privacy_other);
        TextView dialog_privacy_cancel = view.findViewById(R.id.dialog_privacy_cancel);
        TextView dialog_privacy_sure = view.findViewById(R.id.dialog_privacy_sure);
        dialog_privacy_cancel.setOnClickListener(this);
        dialog_privacy_sure.setOnClickListener(this);

        if(!TextUtil.isEmpty(mDialogTitle))
            dialog_privacy_title.setText(mDialogTitle);
        if(!TextUtil.isEmpty(mDialogContent))
            dialog_privacy_content.setText(mDialogContent);
        if(!TextUtil.isEmpty(mDialogLeftText))
            dialog_privacy_cancel.setText(mDialogLeftText);
        if(!TextUtil.isEmpty(mDialogRightText))
            dialog_privacy_sure.setText(mDialogRightText);
        // Permission mode shows `mDialogOther` as plain text with no links.
        if (isPermission) {
            dialog_privacy_other.setText(mDialogOther);
        }else {
            initDealText(dialog_privacy_other);
        }
        return view;
    }

    /**
     * 设置协议内容
     * <p>
     * <p>
     * 设置协议内容,由于协议内容中包含协议和隐私的超链接所以设置上先判断内容是否包含脚目对应内容下的超链接
     * <p>
     * 如何你要自定有弹窗的超链接,请修改布局和此方法处理即可
     * <p>
     * <p>
     *
     * @param dealText 协议TextView
     */
    private void initDealText(TextView dealText) {
        // Links are built from string resources, not from `mDialogOther`.
        String stringOtherDeal = mContext.getString(R.string.privacy_dialog_other_deal);
        String stringPrivacyDeal = mContext.getString(R.string.privacy_privacy_deal);
        String stringServiceDeal = mContext.getString(R.string.privacy_service_deal);


        int indexPrivacyDeal = stringOtherDeal.indexOf(stringPrivacyDeal);
        int indexServiceDeal = stringOtherDeal.indexOf(stringServiceDeal);
        // Spans are added only when both link phrases occur in the full text; otherwise the view
        // keeps its layout text. Example: a privacy phrase of length 6 found at index 10 spans 10
        // to 16. `EXCLUSIVE_EXCLUSIVE` keeps text inserted at either edge outside the link.
        if (indexPrivacyDeal >= 0 && indexServiceDeal >= 0) {
            //设置锚文本
            SpannableString spannableString = new SpannableString(stringOtherDeal);
            //设置隐私政策超链接
            spannableString.setSpan(new MyClickText(mContext, new MyClickText.OnTextClickListener() {
                @Override
                public void onTextClick() {
                    String url = DataManger.getInstance().loadH5descWithAppName(mContext);
                    startWebView(url);
                }
            }), indexPrivacyDeal, indexPrivacyDeal + stringPrivacyDeal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置服务政策超链接
            spannableString.setSpan(new MyClickText(mContext, new MyClickText.OnTextClickListener() {
                @Override
                public void onTextClick() {
                    String url = DataManger.getInstance().loadH5fuwuWithAppName(mContext);
                    startWebView(url);
                }
            }), indexServiceDeal, indexServiceDeal + stringServiceDeal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dealText.setText(spannableString);
            //设置能否点击触发超链接
            dealText.setMovementMethod(LinkMovementMethod.getInstance());
            dealText.setHighlightColor(Color.parseColor("#eeeeee"));
        }
    }

    /**
     * Tries the external URL helper first and falls back to the in-app `WebViewActivity` if it
     * throws.
     */
    private void startWebView(String url) {
        try {
            UrlOutsideHelper.Companion.getInstance().startUrl(mContext, url);
        } catch (Exception ex) {
            ex.printStackTrace();
            WebViewActivity.start(mContext, url, false);
        }
    }

    @Override
    public void onShowListener() {

    }
    @Override
    public void onDissMissListener() {

    }

    /**
     * May stay null; the buttons then only dismiss.
     */
    public void setOnClickDialogListener(OnClickDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 点击按钮回调
     */
    public interface OnClickDialogListener {
        /**
         * 确定
         */
        void onClickSure();

        /**
         * 取消
         */
        void onClickCancel();
    }

    @Override
    public void onClick(View v) {
        // When `AntiShake.check` returns true for this view id, the click is dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        int id = v.getId();
        // Cancel dismisses before notifying the listener, while confirm notifies first and
        // dismisses after.
        if (id == R.id.dialog_privacy_cancel) {
            // 取消
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        } else if (id == R.id.dialog_privacy_sure) {
            // 确定
            if (listener != null) {
                listener.onClickSure();
            }
            dismiss();
        }
    }

    /**
     * Holds the Activity weakly. `build()` passes whatever the reference still holds, which is
     * null once the Activity has been collected.
     */
    public static class Builder {
        private PrivacyDialog mPrivacyDialog;

        private WeakReference<Activity> mAtyRef;

        public Builder(Activity activity) {
            mAtyRef = new WeakReference<>(activity);
            mPrivacyDialog = new PrivacyDialog();
        }

        /**
         * Each setter writes straight into the pending dialog's fields, which `getContentViewCus`
         * reads when it builds the view.
         */
        public Builder setTitle(String title) {
            mPrivacyDialog.mDialogTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mPrivacyDialog.mDialogContent = content;
            return this;
        }

        public Builder setOtherContent(String content) {
            mPrivacyDialog.mDialogOther = content;
            return this;
        }

        public Builder setIsPermission(boolean permission) {
            mPrivacyDialog.isPermission = permission;
            return this;
        }

        public Builder setLeftText(String leftText) {
            mPrivacyDialog.mDialogLeftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            mPrivacyDialog.mDialogRightText = rightText;
            return this;
        }

        /**
         * Returns the same instance on every call and runs `initDialog` again each time.
         */
        public PrivacyDialog build() {
            if (mAtyRef != null) {
                mPrivacyDialog.initDialog(mAtyRef.get());
            }
            return mPrivacyDialog;
        }
    }

}
