/*
 * Shows a full-screen guide popup that sends a tracking event when shown and on each tap, and
 * closes on any tap. Tapping the pet image also opens PetAct and clears showAd4GuideDismiss, which
 * onDismiss reads to decide whether the caller's CloseListener is told about the close.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker2
import unnamed.StringDecoder

class GuidePetDialog(context: Context, var callback: CloseListener? = null) : BaseFullScreenPopupView(context) {
    var mContext: Context = context
    /**
     * Starts true and is set false only by the pet-image tap; nothing here resets it, so after
     * that tap this instance never calls callback again.
     */
    var showAd4GuideDismiss = true

    override fun getImplLayoutId() = R.layout.guide_look_pet
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Must be cleared before dismiss(), because onDismiss reads it to skip the callback
            // once the user has gone on to the pet screen.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }

    interface CloseListener {
        fun close()
    }
}
