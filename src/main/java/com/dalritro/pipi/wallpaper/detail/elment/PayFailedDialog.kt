/*
 * Shows the pay-failed layout as a centred popup and turns a tap on confirm or cancel into a
 * single call of the callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 支付失败: 重新支付 (1) 或放弃 (0).
 */
class PayFailedDialog(
    activity: Activity,
    private val callback: (Int) -> Unit,
    val product: Any?,
    val eventHelper: Any?,
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed

    override fun bindClickListeners() {
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { choose(1) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { choose(0) }
    }

    /**
     * Dismisses before reporting, so the callback always runs after the popup has been told to
     * close.
     */
    private fun choose(choice: Int) {
        dismiss()
        callback(choice)
    }
}
