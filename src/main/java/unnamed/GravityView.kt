/*
 * Each delivery passes through a chain of default methods, so an implementer overrides only the
 * last link of the chain.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** 已设置的 3D（重力）壁纸列表页：[setGravities] 交给页面的 [showList] / [onDataLoaded]；失败交给 [onLoadFailed] / [onLoadFail] */
interface GravityView : BaseCallback {
    fun setGravities(list: ArrayList<GravityBean>) = showList(list)
    fun showList(list: ArrayList<GravityBean>) = onDataLoaded(list)
    fun onDataLoaded(data: ArrayList<GravityBean>) {}

    /**
     * Routes BaseCallback's onLoadError into the same failure chain, which ends at onLoadFail.
     */
    override fun onLoadError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(errCode: Int) = onLoadFail(errCode)
    fun onLoadFail(i: Int) {}
}
