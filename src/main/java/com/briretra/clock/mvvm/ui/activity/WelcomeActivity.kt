/*
 * Runs the splash screen. It records the start time, requests initialization and ad-control data,
 * and starts the SDKs, then either opens the main screen at once or, once initialization succeeds,
 * shows splash ads in the order the server returned. Failed sources fall through to the next entry
 * until the list is empty or 4000 ms have passed. Handler message 0 is a fallback that opens the
 * main screen and is cleared once an ad shows or fails. canJump, toggled by onPause, onResume and
 * next, makes a dismissed ad open the main screen only while the activity is in the foreground.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.briretra.baseproject.base.activity.LibBaseActivity
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.GsonUtil
import com.briretra.clock.R
import com.briretra.clock.app.MyApplication
import com.briretra.clock.helper.AdManager
import com.briretra.clock.helper.DownloadConfirmHelper
import com.briretra.clock.helper.MmkvHelper
import com.briretra.clock.helper.UmengAnalyticsHelper
import com.briretra.clock.mvvm.model.AdControlViewModel
import com.briretra.clock.mvvm.model.InitializeViewModel
import com.briretra.clock.utils.UIUtils
import com.briretra.clock.widgets.CountdownView
import com.qq.e.ads.splash.SplashAD

class WelcomeActivity : LibBaseActivity() {
    /**
     * 是否可以跳转
     */
    private var canJump = false
    /**
     * Set once in initDatas; onNoAD measures elapsed time from here to decide whether another
     * source may still be tried.
     */
    private var mStartTime: Long = 0

    /**
     * Only the GDT branch assigns this, so the download-confirm hookup in onAdLoaded applies to
     * that source alone.
     */
    private var splashAD: SplashAD? = null

    /**
     * Consumed from the front by loadAd: [GDT, CSJ] becomes [CSJ] after the first call and []
     * after the second.
     */
    private var mAdSorts: MutableList<String> = mutableListOf("GDT", "CSJ")
    /**
     * Used both as the GDT load timeout and as the cutoff for retrying in onNoAD.
     */
    private val mGoToActTime = 4000//超时时间 目前 4秒

    //初始化 sdk广告 viewModel
    private val mInitializeViewModel: InitializeViewModel by lazy {
        ViewModelProvider(this).get(InitializeViewModel::class.java)
    }
    private val mAdControlViewModel: AdControlViewModel by lazy {
        ViewModelProvider(this).get(AdControlViewModel::class.java)
    }

    /**
     * Message 0 is the only one handled; any source that wins the race calls
     * removeCallbacksAndMessages(null) to cancel it.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            0 -> {
                startMainActivity()
            }
        }
        false
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_welcome
    }

    /**
     * Both network requests are issued before the channel and connectivity check, so they run even
     * when the main screen opens immediately.
     */
    override fun initDatas() {
        mStartTime = System.currentTimeMillis()
        loadInitialize()
        getAdSorts()
        (MyApplication.getInstance() as MyApplication).initSdk()

        if (MyApplication.getChannel() == "huawei" || !NetworkUtils.isConnected()) {
            startMainActivity()
            return
        }
    }

    /**
     * finish() drops the splash from the back stack, so returning from MainActivity does not land
     * here again.
     */
    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 加载初始化数据
     */
    private fun loadInitialize() {
        val params = HashMap<String, String>()
        params["target"] = "a_nzds"
        // The !! throws if the version name is null, before any request is made.
        params["current_version"] = AppUtil.getAppVersionName()!!
        mInitializeViewModel.loadInitialize(params, {
            ToastUtils.showShort("请求初始化数据失败")
            startMainActivity()
        }, {
            if (it != null) {

                // The server order replaces the default GDT-then-CSJ list, and loadAd runs only
                // after a successful, non-null response. A null response opens the main screen,
                // unless the early exit in initDatas already did.
                mAdSorts = it.startAdSort as MutableList<String>
                MmkvHelper.saveInitializationSetting(GsonUtil.toJson(it))

                // The 3 s fallback is scheduled before mAdSorts[0] is read, so if loadAd throws
                // here (for example on an empty server list) the main screen still opens after 3
                // s.
                try {
                    loadAd()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (!isFinishing) {
                startMainActivity()
            }

        })
    }

    private fun getAdSorts() {
        val params = HashMap<String, String>()
        // Failures are ignored. On success the control data is both persisted and handed to
        // AdManager.
        mAdControlViewModel.advertisementControllerBak(params, {
        }, {
            if (it != null) {
                MmkvHelper.saveAdsControl(GsonUtil.toJson(it))
                AdManager.getInstance().setAdSortDatas(it)
                LogUtils.e(GsonUtil.toJson(it))
            }
        })
    }


    /**
     * 按服务器返回的顺序加载开屏广告，每次取列表中的第一个并将其移除
     */
    fun loadAd() {
        // Repeats the channel check from initDatas so a retry from onNoAD cannot load ads on that
        // channel either.
        if (MyApplication.getChannel() == "huawei") return

        //保险机制 如果3秒还没有拉倒开屏数据 则直接关闭开屏 进入应用
        handler.sendEmptyMessageDelayed(0, 3000)
        //设置监听
        setSplashAdListener()
        // 需要放个广告的容器 在Activity的布局里面
        val adScr: String = mAdSorts[0]
        // An entry other than CSJ or GDT starts no load but is still removed below, leaving the 3
        // s fallback to open the main screen.
        when (adScr) {
            "CSJ" -> {
                AdManager.getInstance().loadCsjSplashAd(
                    this,
                    findViewById<FrameLayout>(R.id.splash_container),
                    "CSJ_SPLASH_AD_ID"
                )
            }
            "GDT" -> {
                splashAD = AdManager.getInstance()
                    .loadGdtAd(
                        this@WelcomeActivity,
                        findViewById<FrameLayout>(R.id.splash_container),
                        "GDT_SPLASH_AD_ID",
                        mGoToActTime
                    )
            }
        }

        // Removal happens after the request so the next onNoAD retry reads the following entry.
        if (mAdSorts.size > 0)//mAdSorts为拉取的 含有优先级排列好的数据
            mAdSorts.removeAt(0)

        UmengAnalyticsHelper.onEvent("ad", "开屏广告请求次数")
    }

    fun setSplashAdListener() {
        AdManager.getInstance().setSplashAdListener(object : AdManager.SplashAdListener {
            override fun callCustomCountdownButton(isCustomCountdownButton: Boolean, csjSplashAd: CSJSplashAd) {
                useCustomCountdownButton(isCustomCountdownButton, csjSplashAd)
            }

            override fun onAdLoaded() {
                UmengAnalyticsHelper.onEvent("ad", "开屏广告加载成功次数")
                findViewById<RelativeLayout>(R.id.splash_holder).visibility = View.GONE
                if (splashAD != null) splashAD?.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER) //仅对广点通
            }

            // Example: with [GDT, CSJ], GDT fails at 1200 ms and the list is now [CSJ]; under 4000
            // ms, loadAd tries CSJ and re-arms the 3 s fallback. If CSJ then fails, the list is
            // empty and the main screen opens.
            override fun onNoAD(errorCode: Int) {
                handler.removeCallbacksAndMessages(null)
                UmengAnalyticsHelper.onEvent("ad", "开屏广告加载失败次数")
                if (mAdSorts.size > 0) {
                    //获取当前时间和开始时间的差，如果大于超时时间则直接去主页
                    if (System.currentTimeMillis() - mStartTime >= mGoToActTime) {
                        handler.removeCallbacksAndMessages(null)
                        startMainActivity()
                        return
                    }
                    loadAd()
                    UmengAnalyticsHelper.onEvent("ad", "开屏广告重新加载次数")
                } else {
                    startMainActivity()
                }
            }

            override fun onADExposure() {
                UmengAnalyticsHelper.onEvent("ad", "开屏广告曝光次数")

            }

            override fun onADClicked() {
            }

            override fun onADDismissed() {
                next()
            }

            override fun onADTick(millisUntilFinished: Long) {
            }

            override fun onAdShown() {
                handler.removeCallbacksAndMessages(null)
                UmengAnalyticsHelper.onEvent("ad", "开屏广告成功展示次数")
            }
        })
    }

    /**
     * 展示 或 跳过 开屏广告 直接进入主页
     */
    private fun next() {
        // If the ad is dismissed while paused, canJump is false, so this only arms it; the later
        // onResume calls next again and opens the main screen.
        if (canJump) {
            startMainActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * Hides the SDK skip button and overlays a CountdownView at the top-end corner with 20 dp
     * margins; tapping it or letting it run out opens the main screen.
     */
    fun useCustomCountdownButton(isUseCustomCountdownButton: Boolean, ad: CSJSplashAd) {
        if (isUseCustomCountdownButton) {
            ad.hideSkipButton();
            val countdownView = CountdownView(this);
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP or Gravity.END;
            lp.topMargin = UIUtils.dp2px(this, 20.0f);
            lp.rightMargin = UIUtils.dp2px(this, 20.0f);
            countdownView.layoutParams = lp;
            countdownView.setOnClickListener {
                startMainActivity();
            }
            countdownView.setCountdownListener(object : CountdownView.CountdownListener {
                override fun onEnd() {
                    startMainActivity()
                }

                override fun onStart() {

                }

                override fun onPause() {

                }
            })

            // Posting defers the addView and countdown start until the container's queued work
            // runs, after the ad view has been attached.
            findViewById<FrameLayout>(R.id.splash_container).post {
                findViewById<FrameLayout>(R.id.splash_container).addView(countdownView);
                countdownView.startCountDown();

            }
        }

    }

    /**
     * goto next is false
     */
    override fun onPause() {
        super.onPause()
        // Prevents a dismissal that arrives while the app is in the background from opening the
        // main screen immediately.
        canJump = false;
    }

    /**
     * if can goto next is open goto next
     */
    override fun onResume() {
        // On the first resume canJump is still false, so this only sets it to true. A later resume
        // after a deferred dismissal proceeds through next.
        super.onResume()
        if (canJump) {
            next();
        }
        canJump = true;
    }


    // 拦截Home键和返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes these keys, so back cannot close the splash before an ad or the
        // fallback moves on.
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }


    }
}
