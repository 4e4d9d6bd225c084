/*
 * Implementers supply the scene, args, wallpaper type and category for the detail page;
 * getDetailArgs and getCategory may return null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** 详情页的数据源 */
interface BasePresenter {
    fun getTargetScene(): DetailPresenter.TargetScene
    fun getDetailArgs(): DetailArgs?
    fun getWallpaperType(): Int
    fun getCategory(): CategoryBean?
    fun reset()
}
