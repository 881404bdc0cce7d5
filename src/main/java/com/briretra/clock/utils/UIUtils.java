/*
 * Reads screen size and converts between pixels and dp using the context's display metrics.
 */
package com.briretra.clock.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.briretra.baseproject.utils.DisplayUtil;

public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        // Width divided by density, e.g. 1080 px at density 3 gives 360 dp.
        return metrics(context).widthPixels / metrics(context).density;
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before truncating rounds to the nearest dp: 100 px at density 3 gives 33.33 +
        // 0.5, which truncates to 33.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
