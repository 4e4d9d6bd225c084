/*
 * Animation effect that fades a view's alpha from a start value, zero by default, up to fully
 * opaque over 300 ms.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View

/**
 * 渐显动画效果（从defaultFrom到1）
 */
class FadeInAnimation @JvmOverloads constructor(
    private val from: Float = defaultFrom,
) : AnimationEffect {
    companion object {
        private const val defaultFrom = 0f
    }

    override fun playFade(view: View) {
        // Starts at once and sets alpha to from first, even if the view is already visible.
        ObjectAnimator.ofFloat(view, "alpha", from, 1f).setDuration(300).start()
    }
}
