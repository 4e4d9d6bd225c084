/*
 * Fragment that shows the charge animation inside its host activity's decor view rather than in a
 * system overlay window. attachOverlay adds ChargeManager's float view and starts the cached
 * video, while resume and pause play and pause the player. A ChargeEvent finishes the activity.
 * The companion flag records whether the animation is showing and is cleared on detach, which also
 * unregisters from EventBus.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.talratra.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ChargeEvent
import unnamed.StringDecoder

class ChargeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    override fun attachOverlay() {
        val rootContainer = requireActivity().window.decorView as ViewGroup
        // The view is added straight to the decor view, so it covers the whole window, including
        // the fragment's own layout.
        rootContainer.addView(ChargeManager.createFloatView(requireContext()))
        ChargeManager.playCachedVideo(requireContext())
        chargeShown = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        Tag.fallbackTag(StringDecoder.decode(""))
        ChargeManager.pausePlayer()
        chargeShown = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; registration happens in registerEvents and lasts until
     * onDetach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChargeEvent) {

        Tag.fallbackTag(StringDecoder.decode(""))
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }

    override fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    companion object {

        private var chargeShown: Boolean = false

        fun isChargeShown(): Boolean {
            return chargeShown
        }

        fun setChargeShown(shown: Boolean) {
            chargeShown = shown
        }
    }
}
