/*
 * Loads splash and native ads through two ad SDKs: com.qq.e, called GDT here, and com.bytedance
 * openadsdk, called CSJ here. Both splash loaders forward SDK callbacks to the one
 * SplashAdListener held by the singleton, so that listener must be set before a load for the
 * caller to hear anything. The four native entry points each pass a fixed local slot id and
 * per-SDK code ids to realLoadAd. realLoadAd checks the channel, reads that slot's on/off switch
 * from the stored initialization settings, and asks getAdSort for the SDK order. The sort data
 * sits in a static list shared by every caller and set through setAdSortDatas.
 */
package com.briretra.clock.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.briretra.advert.base.BaseAdFragment;
import com.briretra.advert.interfase.AdLoadCompletedListener;
import com.briretra.advert.manager.NativeAdManager;
import com.briretra.clock.app.MyApplication;
import com.briretra.clock.bean.AdSortEntity;
import com.briretra.clock.bean.AdsControl;
import com.briretra.clock.bean.InitializeEntity;
import com.briretra.clock.utils.UIUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 广告管理类
 */

public class AdManager {

    public final static int NATIVE_AD_TYPE_MORE = 0;
    public final static int NATIVE_AD_TYPE_DETAIL = 1;

    public static final int MSG_AD_LOADED = 1001;
    public final static int MSG_NO_AD = 1002;

    private static final String TAG = "AdManager";

    // 初始化接口的预置信息
    private InitializeEntity mAdEntity;

    /**
     * The single listener shared by both splash loaders; every callback reads it when it fires, so
     * replacing it mid-load redirects events, and events are dropped while it is null.
     */
    private SplashAdListener mListener;

    /**
     * Overwritten on each getAdSort call, so it only reflects the most recent slot lookup.
     */
    private List<String> mAdSort = new ArrayList<>();

    // 广告位的位置优先级
    private static List<AdSortEntity.AdSortData> mAdSortDatas;

    private AdManager() {
    }

    /**
     * Holder-class idiom: INSTANCE is created the first time getInstance touches this class, and
     * JVM class initialization runs that creation once.
     */
    private static class AdManagerInstance {
        private static AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManagerInstance.INSTANCE;
    }


    /**
     * Splash
     */
    public SplashAD loadGdtAd(Context context, ViewGroup adContainer, String gdtId, int fetchDelay) {
        // Each GDT callback logs and relays to the current listener. onADPresent maps to
        // onAdShown, and onADLoaded maps to onAdLoaded with the expiry timestamp discarded.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() { // 广告被关闭,提供了倒计时功能
                Log.e(TAG, "gdt_onADDismissed");
                if (mListener != null) {
                    mListener.onADDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "gdt_onNoAD：" + adError.getErrorCode());
                if (mListener != null) {
                    mListener.onNoAD(adError.getErrorCode());
                }
            }

            @Override
            public void onADPresent() { // 广告成功曝光
                Log.e(TAG, "gdt_onADPresent");
                if (mListener != null) {
                    mListener.onAdShown();
                }
            }

