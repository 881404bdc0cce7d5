/*
 * Hosts four fragment pages in a ViewPager that is switched by a custom navigation bar, and acts
 * on the launch intent. initDatas builds the pager first, then brings an existing
 * ClockOntimeActivity to the front for the "OPEN_CLOCKING_PAGE" action and cancels an alarm when
 * the "closeClock" extra is set. Tab taps move the pager, and onPageSelected records the page in
 * mCurrentPosition, which both the tab guards and onBackPressed read. Back on the first page exits
 * only if pressed twice within two seconds; on other pages it returns to the first page.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.briretra.baseproject.base.activity.LibBaseActivity
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.widgets.DepthPageTransformer
import com.briretra.baseproject.widgets.ViewPagerScroller
import com.briretra.clock.R
import com.briretra.clock.app.MyApplication
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.helper.AdManager
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.mvvm.ui.adapter.MainFragmentAdapter
import com.briretra.clock.mvvm.ui.fragment.CalenderFragment
import com.briretra.clock.mvvm.ui.fragment.HomeFragment
import com.briretra.clock.mvvm.ui.fragment.SettingFragment
import com.briretra.clock.mvvm.ui.fragment.ToolFragment
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.widgets.MyNavigationBar
import com.ycbjie.notificationlib.NotificationParams
import com.ycbjie.notificationlib.NotificationUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : LibBaseActivity(), ViewPager.OnPageChangeListener {
    private var mHomeFragment: HomeFragment? = null
    private var mCalenderFragment: CalenderFragment? = null
    private var mToolFragment: ToolFragment? = null
    private var mSettingFragment: SettingFragment? = null
    private var mFragments = arrayListOf<Fragment>()
    private var mMainFragmentAdapter: MainFragmentAdapter? = null

    private var mAlarmClock: ClockInfoData? = null

    override fun getLayoutRes(): Int = R.layout.activity_main
    override fun initDatas() {
        isOpenBar = false

        initViewPager()

        // Kotlin's equals on a nullable action returns false for a null action, so such intents
        // skip this block. The clock page is only reordered to the front when it is already in the
        // stack; it is never started fresh here.
        if (intent?.action.equals("OPEN_CLOCKING_PAGE")) {
            if (ActivityUtils.isActivityExistsInStack(ClockOntimeActivity::class.java)) {
                val mIntent = Intent(this, ClockOntimeActivity::class.java)
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(mIntent)
            }

        }

        // A missing closeClockUid extra yields 0, and that 0 is passed to cancelAlarmClock as is.
        if (intent.getBooleanExtra("closeClock", false)) {
            val closeClockUid = intent.getIntExtra("closeClockUid", 0)
            ClockUtils.cancelAlarmClock(this, closeClockUid)
        }
    }

    private fun sendNotification() {
        val utils = NotificationUtils(this, "channel_3", getString(R.string.app_name))
        val params = NotificationParams()
        params.setOngoing(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        //常驻通知，使用默认提示音
        utils.setNotificationParams(params)
                .sendNotification(3, getString(R.string.welcome_message), getString(R.string.alarm_notification_message), R.mipmap.icon_nzds_logo)
    }

    private fun initViewPager() {
        // After the activity is recreated, the FragmentManager may already hold these pages under
        // their pager tags, and reusing them avoids a second copy of each page. The newInstance
        // argument is still built on every call and is dropped when a match is found.
        mHomeFragment = instantiateFragment(mViewPager, 0, HomeFragment.newInstance()) as HomeFragment
        mCalenderFragment = instantiateFragment(mViewPager, 1, CalenderFragment.newInstance()) as CalenderFragment
        mToolFragment = instantiateFragment(mViewPager, 2, ToolFragment.newInstance()) as ToolFragment
        mSettingFragment = instantiateFragment(mViewPager, 3, SettingFragment.newInstance()) as SettingFragment

        // The list order fixes the page indices 0 to 3 that the tab handlers and onPageSelected
        // rely on.
        mFragments.add(mHomeFragment!!)
        mFragments.add(mCalenderFragment!!)
        mFragments.add(mToolFragment!!)
        mFragments.add(mSettingFragment!!)
        mMainFragmentAdapter = MainFragmentAdapter(supportFragmentManager, mFragments)

        // 改变ViewPager的切换速度
        ViewPagerScroller(this).initViewPagerScroll(mViewPager)
        mViewPager.setPageTransformer(true, DepthPageTransformer())
        mViewPager.adapter = mMainFragmentAdapter
        // With four pages this limit keeps every page alive, so switching tabs never recreates a
        // fragment.
        mViewPager.offscreenPageLimit = mFragments.size
        mViewPager.currentItem = 0
        mViewPager.addOnPageChangeListener(this)
        mMyNavigationBar.setOnTagClickListener(object : MyNavigationBar.OnTagClickListener {
            override fun onFirstClick() {
                // mCurrentPosition changes only in onPageSelected, which setCurrentItem triggers.
                // Tapping the current tab therefore does nothing and does not log the event or
                // reload the ad.
                if (mCurrentPosition == 0) return
                mViewPager.setCurrentItem(0, false)
                setStatusBar(R.color.white)
            }

            override fun onSecondClick() {
                if (mCurrentPosition == 1) return
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.CALENDAR, "日历")
                mViewPager.setCurrentItem(1, false)
                setStatusBar(R.color.white)
                // The ad is loaded into the calendar container each time the tab is entered from
                // another page.
                AdManager.getInstance().loadCanlendarNativeAd(this@MainActivity, this@MainActivity.supportFragmentManager, mCalenderAdContainer)
            }

            override fun onThirdClick() {
                if (mCurrentPosition == 2) return
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.TOOLS, "工具")
                mViewPager.setCurrentItem(2, false)
                // The tools page alone uses the primary colour, the same rule onPageSelected
                // applies to position 2.
                setStatusBar(R.color.colorPrimary)
                AdManager.getInstance().loadToolNativeAd(this@MainActivity, this@MainActivity.supportFragmentManager, mToolAdContainer)

            }

            override fun onFourClick() {
                if (mCurrentPosition == 3) return
                UmengAnalyticsHelper.onEvent(UmengAnalyticsHelper.SETTINGS, "设置")
                mViewPager.setCurrentItem(3, false)
                setStatusBar(R.color.white)
                AdManager.getInstance().loadSetNativeAd(this@MainActivity, this@MainActivity.supportFragmentManager, mSettingAdContainer)
            }
        })
    }

    private fun instantiateFragment(viewPager: ViewPager, position: Int, defaultResult: Fragment): Fragment {
        // This matches the tag FragmentPagerAdapter gives the fragments it adds, where the item id
        // defaults to the position. For pager id 5 and position 2 the tag is
        // "android:switcher:5:2".
        val name: String = "android:switcher:" + viewPager.id + ":" + position
        val result = this.supportFragmentManager.findFragmentByTag(name)
        return if (result == null) defaultResult else result
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    private var mCurrentPosition: Int = 0
    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        // Keeps the bar's highlighted tab in step when the page changes by swiping rather than by
        // a tap.
        mMyNavigationBar.changeClickViewStatus(position)
        // Back and swipes change the page without a tab tap, so the page sets its status bar here.
        setStatusBar(if (position == 2) R.color.colorPrimary else R.color.white)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // True for about two seconds after the first back press on the first page, and a second press
    // inside that window exits.
    private var mBackPressedTag: Boolean = false
    override fun onBackPressed() {
        // Only the first page takes part in the double-press exit; on any other page back jumps to
        // page 0 without animation.
        if (mCurrentPosition == 0) {
            if (mBackPressedTag)
                MyApplication.exit()
            else {
                mBackPressedTag = true
                ToastUtil.s(getString(R.string.toast_main_checkout, getString(R.string.app_name)))
                // A plain thread sleeps 2000 ms and then clears the flag. If the sleep is
                // interrupted, the stack trace is printed and the flag is still cleared at once.
                object : Thread() {
                    override fun run() {
                        try {
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        mBackPressedTag = false
                    }
                }.start()
            }
        } else
            mViewPager.setCurrentItem(0, false)
    }
}
