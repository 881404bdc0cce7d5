/*
 * Application subclass that sets up process-wide libraries and tracks activities. onCreate does
 * only the light work: it initialises MmkvUtils, pre-initialises Umeng with the packaging channel
 * and registers lifecycle callbacks. The heavier SDK setup sits in initSdk, which onCreate does
 * not call, so it has to be called from elsewhere. The static initialiser sets the default
 * SmartRefreshLayout header and footer when the class loads, before any layout exists. The
 * lifecycle callbacks keep AppManager's activity stack and NetworkStateReceiver's observer set in
 * step with each activity's create and destroy. They also report page starts and ends to
 * MobclickAgent.
 */
package com.briretra.clock.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briretra.advert.util.TTAdSdkInit;
import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.baseproject.handler.CrashHandler;
import com.briretra.baseproject.interfaces.SimpleActivityLifecycleCallbacks;
import com.briretra.baseproject.interfaces.SonicRuntimeImpl;
import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MmkvUtils;
import com.briretra.baseproject.utils.netstate.NetChangeObserver;
import com.briretra.baseproject.utils.netstate.NetworkStateReceiver;
import com.briretra.baseproject.utils.permission.XPermissionUtils;
import com.briretra.clock.DataManger;
import com.briretra.clock.R;
import com.briretra.clock.mvvm.Data.ApiManager;
import com.meituan.android.walle.WalleChannelReader;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import me.jessyan.autosize.AutoSize;

public class MyApplication extends BaseApp {

    /**
     * super.onCreate runs first, then MmkvUtils is initialised; it must be ready before initGdtSdk
     * reads the "statement" flag from it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MmkvUtils.getInstance().initSDK(this);

        UMConfigure.setLogEnabled(true);
        // This preInit and UMConfigure.init in initUmeng are two steps of the same setup, and both
        // pass the same key and the channel from getChannel.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", getChannel());

        registerActivityLifecycle();
    }




    /**
     * Runs the remaining setup in a fixed order: the Sonic engine, the network listener and
     * WebView, the debug switches for ApiManager and LogUtil taken from isDebug, the crash
     * handler, AutoSize, AppManager's application reference, Umeng, then the two ad SDKs. A second
     * call runs every step again except Sonic creation.
     */
    public void initSdk() {
        // The Sonic engine is created only while SonicEngine reports that no instance may be
        // fetched yet.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(MyApplication.this), new SonicConfig.Builder().build());
        }
        initNetStateListener(this);
        initWebView();
        ApiManager.setDebug(isDebug);
        CrashHandler.getInstance().init(this);
        AutoSize.checkAndInit(this);
        LogUtil.initLogger(isDebug);
        AppManager.getAppManager().setApplication(this);
        initUmeng();//友盟
        initGdtSdk();
        initCsjSdk();
    }


    /**
     * Page collection is set to LEGACY_AUTO, the mode under which the lifecycle callbacks'
     * MobclickAgent onResume/onPause and onPageStart/onPageEnd calls are made.
     */
    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }



    static {
        //设置默认全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Builds the default header for a SmartRefreshLayout that sets none of its own: it
            // colours the layout with color_font_999 and returns a ClassicsHeader with 14 title
            // text.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_font_999);//全局设置主题颜色
                return new ClassicsHeader(context).setTextSizeTitle(14);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Builds the default footer: a ClassicsFooter with drawable size 20, title size 13,
            // and an accent colour resolved from color_font_999 through the given context.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20).setAccentColor(ContextCompat.getColor(context, R.color.color_font_999)).setTextSizeTitle(13);
            }
        });

    }



    /**
     * Static, so it can be called without an instance. It reads the channel WalleChannelReader
     * finds for getInstance(), substitutes "default" when that is null or empty, and logs the
     * result at error level on every call. Example: a package with no channel written gives
     * "default".
     */
    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(getInstance());
        if(TextUtils.isEmpty(channel)){
            channel = "default";
        }
        Log.e("channel", channel);
        return channel;
    }



    /**
     * All GDT setup is skipped when DataManger reports the channel compared here. Otherwise
     * install-status and cell_id collection are turned off before GDTAdSdk.init, so those settings
     * are in place when the SDK starts.
     */
    private void initGdtSdk(){
        if (!"huawei".equals(DataManger.getInstance().getChannel(this))) {
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("cell_id", false); // 关闭基站采集，传false
            GlobalSetting.setAgreeReadPrivacyInfo(map);
            // Inverts the stored "statement" flag, which defaults to true: true, or never stored,
            // passes 0; false passes 1.
            GlobalSetting.setPersonalizedState(!MmkvUtils.getInstance().getBool("statement", true)?1:0);
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
        }
    }

    /**
     * Checks the channel through getChannel; for any other channel, TTAdSdkInit starts with the
     * app id and the app_name string.
     */
    private void initCsjSdk(){
        if (!"huawei".equals(getChannel())) {
            TTAdSdkInit ttAdSdkInit = new TTAdSdkInit();
            ttAdSdkInit.initTTAdSdk(this,"YOUR_CSJ_APP_ID",getString(R.string.app_name));
        }
    }


    /**
     * Each create is paired with the same activity's destroy: AppManager and NetworkStateReceiver
     * gain the activity on create and lose it on destroy, and only activities that implement
     * NetChangeObserver touch the receiver.
     */
    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                AppManager.getAppManager().addActivity(activity);
                if (activity instanceof NetChangeObserver) {
                    NetworkStateReceiver.registerObserver((NetChangeObserver) activity);
                }
                Log.i(TAG, "lifecycleCallbacks \n当前创建的activity：  " + activity + "\n当前堆栈的大小:" + AppManager.getAppManager().size() + "\n当前网络监听集合的大小:" + NetworkStateReceiver.size());

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                AppManager.getAppManager().removeActivity(activity);
                if (activity instanceof NetChangeObserver) {
                    NetworkStateReceiver.removeRegisterObserver((NetChangeObserver) activity);
                }

                // Runs on every activity destroy, not only for activities that requested
                // permissions, so XPermissionUtils' listener is released whichever activity goes
                // away.
                XPermissionUtils.releaseListener();

                Log.i(TAG, "lifecycleCallbacks \n当前移除的activity：" + activity + "\n当前堆栈大小:" + AppManager.getAppManager().size() + "\n当前网络监听集合的大小:" + NetworkStateReceiver.size());
            }


            // Resume and pause bracket each visible period, and both use the activity's local
            // class name as the page name, so onPageStart and onPageEnd always match for one
            // activity.
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                MobclickAgent.onResume(activity);
                MobclickAgent.onPageStart(activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                MobclickAgent.onPause(activity);
                MobclickAgent.onPageEnd(activity.getLocalClassName());
            }
        });

    }


}
