/*
 * Draws a round countdown dial with a white disc and a grey border. A gradient arc grows with
 * elapsedTime over duration. The remaining time is shown as HH:MM:SS, with a caption of name and
 * total time below it. An Android CountDownTimer built from remainingTime updates elapsedTime
 * about once a second, redraws the view and reports to the DataCallback. startCountDown runs from
 * the full duration, pauseCountDown cancels and stores the seconds left, and resumeCountDown
 * builds a new timer from that stored value.
 */
package com.briretra.clock.mvvm.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.briretra.baseproject.utils.LogUtil
import com.briretra.clock.R

import kotlin.math.min

/**
 * The attrs parameter is non-null, so this view is built through XML inflation or with an explicit
 * AttributeSet.
 */
class CountdownTimerView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val borderPaint: Paint
    private val circlePaint: Paint
    private val linePaint: Paint
    /**
     * The arc sweep in onDraw divides by this value, so it needs to stay above zero.
     */
    var duration = 60 //默认值，单位：秒。
        set(value) {
            field = value
            // The total-time label is built again for the new duration on the next draw.
            totalTimeTitle = ""
        }
    /**
     * Public, so a caller can set it directly; a running timer overwrites it on each tick.
     */
    var elapsedTime = 0 //默认值，单位：秒。
    /**
     * This is the length of the next timer to be built. startCountDown sets it to duration, and
     * pauseCountDown sets it to duration minus elapsedTime.
     */
    private var remainingTime = 0 //默认值，单位：秒
    private var countDownTimer: CountDownTimer? = null
    /**
     * It receives an Int of elapsed seconds on each tick and a String when the countdown ends.
     */
    private var dataCallback: DataCallback? = null
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint1: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var name: String = "计时"
    /**
     * This is a cache of the formatted duration, filled by formatTotalTime.
     */
    private var totalTimeTitle: String = ""

    init {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 8f.dpToPx()
            color = ContextCompat.getColor(context, R.color.color_line_EBEBEB)
        }
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.white)
        }
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 8f.dpToPx()
            strokeCap = Paint.Cap.ROUND
        }
        // 初始化剩余时间文本的画笔
        textPaint.apply {
            textSize = 34f.dpToPx()
            color = ContextCompat.getColor(context, R.color.color_font_333)
            typeface = Typeface.DEFAULT_BOLD // 设置字体为加粗
        }
        // 初始化名字和总时长文本的画笔
        textPaint1.apply {
            textSize = 14f.dpToPx()
            color = ContextCompat.getColor(context, R.color.color_font_999)
        }
    }

    fun setDataCallback(callback: DataCallback) {
        this.dataCallback = callback
    }

    /**
     * The payload is either an Int or a String, so a receiver has to check its type.
     */
    interface DataCallback {
        fun onDataReceived(data: Any)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // The radius is pulled in by half the 8dp stroke so the ring stays inside the view. For
        // example, at 300x200 px and density 2: 100 - 8 = 92.
        val radius = min(centerX, centerY) - 8f.dpToPx() / 2f

        // 绘制白色背景圆形
        canvas.drawCircle(centerX, centerY, radius, circlePaint)

        // 绘制边框
        canvas.drawCircle(centerX, centerY, radius, borderPaint)

        // 创建线性渐变
        val gradient = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.color_line_42D3FB)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        // The gradient is rebuilt on every draw, so it always spans the current width from left to
        // right.
        linePaint.shader = gradient

        val rectF = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 画圆环
        val sweepAngle = elapsedTime * 360f / duration
        // The arc starts at -90°, which is 12 o'clock, and sweeps clockwise. With 15 of 60 seconds
        // elapsed, the sweep is 90° and the arc ends at 3 o'clock.
        val path = Path().apply {
            addArc(rectF, -90f, sweepAngle)
        }
        canvas.drawPath(path, linePaint)

        // The label is built only while totalTimeTitle is empty; setting duration empties it.
        formatTotalTime(duration)

        // 绘制时间文本在中心
        val text = formatTime(duration - elapsedTime) // 根据剩余时间格式化文本
        val text1 = "$name | 共${totalTimeTitle}"
        val textWidth = textPaint.measureText(text)
        val textWidth1 = textPaint1.measureText(text1)
        val xPos = centerX - textWidth / 2f
        // Ascent is negative, so this offset puts the vertical middle of the glyphs on centerY.
        val yPos = centerY - (textPaint.descent() + textPaint.ascent()) / 2f
        val xPos1 = centerX - textWidth1 / 2f
        // The caption sits one main-text line height below the center, shifted by its own metrics.
        val yPos1 = centerY + (textPaint.descent() - textPaint.ascent()) -
                ((textPaint1.descent() - textPaint1.ascent()) / 2f - textPaint1.descent())
        canvas.drawText(text, xPos, yPos, textPaint)
        canvas.drawText(text1, xPos1, yPos1, textPaint1)
    }

    private fun Float.dpToPx(): Float {
        return this * resources.displayMetrics.density
    }

    private fun initCountDownTimer() {
        // CountDownTimer works in milliseconds. If remainingTime is 0, start() calls onFinish at
        // once.
        val millisInFuture = remainingTime * 1000L
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Measured against the full duration, so after a resume the count continues from
                // the whole run. The first tick fires at once: duration 60 with 59995 ms left
                // gives 0.
                elapsedTime = ((duration * 1000 - millisUntilFinished) / 1000).toInt()
                LogUtil.i(elapsedTime.toString())
                // Ticks send an Int, while onFinish sends a String.
                dataCallback?.onDataReceived(elapsedTime)
                invalidate()
                println("Seconds remaining: ${millisUntilFinished / 1000}")
            }

            override fun onFinish() {
                // The last tick comes with a second left, so the end shows the whole run elapsed.
                elapsedTime = duration
                invalidate()
                dataCallback?.onDataReceived("倒计时结束")
            }
        }
    }

    fun startCountDown() {
        // Always starts again from the full duration, with only the new timer ticking.
        remainingTime = duration
        countDownTimer?.cancel()
        initCountDownTimer()
        countDownTimer?.start()
    }

    /**
     * For example, with duration 60 and elapsedTime 20, remainingTime becomes 40. The next timer
     * then starts at 40000 ms, and its first tick computes (60000 - 40000) / 1000 = 20.
     */
    fun pauseCountDown() {
        countDownTimer?.cancel()
        remainingTime = duration - elapsedTime
    }

    /**
     * This uses remainingTime as it stands, so calling it before any start or pause builds a 0 ms
     * timer that finishes at once.
     */
    fun resumeCountDown() {
        countDownTimer?.cancel()
        initCountDownTimer()
        countDownTimer?.start()
    }

    /**
     * For example, 3725 seconds gives 01:02:05. Hours are padded but not capped, so 100 hours
     * prints as 100.
     */
    private fun formatTime(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    /**
     * Minutes are written whenever hours are, even at zero. For example, 3605 gives 1时0分5秒, 90
     * gives 1分30秒, and 45 gives 45秒.
     */
    private fun formatTotalTime(value: Int) {
        if (totalTimeTitle.isEmpty()) {
            val hours = value / 3600 // 每小时有3600秒
            val minutes = (value % 3600) / 60 // 需要转换的剩余分钟数
            val seconds = value % 60 // 剩余秒数

            // 动态构建字符串
            val resultBuilder = StringBuilder()
            if (hours > 0) resultBuilder.append("${hours}时")
            if (minutes > 0 || resultBuilder.isNotEmpty()) resultBuilder.append("${minutes}分")
            resultBuilder.append("${seconds}秒")
            totalTimeTitle = resultBuilder.toString()
        }
    }
}
