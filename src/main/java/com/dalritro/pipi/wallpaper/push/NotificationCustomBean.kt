/*
 * Extends the push payload with layout type, copy text, a class name and page parameters, and maps
 * its numeric page code to a PageTag.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    /**
     *  布局类型
     */
    var layoutType: Int = 0

    /**
     *  文案
     */
    var copywritingContent: String = ""

    var className: String = ""

    /**
     *  页面参数
     */
    var extra: String = ""


    /**
     * Codes 1 to 4 map to MAIN, DAY_RECOMMEND, TRANSPARENT and SUBJECT; any other value, including
     * the default 0, falls back to MAIN.
     */
    fun getTargetPage(): PageTag {
        return when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
    }


}
