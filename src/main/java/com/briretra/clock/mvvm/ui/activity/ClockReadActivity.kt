/*
 * Shows a must-read guide of collapsible sections, each covering one setting the clock needs, with
 * a button per section that opens the matching settings page or permission request. initDatas does
 * all the setup in one pass: it loads a native ad into the ad container, shows or hides the
 * brand-specific sections and swaps their screenshots by device maker, marks permissions already
 * granted, styles the labels and wires every click. Seven boolean flags record which sections are
 * open. Every title click goes through closeAllExpanded and then one toggle function, so opening a
 * section first collapses the others that closeAllExpanded handles.
 */
package com.briretra.clock.mvvm.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.chrisbanes.photoview.PhotoView
import com.hjq.permissions.XXPermissions
import com.briretra.baseproject.widgets.dialog.AskDialog
import com.briretra.clock.R
import com.briretra.clock.helper.AdManager
import com.briretra.clock.service.AppAccessibilityService
import com.briretra.clock.utils.JumpPermissionManagement
import com.briretra.clock.utils.OpenAccessibilitySettingHelper
import com.briretra.clock.utils.PermissionUtil

import unnamed.ImagePreviewDialog

/**
 * Each is*Expanded flag mirrors whether its section's content is visible, and every toggle reads
 * false as collapsed. Setting a flag without calling its toggle leaves the arrow icon and the
 * content visibility out of step with the flag.
 */
class ClockReadActivity : BaseActivity() {
    //通知
    private var isNotifyExpanded = false

    //自启动
    private var isAutoStartExpanded = false


    //忽略电池优化
    private var isIgnoreBatteryExpanded = false

    //锁定后台
    private var isLockTaskExpanded = false

    //后台弹窗权限
    private var isBackedDialogExpanded = false

    //锁屏显示
    private var isLockScreenExpanded = false

    //悬浮权限
    private var isFloatWindowsExpanded = false

    /**
     * initSpecialPermission runs before the click wiring, so sections hidden for this brand are
     * already gone when the listeners are attached. checkPermission and setKeywordColor only
     * change text and can run in any order.
     */
    override fun initDatas() {
        initToolBar(getString(R.string.must_read))
        AdManager.getInstance().loadMustReadNativeAd(
            this, supportFragmentManager, findViewById<ViewGroup>(R.id.mAdContainer)
        )
        initSpecialPermission()
        checkPermission()
        setKeywordColor()
        // 1. 通知设置
        findViewById<LinearLayout>(R.id.ll_item0_title).setOnClickListener {
            // A closed section first collapses everything, then the toggle below opens it. For
            // example, if notify is closed and float is open, closeAllExpanded hides float and
            // leaves both flags false, and toggleNotify then shows notify and sets its flag to
            // true. An open section skips this step, so the toggle just closes it.
            if (!isNotifyExpanded) {
                closeAllExpanded()
            }
            toggleNotify()
        }
        // 2. 悬浮窗
        findViewById<LinearLayout>(R.id.ll_item6_title).setOnClickListener {
            if (!isFloatWindowsExpanded) {
                closeAllExpanded()
            }
            toggleFloatWindows()
        }
        // 3. 自启动设置
        findViewById<LinearLayout>(R.id.ll_item1_title).setOnClickListener {
            if (!isAutoStartExpanded) {
                closeAllExpanded()
            }
            toggleAutoStart()
        }

        // 4. 电池优化
        findViewById<LinearLayout>(R.id.ll_item2_title).setOnClickListener {
            if (!isIgnoreBatteryExpanded) {
                closeAllExpanded()
            }
            toggleIgnoreBattery()
        }

        // 5. 后台锁定设置
        findViewById<LinearLayout>(R.id.ll_item3_title).setOnClickListener {
            if (!isLockTaskExpanded) {
                closeAllExpanded()
            }
            toggleLockTask()
        }

        // 7. 特殊权限-锁屏显示
        findViewById<LinearLayout>(R.id.ll_item4_title).setOnClickListener {
            if (!isLockScreenExpanded) {
                closeAllExpanded()
            }
            toggleLockScreen()
        }

        // 8. 特殊权限-后台弹窗权限
        findViewById<LinearLayout>(R.id.ll_item5_title).setOnClickListener {
            if (!isBackedDialogExpanded) {
                closeAllExpanded()
            }
            toggleBackedDialog()
        }

        // 6. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item0_go_start).setOnClickListener {
            // The go-to-settings buttons only launch the request or settings screen;
            // checkPermission updates the status texts.
            PermissionUtil.requestNotifyPermission(this)
        }

