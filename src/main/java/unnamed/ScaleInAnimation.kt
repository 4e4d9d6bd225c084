/*
 * Entrance animation for list items that grows a view from a starting scale to full size on both
 * axes together.
 */
package unnamed

import com.chad.library.adapter.base.animation.BaseAnimation
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ScaleInAnimation @JvmOverloads constructor(private val from: Float = DEFAULT_FROM_SCALE) :
    BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, 1f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, 1f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }
        return arrayOf(scaleX, scaleY)
    }

    companion object {
        /**
         * Default starting scale, so items begin at half size; each axis animator runs 300 ms with
         * deceleration.
         */
        private const val DEFAULT_FROM_SCALE = 0.5f
    }
}
