/*
 * Subclasses LottieAnimationView without adding behaviour; the three constructors forward to the
 * parent, so layouts can inflate it with or without a style attribute.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The Lottie animation view as used by the app's layouts.
 */
public class MyLottieView extends LottieAnimationView {

    public MyLottieView(Context context) {
        super(context);
    }

    public MyLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
