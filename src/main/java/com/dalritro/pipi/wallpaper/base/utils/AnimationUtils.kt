/*
 * All four entry points run animateTo, which drives the view's own ViewPropertyAnimator, so one
 * fade per view runs at a time.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view to a shown or hidden state (a hidden view ends GONE). */
object AnimationUtils {

    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    @JvmStatic
    fun animateTo(view: View, state: AnimationState, durationMillis: Long) {
        // Cancelling drops the pending end action, so a hide cut short by a show never turns the
        // view GONE afterwards.
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOWN) {
            // Starting at 0 makes a show fade in fully even when the view was already visible.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(durationMillis).start()
        } else {
            view.animate().alpha(0f).setDuration(durationMillis)
                .withEndAction { view.visibility = View.GONE }
                .start()
        }
    }

    @JvmStatic
    fun startAnimation(view: View, state: AnimationState, durationMillis: Long) = animateTo(view, state, durationMillis)

    @JvmStatic
    fun animateState(view: View, state: AnimationState, durationMillis: Long) = animateTo(view, state, durationMillis)

    @JvmStatic
    fun animateView(view: View, state: AnimationState, durationMillis: Long) = animateTo(view, state, durationMillis)
}
