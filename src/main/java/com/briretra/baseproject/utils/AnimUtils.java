/*
 * Starts property and view animations on views that callers pass to one shared instance: fades,
 * staggered slide-ups, scale in and out, vertical and horizontal slides, indicator rotations and
 * looping loading effects. No state is kept between calls; each method builds, starts and forgets
 * its own animator. Methods with completion callbacks attach their listener right after start(),
 * which still works because the end callback arrives on a later frame. Where a view reports height
 * 0 because it has not been laid out yet, several methods fall back to a fixed distance so the
 * animation still moves.
 */
package com.briretra.baseproject.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.briretra.baseproject.widgets.KickBackAnimator;
import com.briretra.baseproject.widgets.MoveImageView;
import com.briretra.libs_base.R;

import java.util.List;

public class AnimUtils {
    private AnimUtils() {
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the single
     * instance is created lazily and only once.
     */
    private static class AnimUtilsInstance {
        private static final AnimUtils INSTANCE = new AnimUtils();
    }

    public static AnimUtils getInstance() {
        return AnimUtilsInstance.INSTANCE;
    }


    public interface OnAnimCompleteListener {
        void onAnimCompleted();
    }

    /**
     * Fades alpha from 0.2 to 1 over 300 ms; the view drops to 0.2 as soon as the animation
     * starts.
     */
    public void showFileText(View view) {
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        mover.setDuration(300);
        mover.start();
    }


    /**
     * Staggers the list: the view at index i waits i*100 ms, so the fourth view (i=3) starts at
     * 300 ms. new Handler() binds to the calling thread's Looper, so this must be called from a
     * thread that has one, normally the main thread.
     */
    public void showAnimation(List<View> viewListLy) {
        for (int i = 0; i < viewListLy.size(); i++) {
            final View view = viewListLy.get(i);
            int time = i * 100;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    // Starts 200 px below its layout position and moves back to its place.
                    ValueAnimator attachAlphaAnim = ObjectAnimator.ofFloat(view, "translationY", 200, 0);

                    attachAlphaAnim.setDuration(600);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(600);
                    // KickBackAnimator replaces the default evaluator, so each animated value
                    // comes from it rather than from a straight line between 200 and 0; its
                    // duration is set to match the animator's 600 ms.
                    attachAlphaAnim.setEvaluator(kickAnimator);
                    attachAlphaAnim.start();
                }
            }, time);
        }
    }


    /**
     * @param duration 开始是放大动画；
     * @param listener 用于过渡动画
     */
    public void showScaleAnim(final View view, int duration, Animator.AnimatorListener listener) {
        // Only "ScaleX" is targeted, so the update listener copies each value to scaleY too,
        // making both axes grow from 0 to 1 together.
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(view, "ScaleX", 0f, 1f);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                view.setScaleX(currentValue);
                view.setScaleY(currentValue);
            }
        });
        // The listener is optional; with null only the scaling runs.
        if (listener != null)
            scaleAnim.addListener(listener);
        scaleAnim.setDuration(duration);
        scaleAnim.start();
    }

    /**
     * @param duration 开始是缩小动画；
     * @param listener 用于过渡动画
     */
    public void hideScaleAnim(final View view, int duration, Animator.AnimatorListener listener) {
        // Mirror of showScaleAnim: shrinks both axes from 1 to 0 and leaves the view at scale 0
        // without changing its visibility.
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 0f);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                view.setScaleX(currentValue);
                view.setScaleY(currentValue);
            }
        });
        if (listener != null)
            scaleAnim.addListener(listener);
        scaleAnim.setDuration(duration);
        scaleAnim.start();
    }


    /**
     * Slides the view down by its own height over 300 ms, then sets it GONE and notifies the
     * listener if one was given; if the height is still 0 the view does not move but still ends up
     * GONE.
     */
    public void translationDownAnim(final View view, final OnAnimCompleteListener listener) {
        int height = view.getHeight();
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        mAnimator.setDuration(300);
        mAnimator.start();
        // Added after start(); the end callback still arrives because it fires only when the 300
        // ms run finishes.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The distance comes from relativeView's height, and unlike the single-view overload the
     * view's visibility is left unchanged, so it stays shifted down after the animation.
     */
    public void translationDownAnim(final View view, View relativeView, final OnAnimCompleteListener listener) {
        int height = relativeView.getHeight();
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        mAnimator.setDuration(300);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /*
     *  上升动画
     */
    public void translationUpAnim(final View view, final OnAnimCompleteListener listener) {
        // A height of 0 means the view is not measured yet, so it rises from 360 dp (converted to
        // pixels) instead.
        int height = view.getHeight();
        LogUtil.e("上升时高度=" + height);
        if (height == 0) {
            height = DisplayUtil.dip2px(view.getContext(), 360);
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        mAnimator.setDuration(300);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This overload has no null check, so callers must pass a listener.
                listener.onAnimCompleted();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /*
     *  上升动画
     */
    public void translationUpAnim(final View view) {
        // Same rise as the listener overload, with nothing run at the end.
        int height = view.getHeight();
        LogUtil.e("上升时高度=" + height);
        if (height == 0) {
            height = DisplayUtil.dip2px(view.getContext(), 360);
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    /*
     *  上升动画
     */
    public void translationUpAnim(final View view, View relativeView, final OnAnimCompleteListener listener) {
        // Rises from relativeView's height, or 360 dp using relativeView's context when that
        // height is 0.
        int height = relativeView.getHeight();
        LogUtil.e("上升时高度=" + height);
        if (height == 0) {
            height = DisplayUtil.dip2px(relativeView.getContext(), 360);
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        mAnimator.setDuration(300);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null)
                    listener.onAnimCompleted();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves the view down by half its height over 500 ms, e.g. 400 px tall moves 200 px; an
     * unmeasured view uses 200 dp, so it moves 100 dp. calculatedPosition is called on the view
     * only after the move has finished.
     */
    public void pullRingAnim(Context context, final MoveImageView view) {
        int height = view.getHeight();
        if (height == 0) {
            height = DisplayUtil.dip2px(context, 200);
        }
        height = height / 2;

        LogUtil.e("MoveImageView.下降高度：" + height);
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        mAnimator.setDuration(500);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.calculatedPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Fades from 0.2 to 1 over the caller's duration; the overload below fixes it at 800 ms.
     */
    public void alphaAnim(View view, long duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        alpha.setDuration(duration);
        alpha.start();

    }

    public void alphaAnim(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        alpha.setDuration(800);
        alpha.start();

    }

    public int adapterAnim() {
        return 1;
    }

    /**
     * A single target value makes scaleX animate from its current value down to 0.2 over 400 ms;
     * scaleY is untouched. At the end view1 is removed from layout with GONE and view2 is shown in
     * its place.
     */
    public void scaleSmallAnim(final View view1, final View view2) {
        Animator scalAnim = ObjectAnimator.ofFloat(view1, "scaleX", 0.2f);
        scalAnim.setDuration(400);
        scalAnim.start();
        scalAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Grows scaleX from 0.2 to 1 over 200 ms; the end listener only calls super, so nothing extra
     * happens when it finishes.
     */
    public void scaleBigAnim(View view) {
        Animator scalAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        scalAnim.setDuration(200);
        scalAnim.start();
        scalAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * Shakes horizontally: 0 to -10 px in 150 ms, repeated 3 more times in REVERSE, so there are 4
     * runs in 600 ms ending back at 0. The overshoot interpolator carries each run past its end
     * point, and as a view animation it moves only the drawing, not the layout or touch area.
     */
    public void overshootAnimation(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -10, 0, 0);
        Interpolator interpolator = new OvershootInterpolator();
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(150);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }


    /**
     * Pulses alpha between 0.1 and 1, taking 3 s each way; a repeat count of -1 loops without end
     * until the animation is cleared.
     */
    public void scintillationAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    public void swingAnimation(View view) {
        // Pixel deltas from the layout position: x moves between 150 and 350 while y stays at 50,
        // 1 s each way, looping without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(150, 350, 50, 50);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * Shows the spinner view and hides and disables showView so it cannot be tapped while loading;
     * stopDownloadAnim restores both.
     */
    public void startDownloadAnim(View animView, View showView, Context context) {
        animView.setVisibility(View.VISIBLE);
        showView.setVisibility(View.INVISIBLE);//用于显示图片
        showView.setEnabled(false);
        // 加载动画资源文件
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.play_loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the loaded rotation at constant speed instead of easing at
        // each cycle.
        animation.setInterpolator(lir);
        // 使用ImageView显示动画
        animView.startAnimation(animation);

    }

    /**
     * 结束下载的动画
     *
     * @param animView 正在下载的圆圈
     * @param showView 显示图片的edit
     */
    public void stopDownloadAnim(View animView, View showView) {
        // Both views may be null; the running animation is cleared before hiding so the spinner
        // stops instead of running on while GONE.
        if (animView != null && animView.getAnimation() != null) {
            animView.clearAnimation();
        }
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            showView.setEnabled(true);
        }
    }


    /**
     * Slides view2 down by view's height (109 px if that is still 0) while view1 turns from 0 to
     * 180 degrees, both over 500 ms; upHzListAnim plays the reverse.
     */
    public void downHzListAnim(View view, View view1, View view2) {
        int height = view.getHeight();
        int centreY = view1.getHeight() / 2;
        int centreX = view1.getWidth() / 2;
        if (height == 0) {
            height = 109;
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view2, "translationY", 0, height);
        mAnimator.setDuration(500);
        mAnimator.start();

        //动画显示的view
        ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "rotation",
                0f, 180f).setDuration(500);
        // Pivot is the centre taken from view1's current size, e.g. 48x48 px gives (24, 24), so it
        // turns in place.
        view1.setPivotX(centreX);// 可旋转的view的中心X坐标
        view1.setPivotY(centreY);// 可旋转的view的中心Y坐标
        animator.start();

    }


    /**
     * Reverse of downHzListAnim: view2 returns from the same height to 0 and view1 turns back from
     * 180 to 0 degrees.
     */
    public void upHzListAnim(View view, View view1, View view2) {
        int height = view.getHeight();
        int centreY = view1.getHeight() / 2;
        int centreX = view1.getWidth() / 2;
        if (height == 0) {
            height = 109;

        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view2, "translationY", height, 0);
        mAnimator.setDuration(500);
        mAnimator.start();
        // 开始记录动画开始的到动画结束应该旋转的角度
        //动画显示的view
        ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "rotation",
                180f, 0f).setDuration(500);

        view1.setPivotX(centreX);// 可旋转的view的中心X坐标
        view1.setPivotY(centreY);// 可旋转的view的中心Y坐标
        animator.start();

    }

    /**
     * The height argument is used as a horizontal distance: view2 slides in from that many pixels
     * to the right while view1 turns from 0 to 180 degrees over 500 ms.
     */
    public void showMusicListAnim(View view1, View view2, int height) {
        int centreY = view1.getHeight() / 2;
        int centreX = view1.getWidth() / 2;
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view2, "translationX", height, 0);
        mAnimator.setDuration(500);
        mAnimator.start();
        // 开始记录动画开始的到动画结束应该旋转的角度
        ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "rotation",
                0f, 180f).setDuration(500);
        view1.setPivotX(centreX);// 可旋转的view的中心X坐标
        view1.setPivotY(centreY);// 可旋转的view的中心Y坐标
        animator.start();
    }

    /**
     * Reverse of showMusicListAnim: view2 slides right from 0 to height and view1 turns back from
     * 180 to 0 degrees.
     */
    public void hideMusicListAnim(View view1, View view2, int height) {
        int centreY = view1.getHeight() / 2;
        int centreX = view1.getWidth() / 2;
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view2, "translationX", 0, height);
        mAnimator.setDuration(500);
        mAnimator.start();
        // 开始记录动画开始的到动画结束应该旋转的角度
        //动画显示的view
        ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "rotation",
                180f, 0f).setDuration(500);

        view1.setPivotX(centreX);// 可旋转的view的中心X坐标
        view1.setPivotY(centreY);// 可旋转的view的中心Y坐标
        animator.start();
    }

}
