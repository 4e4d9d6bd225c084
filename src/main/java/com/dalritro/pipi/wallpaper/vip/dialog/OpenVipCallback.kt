/*
 * A callback that runs the stored action on success and does nothing on failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallback

class OpenVipCallback(
    private val action: () -> Unit
) : CommonCallback {
    override fun onSuccess(obj: Any?) {
        action.invoke()
    }

    override fun onFailed() {
    }

}
