/*
 * Shows a centred popup reporting how setting a made wallpaper turned out, in a success or failure
 * form chosen by type. onCreate builds the message text, swaps in the failure logo when needed,
 * sends tracking events for the success case and wires the two buttons. Confirm and close each
 * dismiss the popup first, then pass the choice to the optional callback.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 *
 * @desc:制作壁纸后设置结果弹窗
 */
class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: Callback?,
    private val text: String = ""
) : BaseCenterPopupView(activity) {
    /**
     * Starts from one decoded prefix, and onCreate appends a success or failure tail, so the text
     * is only complete once onCreate has run.
     */
    private var details = StringDecoder.decode("")
    override fun onCreate() {
        super.onCreate()
        if (type == SetUpDialogType.success) {
            details += StringDecoder.decode("")
            EventTracker.sendEvent(StringDecoder.decode(""),EventTracker.createEvent(eventId= StringDecoder.decode(""),category= StringDecoder.decode(""),action= StringDecoder.decode(""),content= text))
        } else {
            details += StringDecoder.decode("")
            findViewById<ImageView>(R.id.makeDialogSetupLogo)
                .setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val spannableString = SpannableStringBuilder(details)
        // Colours the characters from index 2 up to index 12 of the combined text, so details must
        // be at least 12 characters long or setSpan throws.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = spannableString
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            // Only the success form records a confirm event, and it carries the same text as the
            // event sent when the popup opened.
            if (type== SetUpDialogType.success){
                EventTracker.sendEvent(StringDecoder.decode(""),EventTracker.createEvent(eventId= StringDecoder.decode(""),category= StringDecoder.decode(""),label= StringDecoder.decode(""),action= StringDecoder.decode(""),content= text))
            }
        }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    interface Callback {
        fun close()
        fun onConfirm()
    }
}
