/*
 * fadeIn sets alpha to zero before making the view visible, so the view never shows at full
 * opacity before the fade starts.
 */
package unnamed

import android.view.View

/** Shows a floating view by fading it in. */
object FloatViewAnimator {
    fun fadeIn(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
