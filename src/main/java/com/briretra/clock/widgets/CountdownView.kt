/*
 * Draws a round countdown button whose ring shrinks as a linear ValueAnimator runs from 1 to 0
 * over 5 s. Each animation step stores the value in mProgress and redraws; the animator listener
 * reports start and end to the CountdownListener. Detaching while the animator runs cancels it and
 * reports a pause instead of an end.
 */
package com.briretra.clock.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The splash skip button: "跳过" in a dark circle whose ring runs down over 5 s. onEnd is called
 * when the time is up; leaving the window early stops the countdown and calls onPause.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val mDensity = resources.displayMetrics.density
    /**
     * Black at half alpha behind the ring and text.
     */
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80000000.toInt() }
    private val mRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * mDensity
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12 * mDensity
        textAlign = Paint.Align.CENTER
    }
    private val mRect = RectF()
    /**
     * A full ring is drawn before startCountDown() is called.
     */
    private var mProgress = 1f
    private var mListener: CountdownListener? = null
    private var mAnimator: ValueAnimator? = null

    fun setCountdownListener(listener: CountdownListener) {
        mListener = listener
    }

    fun startCountDown() {
        // Cancelling a previous run first keeps two animators from drawing; that run's cancel flag
        // stops its onEnd.
        mAnimator?.cancel()
        mAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = DURATION
            interpolator = LinearInterpolator()
            addUpdateListener {
                mProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel too, so without this
                // flag a cancelled countdown would also report onEnd.
                private var mCancelled = false
                override fun onAnimationStart(animation: Animator) {
                    mListener?.onStart()
                }

                override fun onAnimationCancel(animation: Animator) {
                    mCancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!mCancelled) mListener?.onEnd()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimator?.let {
            // A countdown that already finished is not running, so detaching then reports nothing.
            if (it.isRunning) {
                it.cancel()
                mListener?.onPause()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default size is 40 dp on both sides unless the parent sets an exact size.
        val size = (40 * mDensity).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The circle fits the smaller side of the view.
        val radius = minOf(cx, cy)
        canvas.drawCircle(cx, cy, radius, mBgPaint)
        // The ring is inset by its stroke width so the stroke stays inside the background circle.
        val inset = mRingPaint.strokeWidth
        mRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset)
        // The arc starts at 12 o'clock (-90°) and its sweep shrinks with mProgress, e.g. halfway
        // through, 0.5 gives a 180° arc.
        canvas.drawArc(mRect, -90f, 360f * mProgress, false, mRingPaint)
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText("跳过", cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint)
    }

    interface CountdownListener {
        fun onStart()
        fun onPause()
        fun onEnd()
    }

    companion object {
        private const val DURATION = 5000L
    }
}
