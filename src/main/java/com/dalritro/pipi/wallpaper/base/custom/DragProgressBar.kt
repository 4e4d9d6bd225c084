/*
 * Draws a horizontal slider: a rounded track, the filled part up to progress, and a round thumb
 * that can be dragged along it. onSizeChanged lays out the track path and PathMeasure. onDraw
 * paints the track, then the thumb, then reports progress. onTouchEvent turns thumb drags into a
 * new progress, which triggers a redraw. Touch handling hit-tests the thumb rectangle computed
 * while drawing, so a press can only start a drag after at least one draw.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.min
import unnamed.StringDecoder

/**
 * 绘制一条轨迹，可随意拖动移动位置的进度条轨迹
 */
class DragProgressBar @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * A straight line from one thumb radius inside the left edge to one thumb radius inside the
     * right edge, rebuilt in onSizeChanged; progressPath is the part of it up to progress.
     */
    private var trackPath: Path? = null
    private var progressPath: Path? = null
    /**
     * Pixels, converted from dp once when the view is created; defaultHeight is both the thumb
     * diameter and the fallback view height.
     */
    private val strokeWidth = ConvertUtils.dp2px(4f).toFloat() // 画笔宽度
    private val defaultHeight = ConvertUtils.dp2px(16f).toFloat() // 默认高度

    private val trackColor = Color.parseColor(StringDecoder.decode("")) // 轨迹颜色
    private val progressColor = Color.parseColor(StringDecoder.decode("")) // 进度颜色
    private val thumbColor = Color.parseColor(StringDecoder.decode("")) // 图标颜色
    private val thumbInnerColor = Color.WHITE // 内层图标颜色
    private val textColor = Color.WHITE // 文字颜色
    private val textSize = 30f // 字体大小

    private var progressPaint: Paint? = null
    private var thumbPaint: Paint? = null
    private var thumbInnerPaint: Paint? = null
    private var textPaint: Paint? = null

    private var fontMetrics: Paint.FontMetricsInt? = null
    private var progressCallBack: ProgressCallBack? = null // 进度回调

    private var dragging = false // 拖动状态
    private var thumbRect: RectF? = null
    private var touchStartX = 0f

    private var pathMeasure: PathMeasure? = null

    private val ringSize = 10f // 外圈
    private val maxRadius = 20f //最大半径
    private val minRadius = 10f // 最小半径
    private val label = StringDecoder.decode("")

    /**
     * Sets software layer rendering before building the paints. Inside apply, this@DragProgressBar
     * is needed because Paint has its own strokeWidth and textSize, which would otherwise shadow
     * the view's values.
     */
    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = this@DragProgressBar.strokeWidth
        }
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbColor
        }
        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbInnerColor
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            textSize = this@DragProgressBar.textSize
            textAlign = Paint.Align.CENTER
            this@DragProgressBar.fontMetrics = this.fontMetricsInt
        }
        trackPath = Path() // 轨迹
        progressPath = Path() // 进度
        pathMeasure = PathMeasure()
    }

    /**
     * The setter does not clamp; only drags keep the value within 0 to 1. Each assignment
     * schedules a redraw, and the redraw also fires the callback.
     */
    var progress = 0.5f // 进度 0.0f-1.0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Asks every ancestor not to intercept, on each dispatched event, so a scrolling parent cannot
     * take over a horizontal drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true) // 子View事件拦截
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * Example: w = 200 px and defaultHeight = 32 px give a track from x = 16 to x = 184, so its
     * length is 168 px.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackPath!!.reset()
        trackPath!!.moveTo(defaultHeight / 2, h / 2f)
        trackPath!!.lineTo(w - defaultHeight / 2, h / 2f)
        pathMeasure!!.setPath(trackPath, false)
        invalidate()
    }

    /** 拖动相应 */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press outside the thumb leaves dragging false, and returning false then means
                // this view receives no MOVE or UP for that gesture.
                if (thumbRect?.contains(event.x, event.y) == true) {
                    touchStartX = event.x
                    dragging = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // The thumb moves by the change since the previous event, not since the press,
                    // because touchStartX is advanced below. Example: length 168 and progress 0.5
                    // (84 px) with moveX 21 give 105 px, so progress becomes 0.625.
                    val moveX = event.x - touchStartX
                    var moveDistance = moveX + progress * pathMeasure!!.length
                    // 边缘控制
                    moveDistance = when {
                        moveDistance < 0f -> 0f
                        moveDistance > pathMeasure!!.length -> pathMeasure!!.length
                        else -> moveDistance
                    }
                    progress = moveDistance / pathMeasure!!.length
                    invalidate()
                    touchStartX = event.x
                }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
            }
        }
        return dragging
    }

    // 测量宽度
    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec) // EXACTLY, AT_MOST, UNSPECIFIED
        val size = MeasureSpec.getSize(measureSpec) // 数值
        // Anything other than an exact size is capped at 200 px.
        return when (mode) {
            MeasureSpec.EXACTLY -> size // 精确值和match_parent
            else -> min(size, 200) // AT_MOST、UNSPECIFIED
        }
    }

    // 测量高度
    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // Non-exact specs ignore the offered size and use defaultHeight.
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> defaultHeight.toInt()
            else -> defaultHeight.toInt()
        }
    }

    private fun drawTrack(canvas: Canvas) {
        //  轨迹
        progressPath!!.reset()
        // progressPath was reset above because getSegment appends to its destination. The full
        // track is drawn first, then the segment from 0 to progress × length is drawn over it.
        progressPaint!!.color = trackColor
        canvas.drawPath(trackPath!!, progressPaint!!)
        //      进度
        pathMeasure!!.getSegment(0f, progress * pathMeasure!!.length, progressPath, true)
        progressPaint!!.color = progressColor
        canvas.drawPath(progressPath!!, progressPaint!!)
    }

    // 绘制图标
    private fun drawThumb(canvas: Canvas) {
        // The defaultHeight / 2 offset matches the track's start, so progress 0 centres the thumb
        // on the track's left end.
        val currentX = progress * pathMeasure!!.length + defaultHeight / 2
        thumbRect = RectF(currentX - defaultHeight / 2, height / 2f - defaultHeight / 2, currentX + defaultHeight / 2, height / 2f + defaultHeight / 2)
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), defaultHeight / 2, thumbPaint!!)
        // The inner radius is half of defaultHeight minus 4 dp, so a 16 dp height gives an 8 dp
        // outer circle around a 4 dp white one.
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), defaultHeight / 2 - ConvertUtils.dp2px(4f), thumbInnerPaint!!)
    }

    // 回调当前进度
    private fun notifyProgress(canvas: Canvas) {
        // The value is floored, so 0.625 reports 62. Because this runs on every draw, the same
        // value may be reported several times.
        val progressInt: Int = floor(progress * 100).toInt()
        progressCallBack?.onProgressChanged(progressInt)
    }

    // 回调
    interface ProgressCallBack {
        fun onProgressChanged(progress: Int) //0~100
    }

    // 回调设置
    fun setProgressCallBack(progressCallBack: ProgressCallBack) {
        // Replaces any earlier callback; only one is kept.
        this.progressCallBack = progressCallBack
    }

    /**
     * Placed after the property initializers, which run in declaration order, so strokeWidth,
     * textSize and the colours are already set when initPaints reads them.
     */
    init {
        initPaints()
    }
}
