/*
 * Shows a full-screen guide popup with a shaking finger hint that closes on a background tap, on
 * an ivCharge tap after calling onConfirm, or by itself after 3 seconds.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(context: Context, var callback: ChargeActionListener? = null) : BaseFullScreenPopupView(context) {
    var mContext: Context = context

    override fun getImplLayoutId() = R.layout.guide_set_charge_anim_for_video_community
    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        val shakeAnimation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        findViewById<ImageView>(R.id.imgChargeGuideFinger).startAnimation(shakeAnimation)

        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // onConfirm runs before dismiss(), so the listener acts while the popup is still
            // showing.
            callback?.onConfirm()
            dismiss()
        }
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed({
            // The delayed task still runs if a tap already closed the popup, so this check avoids
            // a second dismiss.
            if (isShow()) {
                dismiss()
            }
            }, 3000)
    }

    interface ChargeActionListener {
        fun onStep(step: Int)
        fun onConfirm()
    }
}
