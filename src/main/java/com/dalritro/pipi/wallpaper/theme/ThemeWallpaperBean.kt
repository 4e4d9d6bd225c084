/*
 * Serializable holder for one theme wallpaper, kept by the Keep annotation, that also serves as an
 * ExecAuthor whose id is wpId as text.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecAuthor

@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = ""
) : Serializable,ExecAuthor {

    var isCustom = false

    override fun getExecId(): String {
        return wpId.toString()
    }

    /**
     * Always reports 0 VIP features and no author photo.
     */
    override fun getExecVipFeatures(): Int = 0
    override fun getExecAuthorPhoto(): AuthorBean? = null

}
