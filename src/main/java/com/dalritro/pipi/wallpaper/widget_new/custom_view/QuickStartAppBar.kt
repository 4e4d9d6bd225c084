/*
 * A tile that stacks a background image and an icon, clips both to a rounded rectangle and draws a
 * black border on top when selected. The corner radius and direction come from XML attributes.
 * onSizeChanged rebuilds the clip path that dispatchDraw uses. setQuickStartAppBean picks one
 * image source in fixed priority: a file URL, then a resource chosen by direction, then a bitmap,
 * else it clears both images. Direction is read only inside setQuickStartAppBean, so set it before
 * calling that method.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.AvatarImageLoader

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val clipPath = Path()

    /**
     * The border is drawn while the clip from dispatchDraw is still active, so only the inner half
     * of the stroke width is visible.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = gsonLazy(context, R.dimen.pipi_dp_4).toFloat()
    }

    private var bean: QuickStartAppBean? = null
    private val backgroundImage: ImageView
    private val iconImage: ImageView
    private var cornerRadius: Int = 0

    // 0: vertical image, 1: horizontal image, otherwise the default image
    private var direction = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundImage = findViewById(com.evnenor.mk.R.id.ivBg)
        iconImage = findViewById(com.evnenor.mk.R.id.ivIcon)
        if (attrs != null) {
            // Attributes are read by raw index 0 and 1, so this depends on the order in which the
            // attributes are declared in the QuickStartAppBar styleable.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            // Pixel offset with default 0, so without the attribute the corners are square.
            cornerRadius = typedArray.getDimensionPixelOffset(0, 0)
            direction = typedArray.getInt(
                1,
                0
            )
            typedArray.recycle()
        }
    }

    fun getQuickStartAppBean(): QuickStartAppBean? {
        return bean
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The path is empty until onSizeChanged has run, and clipping to an empty path draws
        // nothing.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Only the icon gets new specs: both axes become EXACTLY 60 percent of the shorter parent
        // side, truncated. For example, a 200x100 bar gives 60 and 60. The child's layout params
        // and margins are then resolved against these specs. Other children keep the parent's
        // specs.
        if (child?.id == iconImage.id) {
            val pws = MeasureSpec.getSize(parentWidthMeasureSpec)
            val phs = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (pws > phs) {
                val size = (phs * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val size = (pws * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
            return
        }
        super.measureChildWithMargins(
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset before adding, otherwise every resize would append another rounded rectangle to
        // the path.
        clipPath.reset()
        val rectF = RectF(0f, 0f, w * 1f, h * 1f)
        clipPath.addRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    }

    fun setQuickStartAppBean(bean: QuickStartAppBean) {
        this.bean = bean
        // A non-empty URL wins even when resId or bitmap is also set, and the icon is cleared.
        if (bean.fileUrl.isNotEmpty()) {
            AvatarImageLoader.loadImage(bean.fileUrl, backgroundImage)
            iconImage.setImageDrawable(null)
            return
        }
        // resId only decides whether this branch is taken. With direction 0 or 1 the vertical or
        // horizontal id is used instead, without checking that id for 0.
        if (bean.resId != 0) {
            when (direction) {
                0 -> {
                    val resId = bean.verticalResId
                    backgroundImage.setImageResource(resId)
                }
                1 -> {
                    val resId = bean.horizontalResId
                    backgroundImage.setImageResource(resId)
                }
                else -> {
                    val resId = bean.resId
                    backgroundImage.setImageResource(resId)
                }
            }
            iconImage.setImageDrawable(null)
            return
        }
        if (bean.bitmap != null) {
            val bitmap = bean.bitmap!!
            // Palette runs on the calling thread; getDominantColor falls back to black when no
            // swatch is found.
            val palette = Palette.from(bitmap).generate()
            val color: Int = palette.getDominantColor(Color.BLACK)
            backgroundImage.setImageDrawable(ColorDrawable(color))
            iconImage.setImageBitmap(bean.bitmap)
            return
        }
        // Both images are cleared so that a reused tile does not keep the previous bean's images.
        backgroundImage.setImageDrawable(null)
        iconImage.setImageDrawable(null)
    }

    /**
     * This changes no image already shown; it takes effect on the next setQuickStartAppBean call.
     */
    fun setDirectionHorizontal() {
        direction = 1
    }

    fun setDirectionVertical() {
        direction = 0
    }

    fun getDirection(): Int {
        return direction
    }

    /**
     * Same caching rule as elsewhere: found views stay cached until clearViewCache, and misses are
     * looked up again each time.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
