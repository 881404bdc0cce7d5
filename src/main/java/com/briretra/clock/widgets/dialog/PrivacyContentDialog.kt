/*
 * Builds a privacy consent dialog whose text has tappable spans for the privacy and service
 * documents, plus agree and refuse buttons. getContentViewCus inflates the layout, binds the view
 * fields and runs initViews, which styles the text and wires the clicks. A span tap gets a URL
 * from DataManger and opens it externally, falling back to WebViewActivity. Agree or refuse
 * reports to the optional OnPrivacyClickListener and then dismisses. Callers get the instance from
 * Builder.build.
 */
package com.briretra.clock.widgets.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.briretra.baseproject.base.dialog.BaseDialog
import com.briretra.baseproject.utils.UrlOutsideHelper
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.baseproject.widgets.MyClickText
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.mvvm.ui.activity.WebViewActivity
import java.lang.ref.WeakReference

class PrivacyContentDialog : BaseDialog() , View.OnClickListener{
    override fun getContentViewCus(mContext: Activity): View {
        val layout = mContext.layoutInflater.inflate(R.layout.dialog_privacy_content_layout, null)
        mPrivacyToast = layout.findViewById(R.id.privacy_toast)
        mPrivacyDeal = layout.findViewById(R.id.privacy_deal_text)
        mPrivacyDealView = layout.findViewById(R.id.privacy_deal_view)
        mAgree = layout.findViewById(R.id.privacy_agree)
        mRefuse = layout.findViewById(R.id.privacy_refuse)
        // The lateinit view fields must be bound before initViews, since it and initText read
        // them.
        initViews()
        return layout
    }

    private lateinit var mPrivacyToast : TextView
    private lateinit var mPrivacyDeal : TextView
    private lateinit var mPrivacyDealView : ImageView
    private lateinit var mAgree : TextView
    private lateinit var mRefuse : TextView
    private fun initViews(){
        initText()
        mAgree.setOnClickListener(this)
        mRefuse.setOnClickListener(this)
        mPrivacyDealView.setOnClickListener(this)
    }
    private fun initText(){
        // Both phrases must appear word for word inside privacy_toast and privacy_deal; otherwise
        // indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
        val privacyToast = mContext.getString(R.string.privacy_toast)
        val privacyStr = mContext.getString(R.string.privacy_privacy_deal)
        val serviceStr = mContext.getString(R.string.privacy_service_deal)
        //查找指定字符串所在的位置
        val privacyStartIndex = privacyToast.indexOf(privacyStr)
        val serviceStartIndex = privacyToast.indexOf(serviceStr)
        //定义一个SpannableString对象
        val sp_toast = SpannableString(privacyToast)
        //设置点击事件

        sp_toast.setSpan(MyClickText(mContext, ::openDesc), privacyStartIndex
                , privacyStartIndex+privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each span runs from the phrase start to start plus length, end exclusive; e.g. a
        // 4-character phrase found at 12 covers indices 12 to 15. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        sp_toast.setSpan(MyClickText(mContext, ::openFuwu), serviceStartIndex
                , serviceStartIndex+serviceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyToast.text = sp_toast
        // LinkMovementMethod routes taps in the TextView to its clickable spans; without it the
        // span callbacks do not fire.
        mPrivacyToast.movementMethod = LinkMovementMethod.getInstance()
        // Colour drawn behind a span while it is pressed.
        mPrivacyToast.highlightColor = Color.parseColor("#eeeeee")

        val privacyDeal = mContext.getString(R.string.privacy_deal)
        //查找指定字符串所在的位置
        val privacyStartIndex2 = privacyDeal.indexOf(privacyStr)
        val serviceStartIndex2 = privacyDeal.indexOf(serviceStr)
        //定义一个SpannableString对象
        val sp_deal_content = SpannableString(privacyDeal)
        //设置点击事件

        sp_deal_content.setSpan(MyClickText(mContext, false,
                ContextCompat.getColor(mContext, R.color.color_font_B8BABF),
                ::clickPrivacy), 0
                , privacyStartIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The leading span, from offset 0 up to the privacy phrase, goes to clickPrivacy; this
        // span and the next open the privacy and service documents, all drawn in the B8BABF grey.
        sp_deal_content.setSpan(MyClickText(mContext, false,
                ContextCompat.getColor(mContext, R.color.color_font_B8BABF),
                ::openDesc), privacyStartIndex2
                , privacyStartIndex2+privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp_deal_content.setSpan(MyClickText(mContext, false,
                ContextCompat.getColor(mContext, R.color.color_font_B8BABF), ::openFuwu), serviceStartIndex2
                , serviceStartIndex2+serviceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        mPrivacyDeal.text = sp_deal_content
        mPrivacyDeal.movementMethod = LinkMovementMethod.getInstance()

    }
    private fun clickPrivacy(){

    }

    private fun openDesc(){
        // The URL is built by DataManger with the app name; openFuwu does the same for the service
        // document.
        val descUrl = DataManger.getInstance().loadH5descWithAppName(mContext)
        startWebView(descUrl)
    }

    private fun openFuwu(){
        val fuwuUrl = DataManger.getInstance().loadH5fuwuWithAppName(mContext)
        startWebView(fuwuUrl)
    }

    /**
     * Tries UrlOutsideHelper first; if it throws, the exception is printed and the same URL opens
     * in the in-app WebViewActivity instead.
     */
    private fun startWebView(url : String){
        try{
            UrlOutsideHelper.instance.startUrl(mContext, url)
        }catch (e : Exception){
            e.printStackTrace()
            WebViewActivity.start(mContext, url, false)
        }
    }
    override fun onShowListener() {

    }

    override fun onDissMissListener() {

    }

    override fun onClick(v: View) {
        // A tap that AntiShake.check flags for this view id is dropped before any action runs.
        if(AntiShake.check(v.id)){
            return
        }
        when(v.id){
            R.id.privacy_deal_view -> {
                clickPrivacy()
            }
            R.id.privacy_agree -> {
                // The listener is optional; with none set, agree and refuse only dismiss the
                // dialog.
                mListener?.OnAgree()
                dismiss()
            }
            R.id.privacy_refuse -> {
                mListener?.OnRefuse()
                dismiss()
            }
        }

    }

    /**
     * Keeps the activity only weakly; build passes whatever the reference still yields to
     * initDialog, so call build while the activity is alive.
     */
    class Builder(context: Activity){
        private val mAtyRef : WeakReference<Activity>
        private val mDialog : PrivacyContentDialog
        init {
            mAtyRef = WeakReference(context)
            mDialog = PrivacyContentDialog()
        }

        fun build() : PrivacyContentDialog{
            mDialog.initDialog(mAtyRef.get())
            return mDialog
        }
    }


    interface OnPrivacyClickListener {
        fun OnAgree()

        fun OnRefuse()
    }

    private var mListener: OnPrivacyClickListener? = null

    fun setOnPrivacyClickListener(listener: OnPrivacyClickListener) {
        mListener = listener
    }

}
