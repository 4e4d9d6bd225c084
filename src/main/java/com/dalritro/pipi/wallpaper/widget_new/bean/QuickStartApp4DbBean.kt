/*
 * Holds a quick-start app entry in the form kept in the database. It builds the app's image file
 * path from its package name, and maps back to QuickStartAppBean with the resource ID taken from
 * AppEnum.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.StringDecoder
import unnamed.WidgetFileHelper

/**快捷启动app DB数据
 */

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0
){
    /**获取图片路径*/
    val path: String
            get() {
                // Recomputed on every read: the package name, after a replace whose two arguments
                // both come from StringDecoder, is passed with the current application to
                // WidgetFileHelper.
                return WidgetFileHelper.getFilePath(
                    MainApplication.getCurrentApplication(), appPackName.replace(
                        StringDecoder.minLength3WriterAddString(""),
                        StringDecoder.minLength3WriterAddString("")
                    )
                )
            }

    fun toBean(): QuickStartAppBean{
        // Linear scan: the first AppEnum entry whose appPackage equals appPackName supplies resId,
        // so the stored resId field is not used here.
        for (it in AppEnum.values()){
            if (it.appPackage == appPackName)
                return QuickStartAppBean(appPackName, appName, resId = it.resId, fileUrl = fileUrl)
        }
        // With no match, for example a package absent from AppEnum, resId is 0.
        return QuickStartAppBean(appPackName, appName, resId = 0, fileUrl = fileUrl)
    }
}
