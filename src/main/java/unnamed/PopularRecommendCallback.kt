package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendCallback: BaseCallback {
    fun onRecommendLoaded(bean: PopularRecommendBean)
}
