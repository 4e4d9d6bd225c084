/*
 * Maps a page id to an Intent for the matching Activity and always adds a new-task flag plus a
 * boolean marker extra. isLaunchedFromPage later reads a boolean extra from an incoming Intent to
 * tell such launches apart. Callers pass the Context used to build the Intent and start it
 * themselves.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

/**
 * 根据 pageFrom id 创建对应的跳转Intent
 */
object PageIntentFactory {

    /**
     * 根据 pageFrom id 创建对应的跳转Intent
     * 只处理id精确匹配，未匹配直接跳主页面
     */
    fun createIntent(context: Context, pageId: Int): Intent {
        // Compares for exact id equality in branch order, so if two tags share an id the first
        // branch wins; any unlisted id opens MainActivity, the same target as PageTag.MAIN.
        val intent = when (pageId) {
            PageTag.SEARCH.id -> Intent(context, SearchActivity::class.java)
            PageTag.SET_RECORD.id -> Intent(context, HasSetHistoryActivity::class.java)
            PageTag.COLLECT.id -> {
                Intent(context, WallPaperListActivity::class.java).apply {
                    // Only the collect page gets this extra string pair on top of the shared
                    // marker.
                    putExtra(DataConstants.decode(""), DataConstants.decode(""))
                }
            }
            PageTag.SUBJECT.id -> Intent(context, HotSubjectWallpaperListAct::class.java)
            PageTag.DAY_RECOMMEND.id -> Intent(context, DayRecommendActivity::class.java)
            PageTag.MAIN.id -> Intent(context, MainActivity::class.java)
            PageTag.DESKTOP_ISLAND.id -> Intent(context, DesktopIslandMainActivity::class.java)
            else -> Intent(context, MainActivity::class.java) // 默认跳转到主页面
        }

        // 添加标记，表示是从特定页面跳转过来的
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(DataConstants.decode(""), true)

        return intent
    }


    /**
     * 检查Intent是否是从特定页面跳转过来的
     */
    fun isLaunchedFromPage(intent: Intent): Boolean {
        // Returns false when the extra is absent, so Intents built elsewhere read as not launched
        // from a page.
        return intent.getBooleanExtra(DataConstants.decode(""), false)
    }

}
