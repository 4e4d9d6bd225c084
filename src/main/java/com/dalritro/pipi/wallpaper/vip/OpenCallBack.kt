/*
 * A no-op (VipProductBean) -> Unit function object, usable where a default callback is needed.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object OpenCallBack : (VipProductBean) -> Unit {
    override fun invoke(bean: VipProductBean) {
        // Default callback; does nothing
    }
}
