/*
 * Holds one shortcut entry: the original app's name, package and icon, the replacement name and
 * bitmap, and the flags read by the choose-app list.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable {

    /** 主题 app名字 */
    var themeAppName: String = StringDecoder.decode("")
    /** 原始 app名字 */
    var appName :String?= StringDecoder.decode("")
    /** 原始 app包名 */
    var appPackName :String?= null
    var appIcon: Drawable? = null
    var pingYin :String?= null
    /**
     * When true, the choose-app list shows pingYin as a header above this row.
     */
    var firstPingYin = false
    var beenSelected = false
    var themeAppIcon: Bitmap? = null
}
