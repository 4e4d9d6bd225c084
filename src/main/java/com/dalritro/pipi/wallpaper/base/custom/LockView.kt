/*
 * A full-size overlay that the user swipes upward to uncover what lies beneath it. Vertical finger
 * movement is turned straight into scrollTo calls. On release, the content either animates back to
 * rest or animates up by its full height. In the second case the view stops taking touches and
 * reports 1 to dismissCallback. Animations run through a Scroller that computeScroll advances
 * frame by frame, and the background image comes from the bean's videoImg.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Consumer2
import unnamed.ImageLoader2
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var downY = 0f
    private var currentY = 0f
    private var measuredHeight = 0
    var dismissCallback: Consumer2<Int>? = null
    /**
     * Minimum upward scroll in pixels at release that counts as a dismissal: releasing at scrollY
     * 400 dismisses, while releasing at 300 snaps back.
     */
    private var dismissThreshold = 350
    /**
     * Once false, onTouchEvent ignores every event, and nothing in this class sets it back to
     * true.
     */
    private var dismissEnabled = true
    private val scrollerLazy: Lazy<Scroller> = lazy { Scroller(context) }

    private val mScroller: Scroller
        get() = scrollerLazy.value

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false).also {
            addView(it)
        }
    }

    /**
     * Converts an absolute target into the offset the Scroller needs: from scrollY 200, a target
     * of 0 gives dy -200.
     */
    private fun smoothScrollTo(destX: Int, destY: Int) {
        val dx = destX - scrollX
        val dy = destY - scrollY
        smoothScrollBy(dx, dy)
    }

    private fun smoothScrollBy(dx: Int, dy: Int) {
        Tag.printTagged("${StringDecoder.decode("")}$scrollY${StringDecoder.decode("")}$dy ")
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    /**
     * Each frame moves to the Scroller's current position and asks for another frame until the
     * animation ends.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height from the spec, not the measured result, is how far the content travels on
        // dismissal.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dismissEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val dy = currentY - downY
                // Pulling down while not yet scrolled up is consumed, so the content is not
                // dragged below its rest position.
                if (dy >= 0 && scrollY <= 0) {
                    //未上移时不允许向下拖动
                    return true
                }
                // The finger offset is inverted: moving up 200 px gives dy -200 and scrollY 200,
                // which lifts the content.
                scrollTo(0, (-1 * dy).toInt())
            }

            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, (measuredHeight))
                    dismissEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(callback: Consumer2<Int>?) {
        dismissCallback = callback
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val imgBg = findViewById<ImageView>(R.id.imgBg)
        val url = wallPaperBean.videoImg
        // Deferred through the view's message queue, so the load starts after this call returns.
        imgBg.post { loadBackground(url, imgBg) }
    }

    companion object {
        private fun loadBackground(
            url: String?, imgWallPaper: ImageView
        ) {
            ImageLoader2.with(imgWallPaper.context).load(url).into(imgWallPaper)
        }
    }
}
