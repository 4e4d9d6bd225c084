/*
 * A bottom popup that reports an open event in onCreate and then wires three buttons. Close only
 * dismisses. goOnSetting reports a click and dismisses. quitSetting reports a click, runs the
 * listeners callback and then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionHintDialog(mContext: Activity,val listeners: ()->Unit) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        bindClicks()
    }

    /**
     * The label s and the category go into a ClickEvent, and category has a default so callers may
     * pass only the label.
     */
    private fun trackEvent(s: String,category: String= StringDecoder.decode("")){
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.ClickEvent(StringDecoder.decode(""), StringDecoder.decode(""), s, category)
        )
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.close)
            .setOnClickListener {
                // Dismisses without tracking or calling the callback.
                dismiss()
            }
        findViewById<TextView>(R.id.goOnSetting)
            .setOnClickListener {
                trackEvent(StringDecoder.decode(""))
                dismiss()
            }
        findViewById<TextView>(R.id.quitSetting)
            .setOnClickListener {
                trackEvent(StringDecoder.decode(""))
                // The callback runs before dismiss, while the popup is still showing.
                listeners()
                dismiss()
            }
    }
}
