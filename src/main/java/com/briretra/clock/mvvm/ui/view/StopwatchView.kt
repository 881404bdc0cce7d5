/*
 * Draws a stopwatch face with a shadowed white disc, a thin inner ring and 60 tick marks, and
 * shows the time as MM:SS.hh. A main-looper Handler reruns updateRunnable about every 16 ms while
 * isRunning. Each run recomputes elapsedTime as SystemClock.elapsedRealtime minus startTime and
 * redraws. Ticks up to the current second of the minute are colored along a blue gradient, and the
 * rest are grey. start shifts startTime back by the time already counted so a resume continues,
 * pause removes the pending update, and reset only zeroes the value.
 */
package com.briretra.clock.mvvm.ui.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.clock.R

import kotlin.math.cos
import kotlin.math.sin

class StopwatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val gradientPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Using the main looper makes the update runnable and its invalidate run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private var isRunning = false
    /**
     * elapsedRealtime is monotonic, so changing the wall clock does not alter the measured time.
     */
    private var startTime: Long = 0
    private var elapsedTime: Long = 0

    /**
     * 16 ms is about 60 updates a second, fine enough for the hundredths shown.
     */
    private val updateInterval = 16L
    private val updateRunnable = object : Runnable {
        override fun run() {
            // The chain reposts itself only while running, so clearing isRunning ends it.
            if (isRunning) {
                elapsedTime = SystemClock.elapsedRealtime() - startTime
                invalidate()
                handler.postDelayed(this, updateInterval)
            }
        }
    }

    init {
        // 初始化绘制工具
        circlePaint.apply {
            color = ContextCompat.getColor(context, R.color.white) // 设置圆形的颜色为白色
            style = Paint.Style.FILL // 设置画笔样式为填充
        }

        linePaint.apply {
            style = Paint.Style.STROKE // 设置画笔样式为描边
            strokeWidth = DisplayUtil.dip2px(context, 1f).toFloat() // 设置描边宽度
            color = ContextCompat.getColor(context, R.color.color_bg_F4F5F7) // 设置描边颜色为浅灰色
        }
        tickPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = DisplayUtil.dip2px(context, 1f).toFloat()
            color =
                ContextCompat.getColor(context, R.color.color_line_EBEBEB) // 设置刻度颜色
        }
        // 初始化秒表上的时间文本的画笔
        textPaint.apply {
            color = ContextCompat.getColor(context, R.color.color_font_333) // 设置文本颜色
            textSize = DisplayUtil.dip2px(context, 34f).toFloat() // 设置文本大小为34dp
            textAlign = Paint.Align.CENTER // 设置文本对齐方式为居中
            isFakeBoldText = true
        }

        // 创建渐变画笔
        val gradient = LinearGradient(
            0f, 0f, 0f, 100f,
            0xff42d3fb.toInt(), 0xff147eff.toInt(), Shader.TileMode.CLAMP
        )
        gradientPaint.shader = gradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f // 计算画布中心点 X 坐标
        val centerY = height / 2f // 计算画布中心点 Y 坐标
        // The radius comes from the width alone. For example, a width of 600 gives a radius of 260
        // and an inner radius of 240.
        val radius = (width / 2f) - 40f // 圆形半径为画布宽度的一半减去40像素
        val innerRadius = radius - 20f // 内圆半径比外圆小20像素
        // These are whole pixels, so tickLength / 2 below uses integer division.
        val tickLength = DisplayUtil.dip2px(context, 15f) // 刻度的长度为15dp
        val tickSpacing = DisplayUtil.dip2px(context, 15f) // 刻度向内的偏移为15dp

        // 添加阴影效果到circlePaint
        circlePaint.setShadowLayer(40f, 0f, 0f, Color.parseColor("#2a000000"))

        // 绘制圆形
        canvas.drawCircle(centerX, centerY, radius, circlePaint)
        // 绘制内部线条
        canvas.drawCircle(centerX, centerY, innerRadius, linePaint)

        // 计算渐变颜色的范围
        val startColor = Color.parseColor("#42D3FB") // 渐变开始颜色
        val endColor = Color.parseColor("#147EFF") // 渐变结束颜色

        // 绘制刻度线
        for (i in 270 until 630 step 6) { // 60个刻度，每个刻度间隔 6 度
            // 计算当前刻度在时钟上的位置
            val angle = i
            // Whole seconds within the current minute, times 6°, are offset from 270°, which is 12
            // o'clock because screen y points down. For example, at 75400 ms: 15400 / 1000 = 15,
            // and 15 × 6 + 270 = 360, so the 16 ticks from 270 to 360 are colored.
            if (angle <= elapsedTime % 60000 / 1000 * 6f + 270) {
                // Each tick is tickLength long and centered tickSpacing inside the inner ring.
                val startX = centerX + (innerRadius - tickLength / 2 - tickSpacing) * cos(
                    Math.toRadians(angle.toDouble())
                ).toFloat()
                val startY = centerY + (innerRadius - tickLength / 2 - tickSpacing) * sin(
                    Math.toRadians(angle.toDouble())
                ).toFloat()
                val endX = centerX + (innerRadius + tickLength / 2 - tickSpacing) * cos(
                    Math.toRadians(angle.toDouble())
                ).toFloat()
                val endY = centerY + (innerRadius + tickLength / 2 - tickSpacing) * sin(
                    Math.toRadians(angle.toDouble())
                ).toFloat()

                // 根据刻度线的位置计算颜色
                val fraction =
                    (i - 270) / 6 / 60f // 根据刻度线的位置计算渐变比例
                // The fraction runs from 0 to 59/60. For example, i = 360 gives 15 / 60 = 0.25.
                val clampedFraction = fraction.coerceIn(0f, 1f)
                val gradientColor = getIntermediateColor(startColor, endColor, clampedFraction)

                // tickPaint is shared, so the grey branch has to set its color back on every tick.
                tickPaint.color = gradientColor
                // 绘制当前刻度
                canvas.drawLine(startX, startY, endX, endY, tickPaint)
            } else {
                val startX =
                    centerX + (innerRadius - tickLength / 2 - tickSpacing) * cos(Math.toRadians(i.toDouble())).toFloat()
                val startY =
                    centerY + (innerRadius - tickLength / 2 - tickSpacing) * sin(Math.toRadians(i.toDouble())).toFloat()
                val endX =
                    centerX + (innerRadius + tickLength / 2 - tickSpacing) * cos(Math.toRadians(i.toDouble())).toFloat()
                val endY =
                    centerY + (innerRadius + tickLength / 2 - tickSpacing) * sin(Math.toRadians(i.toDouble())).toFloat()
                tickPaint.color = ContextCompat.getColor(context, R.color.color_line_EBEBEB)
                // 绘制当前刻度
                canvas.drawLine(startX, startY, endX, endY, tickPaint)
            }
        }

        // 绘制秒表上的时间文本
        val timeText = formatTime(elapsedTime)
        // textAlign CENTER centers the text horizontally. Adding half the text size puts the
        // baseline roughly so the digits look centered vertically.
        canvas.drawText(timeText, centerX, centerY + textPaint.textSize / 2, textPaint)
    }

    // 计算中间颜色
    fun getIntermediateColor(startColor: Int, endColor: Int, percent: Float): Int {
        // This builds a new ArgbEvaluator on each call and blends each ARGB channel by percent.
        return ArgbEvaluator().evaluate(percent, startColor, endColor) as Int
    }

    /**
     * 将时间戳转换为格式化的时间字符串
     * @param timeInMillis 时间戳（毫秒）
     * @return 格式化的时间字符串，格式为：MM:SS.SS
     */
    fun formatTime(timeInMillis: Long): String {
        // Minutes are not wrapped at 60. For example, 3725000 ms prints as 62:05.00.
        val minutes = (timeInMillis / 60000).toString().padStart(2, '0') // 提取分钟部分并保持两位格式
        val seconds =
            ((timeInMillis % 60000) / 1000).toString().padStart(2, '0') // 提取秒部分并保持两位格式
        val milliseconds =
            ((timeInMillis % 1000) / 10).toString().padStart(2, '0') // 提取百分之一秒部分并保持两位格式

        return "$minutes:$seconds.$milliseconds" // 返回格式化的时间字符串
    }

    // 开始计时
    fun start() {
        // The guard keeps a second start from posting a second update chain.
        if (!isRunning) {
            // For example, if 5000 ms were already counted, startTime is set to now - 5000, so the
            // display continues from 5 s.
            startTime = SystemClock.elapsedRealtime() - elapsedTime
            // The first redraw comes one interval after start.
            handler.postDelayed(updateRunnable, updateInterval)
            isRunning = true
        }
    }

    // 暂停计时
    fun pause() {
        if (isRunning) {
            handler.removeCallbacks(updateRunnable)
            isRunning = false
        }
    }

    // 重置计时
    fun reset() {
        // This changes only the value and redraws; isRunning, startTime and any posted update stay
        // as they are.
        elapsedTime = 0
        invalidate()
    }

    // 获取经过的时间
    fun getElapsedTime(): Long {
        return elapsedTime
    }
}
