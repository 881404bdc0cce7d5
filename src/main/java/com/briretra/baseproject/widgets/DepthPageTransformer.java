package com.briretra.baseproject.widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The page moving left slides away as usual; the page moving right stays in place, fading and
 * shrinking to 75 %, so it looks as if the next page comes from underneath.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(width * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
