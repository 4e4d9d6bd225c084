/*
 * A fun interface whose lambda becomes onRecommendClick; onClick only forwards to it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** 设置成功推荐列表的点击 */
fun interface RecommendClickCallback {
    fun onRecommendClick(bean: BaseBean, type: String)

    fun onClick(bean: BaseBean, type: String) = onRecommendClick(bean, type)
}
