/*
 * Makes an image view pulse in size. startPulse drops any earlier animator and runs a new one
 * forever, moving from 100 to 105 and back to 100 over 1500 ms. Each value divided by 100 sets
 * scaleX and scaleY, so the view grows by at most 5%. Detaching from the window cancels it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var animator: ValueAnimator? = null

    fun getAnim(): ValueAnimator? {
        return animator
    }

    fun setAnim(animator: ValueAnimator?) {
        this.animator = animator
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    fun startPulse() {
        // Cancelling first keeps at most one pulse updating this view.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { applyPulseScale(this@BoomImageView, it) }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun applyPulseScale(view: BoomImageView, animator: ValueAnimator?) {
        // A frame value of 105 yields a scale of 1.05, the peak of the pulse.
        val scale = animator?.animatedValue as Float / 100
        view.scaleX = scale
        view.scaleY = scale
    }
}
