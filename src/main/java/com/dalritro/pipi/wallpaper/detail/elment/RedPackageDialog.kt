/*
 * Shows a centered red-package popup with the package amount and description, lets the user open
 * it, and reports each step to the caller through Callback2. Events are tracked when the popup is
 * created and on each of its three button clicks. Opening swaps the layout to an opened state in
 * place and reveals a use button. The closeDialog flag links the use button to onDismiss: the use
 * button clears it before dismissing, so that path calls onUse but not close. The close icon, or
 * any other dismissal, calls close().
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringDecoder

class RedPackageDialog constructor(
    var mContext: Context,
    var callback: Callback2? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(mContext) {

    // When true, dismissing the dialog notifies the callback's close()
    private var closeDialog = true

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )

        // A null redPackage, or a null field inside it, shows empty text rather than the word
        // "null".
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            // The popup stays on screen: the layout switches to its opened state first, and then
            // the callback is told.
            showOpenedState()
            callback?.onOpen()
        }

        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            // The flag must be cleared before dismiss(), because onDismiss reads it; without this,
            // close() would fire right after onUse().
            closeDialog = false
            callback?.onUse()
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            dismiss()
        }
    }

    /**
     * Lets callers choose whether the next dismissal reports close(). Only this setter sets the
     * flag back to true after the use button has cleared it.
     */
    fun setCall2CloseDialog(isCloseDialog: Boolean) {
        closeDialog = isCloseDialog
    }

    fun getCall2CloseDialog(): Boolean = closeDialog

    /**
     * Hides the closed-state views (title, open animation, hint), shows the opened title, price
     * row and use button, and replaces the root background. Nothing in this class switches back.
     */
    private fun showOpenedState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView)
            .setBackgroundResource(R.mipmap.open_state_red_package)
    }

    /**
     * close() runs for every dismissal while the flag is true, so the close icon and any outside
     * dismissal report the same way.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (closeDialog) {
            callback?.close()
        }
    }

    interface Callback2 {
        fun close()
        fun onOpen()
        fun onUse()
    }

    /**
     * The maximum width and the popup width both equal the screen width, so the popup spans the
     * full width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }
}
