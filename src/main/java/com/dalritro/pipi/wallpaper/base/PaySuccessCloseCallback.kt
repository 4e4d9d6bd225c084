/*
 * Forwards close on the pay-success callback to the supplied onClose action.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessCallback

/**
 * 关闭时执行传入回调的 PaySuccessCallback
 */
class PaySuccessCloseCallback(
    private val onClose: () -> Unit
) : PaySuccessCallback {

    override fun close() {
        onClose()
    }
}
