/*
 * Shows a full-screen privacy consent screen. Setup makes parts of the agreement text clickable,
 * opens an agreement dialog that cannot be dismissed by tapping outside, and wires the agree,
 * refuse and checkbox clicks. Agreeing goes through openActivityAndInitSdk, either from that
 * dialog or from the agree button once the checkbox is ticked. That method initializes the
 * application SDK, saves consent, opens WelcomeActivity and finishes. isAgree is the shared
 * checkbox state: clickPrivacy flips it, from both the image and the leading text span, and
 * onClick reads it.
 */
package com.briretra.clock.mvvm.ui.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.briretra.baseproject.base.activity.LibBaseActivity
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.baseproject.utils.permission.PermissionHelper
import com.briretra.baseproject.widgets.MyClickText
import com.briretra.clock.DataManger
import com.briretra.clock.R
import com.briretra.clock.app.MyApplication
import com.briretra.clock.widgets.dialog.PrivacyContentDialog
import com.briretra.clock.widgets.dialog.PrivacyDialog
import kotlinx.android.synthetic.main.activity_privacy.*

/**
 * 隐私协议页面
 */

class PrivacyActivity: LibBaseActivity(), View.OnClickListener {
    private val mPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    private lateinit var mPrivacyContentDialog : PrivacyContentDialog

    private var isAgree = false
    private var isInit = true

