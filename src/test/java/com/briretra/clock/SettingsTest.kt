/*
 * Exercises the settings tab and the screens and prompts it leads to under Robolectric, driving
 * the app through the shared `start` helper and reading Android's shadows for what the app asked
 * the system to do. `started` takes intents off the application's started-activity queue, and the
 * two `assertOpened` overloads check them by component or by action and data. `answer` plays the
 * user's side of the last runtime-permission request, first granting it on the shadow app when the
 * answer is a grant. Other tests cover the in-app web page against a local HTTP server, the
 * permission guide, the alarm and storage prompts, ad slots that get no ad, and analytics events.
 */
package com.briretra.clock

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.briretra.clock.app.MyApplication
import com.briretra.clock.mvvm.ui.activity.AboutUsActivity
import com.briretra.clock.mvvm.ui.activity.ClockReadActivity
import com.briretra.clock.mvvm.ui.activity.WebViewActivity
import com.briretra.clock.widgets.dialog.PermissionClockShowDialog
import com.briretra.clock.widgets.dialog.PermissionListDialog
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SettingsTest {
    private val start = AppStart()
    /**
     * Every shadow lookup below goes through this application instance.
     */
    private val app = start.app


    /**
     * Opens the main screen, switches to its fourth tab and returns the main activity.
     */
    private fun settingsTab(): Activity = start.main().also { start.click(R.id.four_layout) }

    /**
     * Each call pops one intent, so calls must follow the clicks in the same order; a click that
     * starts nothing leaves the queue empty.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Compares class names; the `!!` fails on an implicit intent, which has no component.
     */
    private fun assertOpened(cls: Class<*>) = assertEquals(cls.name, started().component!!.className)

    /**
     * The data string is compared only when one is given. The intent is returned so callers can
     * read its extras.
     */
    private fun assertOpened(action: String, data: String? = null) =
        started().also { assertEquals(action, it.action); if (data != null) assertEquals(data, it.dataString) }

    /** The user's answer to the system's runtime permission request. */
    private fun answer(a: Activity, result: Int): Array<String> {
        // Reads the request the activity made last, so this must follow the click that triggered
        // it.
        val r = shadowOf(a).lastRequestedPermission
        // Granting on the shadow app first makes the app's later permission checks see the grant,
        // as they would after a real one.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*r.requestedPermissions)
        // Every permission in the request gets the same result code.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, IntArray(r.requestedPermissions.size) { result })
        start.idle()
        // Returns the requested names so callers can check what was asked for.
        return r.requestedPermissions
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Checks the view's own visibility only, not that of its parents.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun settingsRowsOpenPolicyStatementsGuideAboutAndSupport() {
        val main = settingsTab()
        val dm = DataManger.getInstance()
        // Each row must fire an ACTION_VIEW intent for its page. The first two addresses are built
        // by DataManger with the app name, and the last two are fixed statement pages.
        for ((row, url) in listOf(
            R.id.ll_privacy_policy to dm.loadH5descWithAppName(app), R.id.ll_terms_services to dm.loadH5fuwuWithAppName(app),
            R.id.ll_personal_collection to "http://apps.app.example/statement/index?id=103",
            R.id.ll_third_party_data to "http://apps.app.example/statement/index?id=104")) {
            start.click(row)
            assertOpened(Intent.ACTION_VIEW, url)
        }
        // No browser on the phone: the page opens in the app's own web page instead.
        shadowOf(app).checkActivities(true)
        // checkActivities(true) makes startActivity throw for an intent that no activity resolves,
        // and with no browser present that sends the app to its fallback.
        start.click(R.id.ll_privacy_policy)
        // peek leaves the intent queued, so the following `start.next()` can still open the page
        // from it.
        assertEquals(dm.loadH5descWithAppName(app), shadowOf(app).peekNextStartedActivity().getStringExtra("webview_url"))
        // A statement page has no close button, and back leaves it without asking.
        val statement = start.next() as WebViewActivity
        assertFalse(shown(statement, R.id.mCloseView))
        start.click(R.id.mBackView)
        assertTrue(statement.isFinishing && start.dialog() == null)
        // The main screen is made current again before its remaining rows are clicked, and
        // activity checking is switched off so their intents need no resolving.
        start.current = main
        shadowOf(app).checkActivities(false)
        start.click(R.id.ll_require_permissions)
        assertOpened(ClockReadActivity::class.java)
        start.click(R.id.ll_about_us)
        assertOpened(AboutUsActivity::class.java)
        // Online support: the app's web page with a floating back button instead of its top bar.
        start.click(R.id.ll_online_customer)
        // Only the address's prefix is checked, so any query the app appends is left free.
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra("webview_url")!!.startsWith("https://tb.53kf.com/"))
        val support = start.next() as WebViewActivity
        // Both conditions are checked in one assertion: the floating back button is shown and the
        // top bar is hidden.
        assertTrue(shown(support, R.id.web_back) && !shown(support, R.id.mTopBarLayout))
        start.click(R.id.web_back_layout)
        assertTrue(support.isFinishing)
    }

    @Test
    fun aboutShowsVersionAndOpensRecordLink() {
        settingsTab()
        start.click(R.id.ll_about_us)
        val about = start.next()
        // The expected line is the fixed prefix plus BuildConfig.VERSION_NAME, so it follows the
        // build's version without edits.
        assertEquals("当前版本：V" + BuildConfig.VERSION_NAME, text(about, R.id.tv_version))
        start.click(R.id.tv_record_number)
        // The record number opens its fixed page with ACTION_VIEW, and back then finishes the
        // screen.
        assertOpened(Intent.ACTION_VIEW, "https://beian.miit.gov.cn/#/Integrated/index")
        start.click(R.id.mBackView)
        assertTrue(about.isFinishing)
    }

    /** What the browser engine does with a page: Sonic has no cache, so the WebView fetches it itself. */
    private fun load(web: WebView, url: String) {
        val sw = shadowOf(web)
        // The URL is pushed onto the shadow history so that the screen's back button can later
        // step back inside the WebView.
        sw.pushEntryToHistory(url)
        // The client must not intercept the request, so the page is fetched from the real local
        // server.
        assertNull(sw.webViewClient.shouldInterceptRequest(web, url))
        val html = URL(url).readText()
        // Progress 100, the title from the page's <title> element and onPageFinished reach the
        // clients in the order a browser reports them. The screen's title, loading view and
        // progress bar react to these calls.
        sw.webChromeClient.onProgressChanged(web, 100)
        sw.webChromeClient.onReceivedTitle(web, Regex("<title>(.*)</title>").find(html)!!.groupValues[1])
        sw.webViewClient.onPageFinished(web, url)
    }

    @Test
    fun webPageLoadsShowsTitleGoesBackClosesAndAsksForStorageToUpload() {
        // Binds to a free port on loopback, and each path answers with a page titled "Page
        // <path>", so /a and /b can be told apart by their titles.
        val site = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        site.createContext("/") { ex ->
            val body = "<html><head><title>Page ${ex.requestURI.path}</title></head></html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        site.start()
        try {
            // The port chosen at bind time is read back from the server's address.
            val url = "http://127.0.0.1:${site.address.port}/a"
            val main = start.main()
            WebViewActivity.start(main, url)
            var page = start.next()
            var web = page.findViewById<WebView>(R.id.course_webview)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // Mixed content is never allowed on the screen's WebView.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
            assertTrue(DataManger.getInstance().isInitWebView)
            load(web, url)
            assertEquals("Page /a", text(page, R.id.mTitleText))
            // Once the page finishes, both the loading view and the progress bar are hidden.
            assertFalse(shown(page, R.id.course_loading_view) || shown(page, R.id.course_pb))
            // A link stays in the page; back returns to the start page, then asks before leaving.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url.replace("/a", "/b")))
            // shouldOverrideUrlLoading returned true, so the WebView keeps the navigation itself;
            // the test then plays the load of /b.
            load(web, url.replace("/a", "/b"))
            assertEquals("Page /b", text(page, R.id.mTitleText))
            // The first back steps from /b to /a in the WebView history. The second, on the first
            // page, shows a dialog, and confirming it finishes the screen.
            start.click(R.id.mBackView)
            assertEquals(url, web.url)
            start.click(R.id.mBackView)
            start.click(R.id.dialog_ask_sure)
            assertTrue(page.isFinishing)

            WebViewActivity.start(main, url)
            page = start.next()
            web = page.findViewById(R.id.course_webview)
            // Error code −2 is WebViewClient.ERROR_HOST_LOOKUP, after which the screen swaps the
            // WebView for an error image and text.
            shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url)
            assertTrue(shown(page, R.id.imageView) && shown(page, R.id.error_Tv) && !shown(page, R.id.course_webview))
            // Uploading a file: storage is asked for first; once granted, the file chooser opens.
            val chrome = shadowOf(web).webChromeClient
            var picked: Array<Uri>? = null
            // Without storage the first call returns false and shows the explanation dialog in
            // place of a chooser.
            assertFalse(chrome.onShowFileChooser(web, { picked = it }, null))
            val prompt = start.dialog() as PermissionListDialog
            assertTrue(prompt.findViewById<TextView>(R.id.mDialogContent).text.contains("文件传输"))
            start.click(R.id.mDialogSubmit)
            // The request must include READ_MEDIA_IMAGES; granting it shows a success toast.
            assertTrue(android.Manifest.permission.READ_MEDIA_IMAGES in answer(page, PackageManager.PERMISSION_GRANTED))
            assertEquals("获取权限成功", ShadowToast.getTextOfLatestToast())
            // With storage granted, the second call returns true and starts an ACTION_CHOOSER
            // intent, which `assertOpened` hands back as the request for the result below.
            assertTrue(chrome.onShowFileChooser(web, { picked = it }, null))
            val chooser = assertOpened(Intent.ACTION_CHOOSER)
            val file = Uri.parse("content://files/1")
            // A result with one data URI must reach the callback captured in `picked` as exactly
            // that URI.
            shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
            assertEquals(listOf(file), picked?.toList())
            start.click(R.id.mCloseView)
            assertTrue(page.isFinishing)
        } finally {
            // Stopping in finally frees the port even when an assertion fails; a delay of 0 waits
            // for no open exchange.
            site.stop(0)
        }
    }

    @Test
    fun guideExpandsItemsShowsGrantedAndOpensSettingsPages() {
        // The manufacturer set here decides which permission-editor intent item 4 opens below.
        // Notifications are off and overlays are on, which gives one not-allowed row and one
        // allowed row.
        ShadowBuild.setManufacturer("Xiaomi")
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        ShadowSettings.setCanDrawOverlays(true)
        settingsTab()
        start.click(R.id.ll_require_permissions)
        val read = start.next()
        // Row 0 shows the not_allowed string from resources, and row 6 shows the allowed text.
        assertEquals(app.getString(R.string.not_allowed), text(read, R.id.item0_go_check))
        assertEquals("已允许", text(read, R.id.item6_go_check))
        start.click(R.id.ll_item6_title)
        assertTrue(shown(read, R.id.ll_item6_content))
        // Opening item 0 closes item 6, a second tap on item 0 closes it, and item 4 then opens.
        start.click(R.id.ll_item0_title)
        assertTrue(shown(read, R.id.ll_item0_content) && !shown(read, R.id.ll_item6_content))
        start.click(R.id.ll_item0_title)
        assertFalse(shown(read, R.id.ll_item0_content))
        start.click(R.id.ll_item4_title)
        assertTrue(shown(read, R.id.ll_item4_content))

        start.click(R.id.item0_go_start)
        assertOpened(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        start.click(R.id.item2_go_start)
        // The battery-optimisation page is requested for this package, given as
        // package:com.briretra.clock in the intent data.
        assertOpened(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, "package:com.briretra.clock")
        start.click(R.id.item1_go_start)
        assertOpened(Settings.ACTION_SETTINGS)
        start.click(R.id.item4_go_start)
        // The permission editor intent names the package in extra_pkgname.
        assertEquals("com.briretra.clock", assertOpened("miui.intent.action.APP_PERM_EDITOR").getStringExtra("extra_pkgname"))
        // Locking in recents needs the accessibility service: first its settings page, then a click event to it.
        start.click(R.id.item3_go_start)
        // Without the service enabled, the tap asks first, and confirming opens the accessibility
        // settings.
        start.click(R.id.dialog_ask_sure)
        assertOpened(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // Enabling the service in the secure settings and on the shadow AccessibilityManager makes
        // the next tap send a click event in place of opening settings.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "com.briretra.clock/com.briretra.clock.service.AppAccessibilityService")
        val am = app.getSystemService(AccessibilityManager::class.java)
        shadowOf(am).setEnabled(true)
        start.click(R.id.item3_go_start)
        assertEquals(AccessibilityEvent.TYPE_VIEW_CLICKED, shadowOf(am).sentAccessibilityEvents.last().eventType)

        start.click(R.id.item1_img)
        // The item 1 picture opens a preview dialog that closes when its background is tapped.
        val preview = start.dialog()!!
        preview.findViewById<View>(R.id.dialog_background).performClick()
        assertFalse(preview.isShowing)
    }

    private fun row(list: RecyclerView, i: Int): View {
        // Gives the dialog's list 50 ms of looper time to lay out, then finds the row by adapter
        // position; `!!` fails if that row is not laid out.
        start.idle(Duration.ofMillis(50))
        return list.layoutManager!!.findViewByPosition(i)!!
    }

    @Test
    fun alarmAndStoragePromptsExplainRequestAndActOnTheAnswer() {
        // Notifications are off, so the first row of the alarm prompt starts as not allowed.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        start.main()
        start.click(R.id.img_add_clock)
        val set = start.next()
        // Saving a new alarm while permissions are missing shows the alarm permission dialog with
        // four rows: the first two offer to allow and the last two offer to check.
        start.click(R.id.mClockSave)
        val prompt = start.dialog() as PermissionClockShowDialog
        assertEquals("闹钟需要的权限", prompt.findViewById<TextView>(R.id.id_title_tv).text.toString())
        val list = prompt.findViewById<RecyclerView>(R.id.id_lisview_permission)
        fun go(i: Int) = row(list, i).findViewById<TextView>(R.id.id_go).text.toString()
        assertEquals(listOf("去允许", "去允许", "去检查", "去检查"), (0..3).map { go(it) })
        // Notifications allowed on their settings page: the row turns to 已允许.
        row(list, 0).performClick()
        // Notifications are turned on before the settings page's result arrives. That result is
        // RESULT_CANCELED, so the row turning allowed shows it checks the real state rather than
        // the result code.
        start.idle()
        var page = assertOpened(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        shadowOf(set).receiveResult(page, Activity.RESULT_CANCELED, null)
        start.idle()
        assertEquals("已允许", go(0))
        assertEquals("获取通知权限成功", ShadowToast.getTextOfLatestToast())
        // Overlay left off on its page: the row stays.
        row(list, 1).performClick()
        start.idle()
        // Nothing changes for the overlay, so after the same cancelled result the row keeps its
        // button text and a failure toast shows.
        page = assertOpened(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        shadowOf(set).receiveResult(page, Activity.RESULT_CANCELED, null)
        start.idle()
        assertEquals("去允许", go(1))
        assertEquals("获取悬浮窗权限失败", ShadowToast.getTextOfLatestToast())
        row(list, 2).performClick()
        // The third row opens the in-app permission guide rather than a system page.
        assertOpened(ClockReadActivity::class.java)
        prompt.dismiss()

        // Ringtone storage (1001), refused for good: the app's settings page opens.
        start.click(R.id.fl_ringtone)
        // Robolectric's activity reports no rationale to show by default, so this denial counts as
        // permanent and the app opens its details settings with a toast.
        val conf = start.next()
        start.click(R.id.ly_clock_ringtone)
        val storage = start.dialog() as PermissionListDialog
        assertTrue(storage.findViewById<TextView>(R.id.mDialogContent).text.contains("设置闹钟铃声"))
        start.click(R.id.mDialogSubmit)
        // Submitting the explanation closes it before the system request is answered.
        assertFalse(storage.isShowing)
        answer(conf, PackageManager.PERMISSION_DENIED)
        assertOpened(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.briretra.clock")
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adSlotsAndSplashGetNoAdAndScreensWorkOn() {
        // Only events recorded from here on are checked, since the recorded list keeps earlier
        // ones.
        val before = MobclickAgent.recordedEvents().size
        val main = start.main()
        val events = MobclickAgent.recordedEvents().drop(before)
        // The splash both requests an ad and records the load failure, and the ad manager logs the
        // no-ad callback.
        assertTrue(events.contains("ad {type=开屏广告请求次数}") && events.contains("ad {type=开屏广告加载失败次数}"))
        assertTrue(ShadowLog.getLogsForTag("AdManager").any { it.msg.startsWith("gdt_onNoAD") })
        val containers = listOf(R.id.mCalenderAdContainer, R.id.mToolAdContainer, R.id.mSettingAdContainer)
        // Each tab is paired with its ad container, and after 100 ms of looper time none of them
        // holds a view.
        for ((tab, container) in listOf(R.id.second_layout, R.id.third_layout, R.id.four_layout).zip(containers)) {
            start.click(tab)
            start.idle(Duration.ofMillis(100))
            assertEquals(0, main.findViewById<ViewGroup>(container).childCount)
        }
        start.click(R.id.ll_require_permissions)
        val read = start.next()
        start.idle(Duration.ofMillis(100))
        assertEquals(0, read.findViewById<ViewGroup>(R.id.mAdContainer).childCount)
        val logs = ShadowLog.getLogsForTag("libs_ad").map { it.msg }
        // Exactly four native no-ad logs are expected from each network, as many as the containers
        // checked.
        assertEquals(4, logs.count { it.startsWith("gdt native onNoAD") })
        assertEquals(4, logs.count { it.startsWith("csj native onError") })
        start.click(R.id.ll_item0_title)
        // The guide's sections still expand with no ad loaded.
        assertTrue(shown(read, R.id.ll_item0_content))
    }

    @Test
    fun eventsPagesAndChannelReachAnalytics() {
        val before = MobclickAgent.recordedEvents().size
        val main = start.main()
        // Each tab tap and the guide row record a click event, and the screens record page start
        // and end entries.
        for (tab in listOf(R.id.second_layout, R.id.third_layout, R.id.four_layout)) start.click(tab)
        start.click(R.id.ll_require_permissions)
        start.next()
        // Pausing the main screen by hand produces its page end event.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main) // as the system does under the new screen
        val events = MobclickAgent.recordedEvents().drop(before)
        for (e in listOf("rili {type=日历}", "gongju {type=工具}", "shezhi {type=设置}", "shezhi_sybk {type=设置_使用必看}",
                "page start mvvm.ui.activity.WelcomeActivity", "page start mvvm.ui.activity.MainActivity",
                "page start mvvm.ui.activity.ClockReadActivity", "page end mvvm.ui.activity.MainActivity"))
            assertTrue("$e in $events", e in events)
        // The channel falls back to default, and at least one request seen by the test server
        // carries it.
        assertEquals("default", MyApplication.getChannel())
        assertTrue(start.server.requests.any { it.contains("channel=default") })
    }
}
