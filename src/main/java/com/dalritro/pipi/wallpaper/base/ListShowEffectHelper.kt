/*
 * Called per list item, often with a recycled view: a null view is ignored, and each call either
 * hides the view or plays the effect code as an animation URL.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Plays a list item's show effect: the Lottie animation that the item's [BaseBean.effectCode]
 * points at, over the item's picture; an item without one (or whose animation fails to load)
 * shows none.
 */
object ListShowEffectHelper {

    @JvmStatic
    fun showEffect(view: LottieAnimationView?, bean: BaseBean?) {
        if (view == null) return
        val code = bean?.effectCode
        if (code.isNullOrEmpty()) {
            // Stops any running animation so a reused view drops the previous item's effect.
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // Set before loading so a failed load hides the view rather than leaving it empty.
        view.setFailureListener { view.visibility = View.GONE }
        view.setAnimationFromUrl(code)
        view.playAnimation()
    }

    @JvmStatic
    fun applyEffect(view: LottieAnimationView?, bean: BaseBean?) = showEffect(view, bean)
}
