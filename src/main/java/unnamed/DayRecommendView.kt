package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/** The day-recommendation list's page. */
interface DayRecommendView {
    fun showDayRecommend(bean: DayRecommendListBean)

    fun showEmptyView(i: Int)
}
