package com.briretra.clock

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.briretra.baseproject.utils.MmkvUtils
import com.briretra.clock.helper.AdManager
import com.briretra.clock.mvvm.Data.ApiManager
import com.briretra.clock.mvvm.ui.activity.MainActivity
import com.briretra.clock.mvvm.ui.activity.PrivacyActivity
import com.briretra.clock.mvvm.ui.activity.WelcomeActivity
import com.sun.net.httpserver.HttpServer
import com.tencent.sonic.sdk.SonicEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** Launch routing, privacy consent, splash with the server's config, the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh AppStart
     * and screens are not saved, because no directory is given.
     */
    private val start = AppStart()


    @Test
    fun firstStartAsksConsentAndAgreeingGoesOnLaterStartsSkipIt() {
        // Consent has not been given yet, so the launcher routes to PrivacyActivity, which opens
        // with its consent dialog showing.
        start.launch()
        val privacy = start.next()
        assertTrue(privacy is PrivacyActivity)
        assertTrue(start.dialog()!!.isShowing)
        assertFalse(DataManger.getInstance().isAgreePrivacy())

        // click looks in the showing dialog first, so this finds the agree button even though it
        // is not in the activity's own layout.
        start.click(R.id.privacy_agree)
        assertTrue(DataManger.getInstance().isAgreePrivacy())
        assertTrue(SonicEngine.isGetInstanceAllowed())
        assertTrue(privacy.isFinishing)
        assertTrue(start.next() is WelcomeActivity)
        assertTrue(start.next() is MainActivity)

        // Consent is now stored, so a second launch skips the privacy screen and goes straight to
        // the splash.
        start.launch()
        assertTrue(start.next() is WelcomeActivity)
    }

    @Test
    fun refusingConsentLeaves() {
        start.launch()
        val privacy = start.next()
        start.click(R.id.privacy_refuse)
        assertTrue(privacy.isFinishing)
        assertFalse(DataManger.getInstance().isAgreePrivacy())
        // Refusing only finishes the privacy screen. No further activity is queued on the
        // application's shadow.
        assertNull(shadowOf(start.app).nextStartedActivity)
    }

    @Test
    fun splashFetchesTheServerConfigGetsNoAdAndOpensTheMainScreen() {
        // main() stores consent itself and walks through the launcher, the splash and the main
        // screen.
        val main = start.main()
        assertTrue(main is MainActivity)
        assertTrue(start.server.requests.any { it.startsWith("/api/Initialize/InitializeNzds?") && "target=a_nzds" in it })
        assertTrue(start.server.requests.any { it.startsWith("/api/Initialize/AdvertisementControllerBak") })
        val setting = MmkvUtils.getInstance().getString("initialization_setting", "")!!
        assertTrue(setting, "\"start_ad_sort\":[\"GDT\",\"CSJ\"]" in setting)
        assertTrue(MmkvUtils.getInstance().getString("ads_control", "")!!.contains("\"adver_location_id\":\"127\""))
        // The ad sort list is expected to hold 4 entries after the splash.
        assertEquals(4, AdManager.getInstance().adSortDatas.size)
    }

    @Test
    fun splashOpensTheMainScreenWhenTheServerSendsNoConfig() {
        // Port 0 lets the system pick a free port, and the server binds to loopback only.
        val api = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The handler runs on the HTTP server's threads while the test reads the list on its own
        // thread, so the list is synchronized.
        val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
        api.createContext("/") { ex ->
            asked += ex.requestURI.path
            val body = "{\"result\":true,\"code\":200,\"msg\":\"ok\",\"data\":null}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        api.start()
        // The app keeps its API client once made: drop it, so that the next request is built for this server.
        val client = ApiManager::class.java.getDeclaredField("mApiServiceKt").apply { isAccessible = true }
        try {
            client.set(null, null)
            System.setProperty("clock.api", "http://127.0.0.1:${api.address.port}/api/")
            assertTrue(start.main() is MainActivity)
            assertTrue("/api/Initialize/InitializeNzds" in asked)
        } finally {
            client.set(null, null)
            System.setProperty("clock.api", start.server.apiBase())
            api.stop(0)
        }
    }

    @Test
    fun tabsSwitchBackReturnsHomeAndTwoBacksLeave() {
        val main = start.main()
        val pager = main.findViewById<ViewPager>(R.id.mViewPager)
        // Each tab id is paired with the ViewPager page it should select. The home tab is page 0.
        for ((tab, page) in listOf(R.id.second_layout to 1, R.id.third_layout to 2, R.id.four_layout to 3)) {
            start.click(tab)
            assertEquals(page, pager.currentItem)
        }
        // Back from any page other than home returns to page 0 instead of leaving.
        main.onBackPressed()
        assertEquals(0, pager.currentItem)

        // The first back on the home page only shows the exit toast. The next one finishes the
        // activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.toast_main_checkout, main.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // Runs the main looper's pending tasks before checking whether the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
