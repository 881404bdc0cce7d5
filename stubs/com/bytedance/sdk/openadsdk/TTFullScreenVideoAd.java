// Stand-in for the CSJ ad SDK's full-screen video ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);
}
