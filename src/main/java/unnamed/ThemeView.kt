/*
 * Callback through which the theme page receives the category tabs it shows.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** 主题页：显示主题分类 Tab */
interface ThemeView : BaseCallback {
    fun showTabs(list: ArrayList<ThemeTabBean>)
}
