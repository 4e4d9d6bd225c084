/*
 * A centered popup announcing that the new-user VIP has been granted. During setup it tracks an
 * event, shows the bean's completion text or a fallback, and marks the guide as shown through
 * NewPeopleVipManager. Each of the two buttons tracks its own event and then dismisses. onDismiss
 * then notifies the optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.NewPeopleVipManager
import unnamed.StringDecoder

class GainNewBoyVipDialog(var mContext: Context, var callBack: CloseCallback? = null) :
    BaseCenterPopupView(mContext) {

    /**
     * dp2px turns 296 dp into pixels for the current density, so the width cap has the same
     * physical size on every screen.
     */
    override fun getMaxWidth() = ConvertUtils.dp2px(296f)

    override fun getImplLayoutId() = R.layout.layout_dialog_gain_new_people_vip


    override fun setupViews() {
        super.setupViews()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )

        val newPeopleVipBean = NewPeopleVipManager.getVipBean()
        val tvVipName = findViewById<TextView>(R.id.tvVipName)
        val freeVipCompleteDoc = newPeopleVipBean?.freeVipCompleteDoc
        // isEmpty is true for a missing bean, null text or an empty string, so the fallback shows
        // in all three cases.
        tvVipName.text = if (TextUtils.isEmpty(freeVipCompleteDoc)) StringDecoder.decode("") else freeVipCompleteDoc
        // Runs as soon as the views are built, so the guide counts as shown even if the user never
        // taps a button.
        NewPeopleVipManager.markGuideShown()

        findViewById<TextView>(R.id.tvSure).setOnClickListener { view -> onSureClick(view) }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick(view) }
    }


    override fun onDismiss() {
        super.onDismiss()
        // Without a callback, dismissing only closes the popup.
        callBack?.close()
    }


    private fun onSureClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        this.dismiss()
    }


    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        this.dismiss()
    }


    /**
     * Implemented by the caller to learn that the dialog has been dismissed.
     */
    interface CloseCallback {
        fun close()
    }
}
