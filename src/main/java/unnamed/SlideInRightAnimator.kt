/*
 * Item animation that slides a view in from the right, moving translationX from the root view's
 * width to zero over 400 ms with deceleration.
 */
package unnamed

import com.chad.library.adapter.base.animation.BaseAnimation
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 从右侧滑入动画提供者。
 * 创建视图从右侧滑入的属性动画。
 *
 */
class SlideInRightAnimator : BaseAnimation {

    /**
     * 创建从右侧滑入的动画。
     * @param view 目标视图
     * @return 包含单个平移动画的数组
     */
    override fun animators(view: View): Array<Animator> {
        val root = view.rootView
        // Starts one full root width to the right, so the item begins off-screen. A root width of
        // 0 gives no visible movement.
        val animator = ObjectAnimator.ofFloat(view, "translationX", root.width.toFloat(), 0f)
        animator.duration = 400
        // A factor of 1.8 slows the end of the movement more strongly than the default of 1.0.
        animator.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf<Animator>(animator)
    }
}
