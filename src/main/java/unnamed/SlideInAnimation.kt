/*
 * Slides a view leftward into place over 300 ms, starting one root-view width to the right.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View

/**
 * 从右侧向左侧滑入
 */
class SlideInAnimation : AnimationEffect {
    override fun animateIn(view: View) {
        val slideIn = ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f)
            .setDuration(300)
        slideIn.start()
    }
}