            @Override
            public void onADClicked() {
                Log.e(TAG, "gdt_onADClicked");
                if (mListener != null) {
                    mListener.onADClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.e(TAG, "gdt_onADTick");
                if (mListener != null) {
                    mListener.onADTick(millisUntilFinished);
                }
            }

            @Override
            public void onADExposure() {    // 广告成功曝光
                Log.e(TAG, "gdt_onADExposure");
                if (mListener != null) {
                    mListener.onADExposure();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.e(TAG, "gdt_onADLoaded");
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        };
        // fetchAdOnly only fetches; showing the returned SplashAD is left to the caller, typically
        // after onAdLoaded arrives.
        SplashAD mSplashAd = new SplashAD(context, gdtId, listener, fetchDelay);
        mSplashAd.fetchAdOnly();
        return mSplashAd;
    }

    public void loadCsjSplashAd(Activity context, final ViewGroup adContainer, String csjId) {
        // Null arguments and the "huawei" channel are reported as onNoAD(-1) rather than returning
        // silently, so a waiting caller still gets a failure callback and can move on.
        if (context == null || adContainer == null || Objects.equals(MyApplication.getChannel(), "huawei")) {
            if (mListener != null) {
                mListener.onNoAD(-1);
            }
            return;
        }
        /**
         * 穿山甲
         */

        //创建TTAdNative对象，createAdNative(Context context) banner广告context需要传入Activity对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        //设置广告请求参数
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressWidth = UIUtils.getScreenWidthDp(context);
        int screenWidth = UIUtils.getScreenWidthInPx(context);//屏幕的宽
        int screenHeight = UIUtils.getScreenHeight(context);
        // Express size is in dp: the full screen width, and the screen height minus 100 dp. The
        // image size is the same area in pixels. Example, if px2dip and dp2px convert at density 3
        // on a 1080x2340 px screen: the express size is about 360 x 680 dp and the image size is
        // 1080 x 2040 px.
        float expressHeight = UIUtils.px2dip(context, screenHeight) - 100;
        int imageHeight = screenHeight - UIUtils.dp2px(context, 100);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjId)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(screenWidth, imageHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //广告监听回调
        final CSJSplashAd.SplashAdListener listener = new CSJSplashAd.SplashAdListener() {
            // This listener is attached only after a successful render. A show maps to onAdShown,
            // and a close of any closeType maps to onADDismissed; clicks are only logged and never
            // reach the caller.
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtils.e("csj.onSplashAdShow...");
                if (mListener != null)
                    mListener.onAdShown();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                LogUtils.e("csj.onSplashAdClick...");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                LogUtils.e("csj.onSplashAdClose...");
                if (mListener != null) {
                    mListener.onADDismissed();
                }
            }
        };
        /**
         * 加载广告
         */
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // For this SDK, success is reported at render rather than at load, and the load is
            // given a 4000 ms timeout as the last argument. The countdown hook receives the ad
            // before showSplashView, so the caller can prepare its own skip button first.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.e("csj.onSplashRenderSuccess...");
                if (ad == null || adContainer == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.callCustomCountdownButton(true,ad);
                }
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                ad.showSplashView(adContainer);
                //设置监听
                ad.setSplashAdListener(listener);

                // 4: 下载类广告
                if (ad.getInteractionType() == 4) {
                    // A new listener is created per ad, so its hasShow flag is tracked separately
                    // for each download.
                    ad.setDownloadListener(new SplashDownloadListener());
                }
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                LogUtils.e("csj.onSplashLoadSuccess...");

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load failure and render failure both go to onNoAD with the SDK error code, so
                // the caller can fall back the same way in either case.
                LogUtils.e("csj.onSplashLoadFail...msg=" + csjAdError.getMsg() + ",code=" + csjAdError.getCode());
                if (mListener != null) {
                    mListener.onNoAD(csjAdError.getCode());
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtils.e("csj.onSplashRenderFail...msg=" + csjAdError.getMsg() + ",code=" + csjAdError.getCode());
                if (mListener != null) {
                    mListener.onNoAD(csjAdError.getCode());
                }
            }
        }, 4000);
    }

    /**
     * Only logs download progress. hasShow makes the downloading message appear once per instance,
     * even though onDownloadActive fires repeatedly.
     */
    public static class SplashDownloadListener implements TTAppDownloadListener {
        private boolean hasShow = false;

        @Override
        public void onIdle() {
            LogUtils.e("csj.onIdle...");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                LogUtils.e("csj.下载中...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.e("csj.下载暂停...");

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.e("csj.下载失败...");

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtils.e("csj.下载完成...");

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtils.e("csj.安装完成...");

        }
    }

    /**
     * Replaces any earlier listener rather than adding another; passing null silences all splash
     * callbacks from both SDKs.
     */
    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    /**
     * onAdLoaded, onADClicked, onADExposure and onADTick are only raised on the GDT path, and
     * callCustomCountdownButton only on the CSJ path. onAdShown, onADDismissed and onNoAD come
     * from both.
     */
    public interface SplashAdListener {

        /**
         * 广告加载成功
         */
        void onAdLoaded();

        /**
         * 广告展示
         */
        void onAdShown();

        /**
         * 广告被点击
         */
        void onADClicked();

        /**
         * 广告消失
         */
        void onADDismissed();

        /**
         * 广告曝光
         */
        void onADExposure();

        /**
         * 广告显示倒计时
         */
        void onADTick(long millisUntilFinished);

        /**
         * 广告显示失败
         *
         * @param error 失败信息
         */
        void onNoAD(int error);

        /**
         * 调用外部自定义倒计时按钮 (穿山甲)
         */
        void callCustomCountdownButton(Boolean b,CSJSplashAd splashAd);
    }

    public InitializeEntity getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(InitializeEntity adEntity) {
        mAdEntity = adEntity;
    }

    /**
     * While no sort data is set, this returns a fresh empty list, so callers need no null check;
     * adding to that list does not store anything.
     */
    public List<AdSortEntity.AdSortData> getAdSortDatas() {
        if (mAdSortDatas == null) {
            return new ArrayList<>();
        }
        return mAdSortDatas;
    }

    /**
     * Writes the static list, so it changes the order that every later getAdSort lookup returns.
     */
    public void setAdSortDatas(List<AdSortEntity.AdSortData> adSortDatas) {
        mAdSortDatas = adSortDatas;
    }


    /**
     * Slot ids 127 to 130 are the keys that isNeedShowAd and getAdSort both look up; the other two
     * strings are the CSJ and GDT code ids for that slot.
     */
    public NativeAdManager loadCanlendarNativeAd(Context context, FragmentManager fragmentManager, ViewGroup adContainer) {
        return realLoadAd(context, fragmentManager,
                adContainer, "127", "956488467", "4028299610471162");
    }

    public NativeAdManager loadToolNativeAd(Context context, FragmentManager fragmentManager, ViewGroup adContainer) {
        return realLoadAd(context, fragmentManager,
                adContainer, "128", "956488481", "4058994640874156");
    }

    public NativeAdManager loadSetNativeAd(Context context, FragmentManager fragmentManager, ViewGroup adContainer) {
        return realLoadAd(context, fragmentManager,
                adContainer, "129", "956488500", "1018996660472202");
    }

    public NativeAdManager loadMustReadNativeAd(Context context, FragmentManager fragmentManager, ViewGroup adContainer) {
        return realLoadAd(context, fragmentManager,
                adContainer, "130", "956488536", "2078290600874310");
    }


    /**
     * Returns null when nothing should load: null arguments, the "huawei" channel, the slot
     * switched off, an empty order, or any exception while building or loading. Otherwise it
     * returns a manager that has already started loading. Both completion callbacks are empty, so
     * the caller learns nothing from them.
     */
    private NativeAdManager realLoadAd(Context context, FragmentManager fragmentManager, ViewGroup adContainer,
                                       String adLocalId, String csjId, String gdtId) {

        if (context == null || adContainer == null)
            return null;

        if (Objects.equals(MyApplication.getChannel(), "huawei")) return null;

        try {
            boolean needShow = isNeedShowAd(adLocalId);
            if (!needShow)
                return null;
            // getAdSort substitutes defaults when there is no entry or a null queue, so this
            // branch only triggers when the matching entry carries an empty queue.
            List<String> adsortList = getAdSort(adLocalId);
            if (adsortList.isEmpty())
                return null;
            NativeAdManager nativeAdManager = new NativeAdManager.Builder(context)
                    .setFragmentManager(fragmentManager)
                    .setAdContainer(adContainer)
                    .setAdSortList(adsortList)
                    .setRecommend(false)
                    .setGdtId(gdtId)
                    .setCsjId(csjId)
                    .build();
            nativeAdManager.loadNativeAd(new AdLoadCompletedListener() {
                @Override
                public void onAdLoadSuccess(BaseAdFragment baseAdFragment) {
                }

                @Override
                public void onAdLoadFail() {
                }
            });
            return nativeAdManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据广告位置信息获取广告的先后顺序
     *
     * @param adLocalId 广告位置
     * @return 广告排序
     */
    private List<String> getAdSort(String adLocalId) {
        // Matching is by adver_location_id, and the first match wins. A match with a null queue
        // yields CSJ then GDT, while no match, or no data, yields GDT then CSJ. For example, slot
        // "127" absent from the data gives [GDT, CSJ]. A null location id in the data throws,
        // which realLoadAd catches and turns into null.
        mAdSort = new ArrayList<>();
        if (mAdSortDatas != null) {
            for (AdSortEntity.AdSortData data : mAdSortDatas) {
                if (data.getAdver_location_id().equals(adLocalId)) {
                    mAdSort = data.getAdQueue();
                     if (mAdSort == null) {
                        mAdSort = new ArrayList<>();
                        mAdSort.add("CSJ");
                        mAdSort.add("GDT");
                    }
                    return mAdSort;
                }
            }
        }
        // 如果没有广告位的信息，就默认按照次序加载广告
        mAdSort.add("GDT");
        mAdSort.add("CSJ");
        return mAdSort;
    }

    /**
     * 根据广告位置信息和广告控制信息判断该广告位是否要显示广告
     *
     * @param adLocalId 广告位置
     * @return true->可以显示 false->不可显示
     */
    private boolean isNeedShowAd(String adLocalId) {
        // Defaults to "0", so an unknown slot id, or any exception such as missing settings, means
        // no ad. Only the exact string "1" enables the slot.
        String isNeedAD = "0";
        try {
            AdsControl adsControl;
            adsControl = MmkvHelper.INSTANCE.getInitializationSetting().getAdsControl();
            if ("127".equals(adLocalId)) {
                // 日历广告的位置
                isNeedAD = adsControl.getCalendar();
            } else if ("128".equals(adLocalId)) {
                // 工具广告的位置
                isNeedAD = adsControl.getTool();
            } else if ("129".equals(adLocalId)) {
                // 设置广告的位置
                isNeedAD = adsControl.getSet();
            } else if ("130".equals(adLocalId)) {
                // 介绍广告的位置
                isNeedAD = adsControl.getIntroduction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1".equals(isNeedAD);
    }

    private void sendNoAdMsg(Handler handler) {
        Message message = Message.obtain();
        message.what = MSG_NO_AD;
        handler.sendMessage(message);
    }


}