    // Android requires requestWindowFeature before any content is added to the window, so both
    // window calls run ahead of super.onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        //activity全屏
        //并且去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_privacy
    }

    override fun initDatas() {
        // The permission toast layout starts fully transparent; openActivityAndInitSdk later also
        // animates it to alpha 0.
        mPermissionToastLayout.alpha = 0f
        isAgreePrivate = false

        initText()
        showPrivacyContentDialog()

        setListener()
    }

    /**
     * 用户协议弹窗
     */
    private fun showPrivacyContentDialog() {

        // mPrivacyContentDialog is lateinit and assigned only here, so it must not be read before
        // initDatas runs. Refusing in it finishes only this activity, unlike the refuse button's
        // dialog.
        mPrivacyContentDialog = PrivacyContentDialog.Builder(this).build()
        mPrivacyContentDialog.setOutsideCancelable(false)
        mPrivacyContentDialog.show()
        mPrivacyContentDialog.setOnPrivacyClickListener(object: PrivacyContentDialog.OnPrivacyClickListener{
            override fun OnAgree() {
                openActivityAndInitSdk()
            }

            override fun OnRefuse() {
                finish()
            }
        })
    }

    private fun setListener() {
        privacy_agree.setOnClickListener(this)
        privacy_refuse.setOnClickListener(this)
        mPrivacyDealView.setOnClickListener(this)
    }

    private fun initText() {

        //初始化隐私协议的展示
        val toast = getString(R.string.privacy_toast)
        val content1 = getString(R.string.privacy_privacy_deal)
        val content2 = getString(R.string.privacy_service_deal)
        // indexOf returns -1 when a phrase is absent. Spans are applied only when both phrases are
        // found; otherwise the view keeps whatever text the layout gave it.
        val index1 = toast.indexOf(content1)
        val index2 = toast.indexOf(content2)

        if (index1 >= 0 && index2 >= 0) {
            val sp = SpannableString(toast)
            val clickText1 = MyClickText(this) {
                WebViewActivity.start(
                    this,
                    DataManger.getInstance().loadH5descWithAppName(this), false
                )
            }
            // The end index is exclusive: a phrase starting at 5 with length 6 covers characters 5
            // through 10.
            sp.setSpan(clickText1, index1, index1 + content1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickText2 = MyClickText(this) {
                WebViewActivity.start(
                    this,
                    DataManger.getInstance().loadH5fuwuWithAppName(this), false
                )
            }
            sp.setSpan(clickText2, index2, index2 + content2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            mPrivacyToast.text = sp
            // LinkMovementMethod is what delivers taps to the clickable spans; highlightColor is
            // the background shown while a span is pressed.
            mPrivacyToast.movementMethod = LinkMovementMethod.getInstance()
            mPrivacyToast.highlightColor = Color.parseColor("#eeeeee")
        }

        //初始化统哦协议的展示
        val toast2 = getString(R.string.privacy_deal)
        val index3 = toast2.indexOf(content1)
        val index4 = toast2.indexOf(content2)

        if (index3 >= 0 && index4 >= 0) {
            val pt = SpannableString(toast2)

            val color = ContextCompat.getColor(this, R.color.color_font_B8BABF)
            // This span covers everything before the privacy phrase (0 until index3), so tapping
            // the lead-in text toggles the checkbox like the image does. If index3 is 0, the span
            // is empty.
            pt.setSpan(MyClickText(this, false, color) {clickPrivacy()}, 0, index3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            pt.setSpan(MyClickText(this, false, color) {
                WebViewActivity.start(
                    this,
                    DataManger.getInstance().loadH5descWithAppName(this), false
                )},  index3, index3 + content1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            pt.setSpan(MyClickText(this, false, color) {
                WebViewActivity.start(
                    this,
                    DataManger.getInstance().loadH5fuwuWithAppName(this), false
                )}, index4,   index4 + content2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            mPrivacyDeal.text = pt
            mPrivacyDeal.movementMethod = LinkMovementMethod.getInstance()
        }
        
        //初始化同意和同意不可点击
        mPrivacyDealView.setImageResource(if (isAgree) R.drawable.icon_pay_sel else R.drawable.icon_pay_nor)
        privacy_agree.setTextColor(if (isAgree) ContextCompat.getColor(this, R.color.color_white) else ContextCompat.getColor(this, R.color.color_line_ccc))
    }

    private fun clickPrivacy() {

        // Besides the icon and text colour set in initText, this also swaps the agree button's
        // background.
        isAgree = !isAgree
        if (isAgree) {
            mPrivacyDealView.setImageResource(R.drawable.icon_pay_sel)
            privacy_agree.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            privacy_agree.setBackgroundResource(R.drawable.bg_shape_login)
        } else {
            mPrivacyDealView.setImageResource(R.drawable.icon_pay_nor)
            privacy_agree.setTextColor(ContextCompat.getColor(this, R.color.color_line_ccc))
            privacy_agree.setBackgroundResource(R.drawable.bg_shape_login_nor)
        }
    }

    /**
     * 跳转欢迎页 初始化SDK
     */
    fun openActivityAndInitSdk() {
        // Fades the toast, initializes the SDK, stores consent in DataManger, calls
        // AppUtil.isFirstRun, opens WelcomeActivity and finishes, in that order.
        mPermissionToastLayout.animate().setDuration(300).alpha(0f).start()
        initSdk()

        DataManger.getInstance().setIsAgreePrivacy(true)
        AppUtil.isFirstRun(this)

        gotoActivity(WelcomeActivity::class.java)

        finish()
    }


    // Ensures MyApplication.initSdk runs at most once per activity instance, even if
    // openActivityAndInitSdk is reached more than once.
    private var isFirstInitSdk = true
    /**
     * 初始化sdk
     */
    private fun initSdk() {
        if (isFirstInitSdk) {
            (MyApplication.getInstance() as MyApplication).initSdk()
            isFirstInitSdk = false
        }
    }

    /**
     * 信息提示弹窗
     */
    private fun showPrivacyDialog(title: String, content: String, other: String, leftText: String, rightText: String, isPermission: Boolean) {
        // isPermission changes what the buttons mean. When true, cancel continues into the app and
        // sure opens the app settings page. When false, cancel exits the app through
        // MyApplication.exit and sure continues.
        var dialog = PrivacyDialog.Builder(this)
            .setTitle(title)
            .setContent(content)
            .setOtherContent(other)
            .setLeftText(leftText)
            .setRightText(rightText)
            .setIsPermission(isPermission)
            .build()

        dialog.setOutsideCancelable(false)
        dialog.showWithBg()

        dialog.setOnClickDialogListener(object: PrivacyDialog.OnClickDialogListener{
            override fun onClickCancel() {
                if (isPermission) {
                    openActivityAndInitSdk()
                } else {
                    MyApplication.exit()
                }
            }

            override fun onClickSure() {
                if (isPermission) {
                    PermissionHelper.gotoAppDetailIntent(this@PrivacyActivity)
                    dialog.dismiss()
                } else {
                    this@PrivacyActivity.openActivityAndInitSdk()
                }
            }

        })
    }

    override fun onClick(v: View?) {
        // A true result from AntiShake.check marks a repeated tap on the same id, which is
        // ignored.
        if (AntiShake.check(v?.id))
            return

        when (v?.id) {
            R.id.privacy_agree -> {
                // The agree button proceeds only when the checkbox is ticked; otherwise it only
                // shows a toast.
                if (isAgree) {

                    if (isInit) {
                        openActivityAndInitSdk()
                    } else {
                        openActivityAndInitSdk()
                    }

                    isInit = false
                } else {
                    ToastUtil.s(getString(R.string.privacy_deal_need_toast))
                }
            }
            R.id.privacy_refuse -> {
                //如果点击了拒绝，直接弹一个dialog
                val title = getString(R.string.privacy_dialog_title_deal)
                val content = getString(R.string.privacy_dialog_content_deal)
                val other = getString(R.string.privacy_dialog_other_deal)
                val leftText = getString(R.string.dialog_btn_dismiss)
                val rightText = getString(R.string.dialog_btn_think)
                showPrivacyDialog(title, content, other, leftText, rightText, false)
            }
            R.id.mPrivacyDealView -> {
                clickPrivacy()
            }
        }
    }


}
