/*
 * A no-argument function that, when invoked, has the given NewOpenVipDialog buy the stored
 * product.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class InitEventAction(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean
) : () -> Unit {

    override fun invoke() {
        dialog.buyProduct(bean)
    }

}
