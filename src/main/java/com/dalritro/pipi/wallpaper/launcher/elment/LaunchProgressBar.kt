/*
 * Custom view that draws a rounded, pill-shaped progress bar. A background capsule is built from
 * two end circles joined by a rectangle, and a second capsule in the progress colour is drawn over
 * it, with its right end moving by curProgressWidth. The measured size replaces the dp defaults,
 * setCurProgress turns a 0–100 percentage into pixels of travel, and startAnimation moves that
 * value from 0 to 95 over 1.5 seconds.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * These dp defaults apply only until onMeasure replaces them.
     */
    private var barWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    private val backgroundPaint = Paint()
    private val progressPaint = Paint()

    // 已绘制进度的长度（像素）
    private var curProgressWidth = 0f

    init {

        backgroundPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
        progressPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each end circle has a radius of half the height, and the rectangle spans between the two
        // circle centres, which forms the capsule shape.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, backgroundPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barWidth.toFloat() - barHeight / 2, barHeight.toFloat(), backgroundPaint)
        canvas?.drawCircle(barWidth - barHeight / 2f, barHeight / 2f, barHeight / 2f, backgroundPaint)

        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + curProgressWidth, barHeight.toFloat(), progressPaint)
        // At 100 percent this centre lies at barWidth minus half the height, the same place as the
        // right cap of the background.
        canvas?.drawCircle(barHeight / 2f + curProgressWidth, barHeight / 2f, barHeight / 2f, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The spec sizes are used whatever the measure mode, so wrap_content gets the largest size
        // the parent allows.
        barHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(barWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Travel excludes one bar height so that the caps stay inside the view; for example, with
        // a width of 600, a height of 30 and progress of 50, the result is 570 × 0.5 = 285 px.
        curProgressWidth = (barWidth - barHeight) * (progress / 100f)
        invalidate()
    }

    /**
     * 进度从0%播放到95%，到达95%时回调listener
     */
    fun startAnimation(listener: OnCompleteListener? = null) {
        val animator = ValueAnimator.ofFloat(0f, 95f)
        animator.addUpdateListener { animation ->
            val value = animation?.animatedValue as Float
            setCurProgress(value)
            // The listener runs on the frame whose value equals the animator's end value of 95.
            if (value == 95f) {
                listener?.onComplete()
            }
        }
        animator.duration = 1500L
        animator.start()
    }

    interface OnCompleteListener {
        fun onComplete()
    }
}
