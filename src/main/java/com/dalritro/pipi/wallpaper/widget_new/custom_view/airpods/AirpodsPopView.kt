/*
 * Hosts one AirpodsView as a popup: the layout is inflated into this frame at construction, and
 * callers pass style, battery and name through to the inner view. Two ObjectAnimators move the
 * inner view in or out. A tap on the frame outside the inner view dismisses the popup. Completion
 * is reported through onDismissListener, which fires after the exit animation ends, or at once
 * when the animation is skipped.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Lazy so that findViewById runs only on first use, which happens in init after the layout is
     * inflated. An eager lookup here would run before inflation.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }
    var onDismissListener: OnDismissListener? = null

    /**
     * Debounced so that quick repeated taps reach the listener once. This listener is set on the
     * inner view after the one installed in init.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener){
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setAirpodsStyle(style: String) {
        airpodsView.setStyle(style)
    }

    fun playEnterAnimation() {
        animateIn()
    }

    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    fun setDeviceName(name: String) {
        airpodsView.setDeviceName(name)
    }

    private fun onAirpodsClicked(view: View) {
        // do nothing
    }

    private fun handleRootClick(view: View) {
        dismiss()
    }

    /**
     * With the default false, animateDismiss receives noAnimate = false and plays the exit
     * animation. Passing true skips the animation and calls the listener immediately.
     */
    fun dismiss(animate: Boolean = false) {
        animateDismiss(animate)
    }

    private fun animateDismiss(noAnimate: Boolean) {
        if (noAnimate) {
            onDismissListener?.onDismiss()
            return
        }

        // Runs from 0 to the value read through gsonLazy, over 300 ms after a 10 ms delay.
        // onDismiss is called from onAnimationEnd only.
        val animator = ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""),
            0f, context.gsonLazy(R.dimen.pipi_dp_360).toFloat())
        animator.duration = 300
        animator.startDelay = 10
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                onDismissListener?.onDismiss()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animator.start()
    }

    private fun animateIn() {
        // Starts at twice the value the exit animation ends at and settles at 0, so the view
        // enters from further out than it leaves to.
        val animator = ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""),
            context.gsonLazy(R.dimen.pipi_dp_360).toFloat() * 2, 0f)
        animator.duration = 300
        animator.startDelay = 10
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    interface OnDismissListener {

        fun onDismiss()

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        airpodsView.setOnClickListener { onAirpodsClicked(it) }
        // Taps on the inner view are consumed by its own listener, so only taps elsewhere on the
        // frame reach this one and dismiss.
        setOnClickListener { handleRootClick(it) }
    }

}
