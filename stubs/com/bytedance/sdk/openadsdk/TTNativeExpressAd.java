// Stand-in for the CSJ ad SDK's native express ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
