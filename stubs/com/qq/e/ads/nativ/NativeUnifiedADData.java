// Stand-in for the GDT ad SDK's native ad; the stand-in never delivers one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Declares only some of the SDK interface's methods; the real interface has more, such as resume.
 */
public interface NativeUnifiedADData {
    String getImgUrl();

    String getTitle();

    String getDesc();

    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void destroy();
}
