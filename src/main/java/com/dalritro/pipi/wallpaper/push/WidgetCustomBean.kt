/*
 * Adds one nullable PageTag to the fields of JpushCustomBean.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** A pushed widget's content, with the page that a tap on it opens. */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    var targetPage_2: PageTag? = null
}
