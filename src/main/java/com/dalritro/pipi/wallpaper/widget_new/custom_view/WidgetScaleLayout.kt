/*
 * Draws its children at a fixed widget size and scales the result to fill whatever size the parent
 * gives this layout. onMeasure and onLayout size the children to widgetSize, which is the forced
 * size if one is set and otherwise the lookup for the current category. dispatchDraw scales the
 * canvas by this view's size over the widget size and stores those factors. dispatchTouchEvent
 * divides touch coordinates by the same stored factors, so touches land where the unscaled
 * children are. The forced-intercept flag keeps touches from the children, and a small map
 * memoizes findViewById lookups.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import unnamed.StringDecoder
import unnamed.WidgetSizeHelper

/**
 * 缩放布局，实现原理是拦截分发事件，配置坐标缩放实现。
 * 支持对事件拦截的控制。
 *
 * 默认不拦截，强制拦截状态下不再向子 view 分发触摸事件。
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * When true, dispatchTouchEvent returns false at once and onInterceptTouchEvent returns true,
     * so no touch reaches a child.
     */
    private var forceInterceptTouchEvent = false
    /**
     * Id-to-view entries stay until clearViewCache, so a view cached here is returned even if it
     * is later removed from the hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    fun interface WindowVisibilityListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null

    private var category: String = StringDecoder.decode("")
    /**
     * When non-null this wins over the category lookup; setForceWidgetSize sets it and setCategory
     * clears it.
     */
    private var forcedWidgetSize: IntArray? = null

    private val widgetSize: IntArray
        get() {
            // Evaluated again on every measure, layout and draw, and destructured as width then
            // height, so it must hold at least two entries.
            return forcedWidgetSize ?: WidgetSizeHelper.getIconDimens(context, category)
        }

    /**
     * These factors are refreshed only in dispatchDraw; before the first draw they stay 1 and
     * touches pass through unmapped.
     */
    private var scaleX = 1f
    private var scaleY = 1f

    /**
     * 手动设置宽高
     */
    fun setForceWidgetSize(size: IntArray) {
        category = StringDecoder.decode("")
        forcedWidgetSize = size
    }

    override fun dispatchDraw(canvas: Canvas?) {
        val (widgetWidth, widgetHeight) = widgetSize
        canvas ?: return
        // Example: a layout 300 px wide holding a widget 150 px wide gives scaleX 2, so children
        // laid out at 150 px fill 300 px.
        scaleX = width * 1f / widgetWidth
        scaleY = height * 1f / widgetHeight

        // save and restore keep the scale from affecting anything drawn after the children.
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false

        if (forceInterceptTouchEvent) return false

        // Maps view coordinates back into widget space using the factors from the last draw; with
        // scaleX 2 a touch at x 120 reaches the children at x 60.
        val x: Float = ev.x / scaleX
        val y: Float = ev.y / scaleY

        // The copy leaves the caller's event unchanged, and it is recycled after dispatch because
        // obtain takes it from the event pool.
        val event = MotionEvent.obtain(ev).apply { setLocation(x, y) }
        val result = super.dispatchTouchEvent(event)
        event.recycle()
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (forceInterceptTouchEvent) true else super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 子 view 按部件原始尺寸布局，绘制时再整体缩放
        val (widgetWidth, widgetHeight) = widgetSize
        // Passing right and bottom as left and top plus the widget size makes FrameLayout place
        // the children inside a box of widget size.
        super.onLayout(changed, left, top, widgetWidth + left, widgetHeight + top)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getSize ignores the spec mode, so under AT_MOST this layout takes the whole size it was
        // offered.
        val oldWidth = MeasureSpec.getSize(widthMeasureSpec)
        val oldHeight = MeasureSpec.getSize(heightMeasureSpec)

        // 子 view 按部件原始尺寸测量，自身保持父布局给定的尺寸
        val (newWidth, newHeight) = widgetSize
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
        // Has to come after super.onMeasure, which would otherwise leave this view's measured size
        // at the widget size.
        setMeasuredDimension(oldWidth, oldHeight)
    }

    /**
     * Returns to the category lookup by dropping any forced size; no new layout or redraw is
     * requested here.
     */
    fun setCategory(category: String) {
        this.category = category
        this.forcedWidgetSize = null
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    //region 性能提高方法
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes id: Int): View? {
        // Ids that findViewById cannot resolve give null and are not stored, so they are searched
        // again on the next call.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
    //endregion
}
