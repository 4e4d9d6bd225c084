/*
 * Holds the banner's items as one nullable list, lamps.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** VIP 页滚动条幅的数据：最近开通的用户（lamps） */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
