package com.briretra.baseproject.widgets;

import android.animation.TypeEvaluator;

/**
 * An evaluator that overshoots the end value a little and settles back onto it ("back" easing
 * out). setDuration takes the animation's duration in ms.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        if (d == 0f) {
            return endValue;
        }
        t = t / d - 1;
        return c * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + b;
    }
}
