/*
 * Default methods forward each delivery to a final hook, so implementers override onDataLoaded and
 * onDayRecommendLoaded. The day's recommendation takes two hops: showDayRecommendInfo, then
 * onDayRecommendInfo, then onDayRecommendLoaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A home tab's wallpaper list with the day's recommendation in its header. */
interface HomeHeaderView {
    fun performHomeTabListData(items: ArrayList<WallPaperBean>) = onDataLoaded(items)

    fun onDataLoaded(wallPaperList: ArrayList<WallPaperBean>) {}

    fun showDayRecommendInfo(info: HomeDayRecommendInfo) = onDayRecommendInfo(info)

    fun onDayRecommendInfo(result: HomeDayRecommendInfo) = onDayRecommendLoaded(result)

    fun onDayRecommendLoaded(dayRecommendInfo: HomeDayRecommendInfo) {}

    /** The page [code] could not be fetched. */
    fun onLoadError(code: Int)
}