        // 9. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item6_go_start).setOnClickListener {
            PermissionUtil.requestFloatWindowPermission(this)
        }


        // 10. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item1_go_start).setOnClickListener {
            // A new AppAccessibilityService object is created here only to call
            // startPermissionActivity with this activity.
            val accessibilityService = AppAccessibilityService()
            accessibilityService.startPermissionActivity(this)
        }
        findViewById<TextView>(R.id.item2_go_start).setOnClickListener {
            PermissionUtil.requestIgnoreBatteryPermission(this)
        }

        // 11. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item3_go_start).setOnClickListener {
            // The background-lock button goes through the accessibility check in openRecentApps
            // rather than opening a settings page directly.
            openRecentApps()
        }

        // 12. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item4_go_start).setOnClickListener {
            // The lock-screen and background pop-up buttons both call the same
            // JumpPermissionManagement.GoToSetting entry point.
            JumpPermissionManagement.GoToSetting(this)
        }

        // 13. 去设置按钮（跳转对应设置页）
        findViewById<TextView>(R.id.item5_go_start).setOnClickListener {
            JumpPermissionManagement.GoToSetting(this)
        }

        // Tapping a screenshot opens it enlarged in ImagePreviewDialog; the auto-start picture is
        // the same drawable for every brand.
        findViewById<PhotoView>(R.id.item1_img).setOnClickListener {
            ImagePreviewDialog.show(this, R.drawable.oppo_auto_start)
        }

        // The brand order matches initSpecialPermission, so the preview shows the same picture
        // that the inline image was given. Brands other than these three fall back to oppo_lock.
        findViewById<PhotoView>(R.id.item3_img).setOnClickListener {
            // 小米机型 vivo机型 elseIf 华为
            if (JumpPermissionManagement.check("Xiaomi")) {
                ImagePreviewDialog.show(this, R.drawable.img_xiaomi_lock_task)
            } else if (JumpPermissionManagement.check("vivo")) {
                ImagePreviewDialog.show(this, R.drawable.img_vivo_lock_task)
            } else if (JumpPermissionManagement.check("HUAWEI")) {
                ImagePreviewDialog.show(this, R.drawable.img_huawei_lock_task)
            } else {
                ImagePreviewDialog.show(this, R.drawable.oppo_lock)
            }
        }

        findViewById<PhotoView>(R.id.item4_img).setOnClickListener {
            // Items 4 and 5 share one screenshot: the vivo version on vivo, and the Xiaomi version
            // on every other brand.
            ImagePreviewDialog.show(
                this,
                if (JumpPermissionManagement.check("vivo")) R.drawable.img_vivo_clock_permission else R.drawable.img_xiaomi_clock_permission
            )
        }

        findViewById<PhotoView>(R.id.item5_img).setOnClickListener {
            ImagePreviewDialog.show(
                this,
                if (JumpPermissionManagement.check("vivo")) R.drawable.img_vivo_clock_permission else R.drawable.img_xiaomi_clock_permission
            )
        }
    }

    /**
     * Sets which of the two optional sections are visible by brand. Xiaomi and vivo get both
     * titles, Huawei gets only the background pop-up title and loses the whole lock-screen block,
     * and other brands lose both blocks together with their divider lines.
     */
    private fun initSpecialPermission() {
        // 按机型显示「锁屏显示」和「后台弹窗」两项
        if (JumpPermissionManagement.check("vivo") || JumpPermissionManagement.check("Xiaomi")) {
            // 小米/Vivo：默认显示
            findViewById<View>(R.id.line4).visibility = View.VISIBLE
            findViewById<View>(R.id.line5).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_item4_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_item5_title).visibility = View.VISIBLE
        } else if (JumpPermissionManagement.check("HUAWEI")) {
            // 华为：只显示后台弹窗
            findViewById<View>(R.id.line5).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_item5_title).visibility = View.VISIBLE
            findViewById<View>(R.id.line4).visibility = View.GONE
            // Huawei hides the ll_item4 container, not only its title, so the lock-screen content
            // cannot show even if it is toggled.
            findViewById<LinearLayout>(R.id.ll_item4).visibility = View.GONE
        } else {
            // 其他品牌：都不显示
            findViewById<View>(R.id.line4).visibility = View.GONE
            findViewById<View>(R.id.line5).visibility = View.GONE
            // Other brands hide whole containers, so the title clicks wired for items 4 and 5 can
            // never be reached.
            findViewById<LinearLayout>(R.id.ll_item4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_item5).visibility = View.GONE
        }


        // 小米机型 vivo机型 elseIf 华为
        if (JumpPermissionManagement.check("Xiaomi")) {
            // Replaces the layout's default screenshots. These three checks are separate ifs, not
            // else-ifs; each later one that matches would overwrite the earlier images.
            findViewById<PhotoView>(R.id.item3_img).setImageResource(
                R.drawable.img_xiaomi_lock_task
            )
            findViewById<PhotoView>(R.id.item4_img).setImageResource(
                R.drawable.img_xiaomi_clock_permission
            )
            findViewById<PhotoView>(R.id.item5_img).setImageResource(
                R.drawable.img_xiaomi_clock_permission
            )
        }
        // vivo sets all three screenshots, like Xiaomi.
        if (JumpPermissionManagement.check("vivo")) {
            findViewById<PhotoView>(R.id.item3_img).setImageResource(R.drawable.img_vivo_lock_task)
            findViewById<PhotoView>(R.id.item4_img).setImageResource(R.drawable.img_vivo_clock_permission)
            findViewById<PhotoView>(R.id.item5_img).setImageResource(R.drawable.img_vivo_clock_permission)
        }
        // Huawei only has a lock-task screenshot of its own; items 4 and 5 keep whatever image the
        // layout provides.
        if (JumpPermissionManagement.check("HUAWEI")) {
            findViewById<PhotoView>(R.id.item3_img).setImageResource(R.drawable.img_huawei_lock_task)
        }
    }

    /**
     * Highlights one phrase inside the auto-start description and puts a red asterisk in front of
     * each required-setting label.
     */
    private fun setKeywordColor() {
        // 设置 item1 里的文字
        val spanStr = getString(R.string.auto_start_des)

        // The three spans below cover the range from this index to the index plus the phrase
        // length. For example, with the phrase at index 10 and 13 characters long, they cover 10
        // up to, but not including, 23.
        var selectSpanStr = spanStr.indexOf("设置页面顶部搜索“自启动”")
        var tvContent: TextView? = null
        var spannable = SpannableStringBuilder(spanStr)

        val item1ForegroundColorSpan = ForegroundColorSpan(Color.RED)
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at either edge. Red
        // colour, bold and 1.2× size are applied as three separate spans over the same range.
        spannable.setSpan(
            item1ForegroundColorSpan,
            selectSpanStr,
            selectSpanStr + "设置页面顶部搜索“自启动”".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val item1StyleSpan = StyleSpan(Typeface.BOLD)
        spannable.setSpan(
            item1StyleSpan,
            selectSpanStr,
            selectSpanStr + "设置页面顶部搜索“自启动”".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val item1SizeSpan = RelativeSizeSpan(1.2f) // 比原字体大 20%
        spannable.setSpan(
            item1SizeSpan,
            selectSpanStr,
            selectSpanStr + "设置页面顶部搜索“自启动”".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The text is set only after all three spans are attached to the builder.
        findViewById<TextView>(R.id.item1_content).setText(spannable)

        tvContent = findViewById<TextView>(R.id.tv_auto_start)
        // Html.fromHtml turns the font tag into a red-coloured asterisk followed by the plain
        // label.
        tvContent.setText(Html.fromHtml("<font color='red'>*</font>允许自启动"))
        tvContent = findViewById<TextView>(R.id.tv_backed_pop)
        tvContent.setText(Html.fromHtml("<font color='red'>*</font>后台弹出界面"))
        tvContent = findViewById<TextView>(R.id.tv_lock_screen)
        tvContent.setText(Html.fromHtml("<font color='red'>*</font>锁屏显示"))


        tvContent = findViewById<TextView>(R.id.tv_allow_notify)
        tvContent.setText(Html.fromHtml("<font color='red'>*</font>允许通知"))

        tvContent = findViewById<TextView>(R.id.tv_float_windows)
        tvContent.setText(Html.fromHtml("<font color='red'>*</font>悬浮窗"))
    }


    // ========== Toggle 函数（统一切换展开状态） ==========
    private fun closeAllExpanded() {
        // Setting each flag to true first makes every toggle below take its hide branch. Each
        // toggle then hides its content, shows the down arrow and flips its flag back to false.
        isNotifyExpanded = true
        isFloatWindowsExpanded = true
        isAutoStartExpanded = true
        isIgnoreBatteryExpanded = true
        isLockTaskExpanded = true
        toggleAutoStart()
        toggleIgnoreBattery()
        toggleLockTask()
        toggleFloatWindows()
        toggleNotify()
        // Brands other than vivo and Xiaomi return here, so the lock-screen and background pop-up
        // sections are not collapsed for them.
        if (!JumpPermissionManagement.check("vivo") && !JumpPermissionManagement.check("Xiaomi")) {
            return
        }
        // Uses the same set-true-then-toggle pattern as above, which leaves items 4 and 5
        // collapsed with their flags false.
        isLockScreenExpanded = true
        isBackedDialogExpanded = true
        toggleLockScreen()
        toggleBackedDialog()
    }

    /**
     * Each toggle uses the same pattern: it picks visibility and arrow direction from the current
     * flag, then inverts the flag, so two calls in a row return to the starting state.
     */
    private fun toggleNotify() {
        if (isNotifyExpanded) {
            findViewById<LinearLayout>(R.id.ll_item0_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item0_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item0_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item0_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        // The flag is inverted after the views change, so it always describes the state just
        // applied.
        isNotifyExpanded = !isNotifyExpanded
    }

    private fun toggleFloatWindows() {
        if (isFloatWindowsExpanded) {
            findViewById<LinearLayout>(R.id.ll_item6_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item6_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item6_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item6_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isFloatWindowsExpanded = !isFloatWindowsExpanded
    }

    private fun toggleAutoStart() {
        if (isAutoStartExpanded) {
            findViewById<LinearLayout>(R.id.ll_item1_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item1_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item1_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item1_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isAutoStartExpanded = !isAutoStartExpanded
    }

    private fun toggleIgnoreBattery() {
        if (isIgnoreBatteryExpanded) {
            findViewById<LinearLayout>(R.id.ll_item2_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item2_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item2_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item2_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isIgnoreBatteryExpanded = !isIgnoreBatteryExpanded
    }

    private fun toggleLockTask() {
        if (isLockTaskExpanded) {
            findViewById<LinearLayout>(R.id.ll_item3_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item3_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item3_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item3_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isLockTaskExpanded = !isLockTaskExpanded
    }


    private fun toggleLockScreen() {
        if (isLockScreenExpanded) {
            findViewById<LinearLayout>(R.id.ll_item4_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item4_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item4_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item4_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isLockScreenExpanded = !isLockScreenExpanded
    }


    private fun toggleBackedDialog() {
        if (isBackedDialogExpanded) {
            findViewById<LinearLayout>(R.id.ll_item5_content).visibility = View.GONE
            findViewById<ImageView>(R.id.item5_img_arrow).setImageResource(R.mipmap.ic_downward_arrow) // 向下箭头
        } else {
            findViewById<LinearLayout>(R.id.ll_item5_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item5_img_arrow).setImageResource(R.mipmap.ic_upward_arrow) // 向上箭头
        }
        isBackedDialogExpanded = !isBackedDialogExpanded
    }

    /**
     * If the accessibility service is not enabled, a dialog explains how to turn it on. Otherwise
     * a click event is sent to the system accessibility manager.
     */
    private fun openRecentApps() {
        if (!OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(
                this,
                AppAccessibilityService::class.java.getName()
            )
        ) {
            // The dialog text tells the user where in the list to find the app's switch before
            // they are sent to the settings page.
            val dialog = AskDialog.Builder(this)
                .setTitle("无障碍权限")
                .setContent("需要打开无障碍权限，请拉到最下方找到“闹钟大师”开启选项后，再点击去开启")
                .build()
            dialog.setOnClickAskDialogListener(object : AskDialog.OnClickAskDialogListener {
                override fun onClickSure() {
                    // The outer activity is passed explicitly because this inside the anonymous
                    // listener refers to the listener object.
                    OpenAccessibilitySettingHelper.jumpToSettingPage(this@ClockReadActivity)
                }

                // Cancel just closes the dialog without any further action.
                override fun onClickCancel() {
                }
            })
            dialog.show()
        } else {
            // This branch only runs after the service was found enabled.
            val manager =
                getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
            // AccessibilityEvent.obtain returns a blank event; only the event type is filled in
            // before it is sent.
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_VIEW_CLICKED // 发送点击事件给无障碍服务
            manager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Changes each status text to "已允许" when XXPermissions reports the permission as granted.
     * Nothing is changed for permissions that are not granted, so the layout's default text stays.
     */
    fun checkPermission() {

        // The permission is passed to isGranted as a plain string rather than a constant.
        if (XXPermissions.isGranted(this, "android.permission.NOTIFICATION_SERVICE")) {
            findViewById<TextView>(R.id.item0_go_check).setText("已允许")
        }

        if (XXPermissions.isGranted(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
            findViewById<TextView>(R.id.item6_go_check).setText("已允许")
        }

        // 忽略电池优化白名单
        if (XXPermissions.isGranted(this, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            findViewById<TextView>(R.id.item2_go_check).setText("已允许")
        }
    }


    /**
     * BaseActivity inflates this layout, which holds every view id that initDatas looks up.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_clock_read
    }
}
