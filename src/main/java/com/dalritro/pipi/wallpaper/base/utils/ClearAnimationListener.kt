/*
 * Calls clearAnimation on the given view when an animation ends; start and repeat events do
 * nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

class ClearAnimationListener(private val view: View) : Animation.AnimationListener {


    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
