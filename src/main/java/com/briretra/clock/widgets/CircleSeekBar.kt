/*
 * Draws a seek bar on top of the inherited progress state: onMeasure sizes the height for the
 * thumb plus one text row per enabled label, and onDraw places the scales evenly along the track
 * and places the thumb by progress / max. The setters only store values; the ones that change
 * height request a new layout, and the others redraw.
 */
package com.briretra.clock.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

/**
 * A seek bar over a few scales: a line with one circle per scale (filled for draw style 0, a ring
 * otherwise), a round thumb, optional scale labels below and the current label above the thumb.
 * Scales up to the thumb take the main colour, the rest the second colour.
 */
class CircleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    /**
     * Number of scale circles; setting it redraws.
     */
    var count: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private var mDrawStyle = 0
    private var mDrawText = false
    private var mShowTopOfThumb = true
    private var mTextList: List<Int> = emptyList()
    private var mColor = Color.WHITE
    private var mOtherColor = Color.LTGRAY
    private val mDensity = resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
    }

    fun setDrawStyle(style: Int) {
        mDrawStyle = style
        invalidate()
    }

    fun setDrawText(drawText: Boolean) {
        mDrawText = drawText
        // Scale labels add a text row to the measured height, so the view must be measured again.
        requestLayout()
    }

    fun setAllColor(color: Int, @ColorRes otherColorRes: Int) {
        mColor = color
        // The second colour comes as a resource id and is resolved here, while the main colour is
        // already a colour int.
        mOtherColor = ContextCompat.getColor(context, otherColorRes)
        invalidate()
    }

    fun setShowTopOfThumb(show: Boolean) {
        mShowTopOfThumb = show
        // The label above the thumb also changes the measured height.
        requestLayout()
    }

    fun setmTextList(textList: ArrayList<Int>) {
        mTextList = textList
        invalidate()
    }

    /**
     * One text row is the text size plus 6 dp of spacing, e.g. 24 + 12 = 36 px at density 2.
     */
    private fun textRowHeight() = mTextPaint.textSize + 6 * mDensity

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 16 dp is the thumb's diameter (radius 8 dp in onDraw); at density 2 with both text rows
        // this is 32 + 36 + 36 = 104 px plus padding.
        var height = paddingTop + paddingBottom + 16 * mDensity
        if (mDrawText) height += textRowHeight()
        if (mShowTopOfThumb) height += textRowHeight()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val thumbRadius = 8 * mDensity
        val left = paddingLeft.toFloat()
        val length = (width - paddingLeft - paddingRight).toFloat()
        // With the label shown, the track moves down one text row so the label fits above the
        // thumb.
        val top = paddingTop + if (mShowTopOfThumb) textRowHeight() else 0f
        val cy = top + thumbRadius
        // The thumb sits at progress / max of the length, e.g. length 300, progress 2, max 4 gives
        // 150 px from the left; max 0 keeps it at the left and avoids dividing by zero.
        val thumbX = left + if (max > 0) length * progress / max else 0f

        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 2 * mDensity
        mPaint.color = mOtherColor
        canvas.drawLine(left, cy, left + length, cy, mPaint)
        mPaint.color = mColor
        canvas.drawLine(left, cy, thumbX, cy, mPaint)

        // Keeping steps at least 1 avoids a divide by zero when count is 1, which puts the single
        // scale at the left edge; count 5 gives steps 4 and scales at 0, 1/4, ... 4/4 of the
        // length.
        val steps = (count - 1).coerceAtLeast(1)
        for (i in 0 until count) {
            val x = left + length * i / steps
            // A scale at or before the thumb takes the main colour.
            mPaint.color = if (x <= thumbX) mColor else mOtherColor
            mPaint.style = if (mDrawStyle == 0) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(x, cy, thumbRadius / 2, mPaint)
            // Scales past the end of mTextList get no label.
            if (mDrawText && i < mTextList.size) {
                mTextPaint.color = mPaint.color
                canvas.drawText(mTextList[i].toString(), x, cy + thumbRadius + textRowHeight(), mTextPaint)
            }
        }

        mPaint.style = Paint.Style.FILL
        mPaint.color = mColor
        canvas.drawCircle(thumbX, cy, thumbRadius, mPaint)
        if (mShowTopOfThumb) {
            mTextPaint.color = mColor
            // The label is the mTextList entry at index progress if there is one, otherwise the
            // progress number.
            val label = mTextList.getOrNull(progress)?.toString() ?: progress.toString()
            canvas.drawText(label, thumbX, paddingTop + mTextPaint.textSize, mTextPaint)
        }
    }
}
