/*
 * Centered two-button dialog. onCreate fills the inflated layout from the constructor texts, and
 * each button reports its choice to the callback and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_custom_dialog.view.*
import unnamed.Consumer2

@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: Consumer2<Int?>
) : BaseCenterPopupView(activity) {
    /**
     * Leaves 32dp on each side. For example, a 1080px-wide screen at density 3 gives 1080 − 192 =
     * 888px.
     */
    override fun getMaxWidth(): Int = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(64f)
    override fun getImplLayoutId(): Int = R.layout.layout_custom_dialog

    override fun onCreate() {
        super.onCreate()
        tvTitle.text = title
        // Hiding the message, rather than blanking it, also removes the space it takes up.
        if (message.isEmpty()) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.text = message
        }
        // An empty label keeps the button text set in the layout, and the exit button below works
        // the same way.
        if (cancelText.isNotEmpty()) {
            tvCancel.text = cancelText
        }
        // The cancel button reports 1, the exit button reports 0
        tvCancel.setOnClickListener {
            callback.call(1)
            dismiss()
        }
        if (exitText.isNotEmpty()) {
            tvExit.text = exitText
        }
        tvExit.setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }
}
