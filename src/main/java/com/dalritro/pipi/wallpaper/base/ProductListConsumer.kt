/*
 * Accepts a product list and ignores it; the body is empty.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

val ProductListConsumer: (ArrayList<VipProductBean>) -> Unit = {

}
