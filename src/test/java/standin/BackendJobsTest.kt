/*
 * Starts StandInServer before each test and stops it after, then drives HomePresenter and
 * WidgetPresenter2 through their view callbacks, using waitFor to drain the main looper until the
 * answers land. Each request is fired only after the previous answer is in. The exception is the
 * second test, where the theme and avatar jobs run side by side.
 */
package standin

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CategoryListView
import unnamed.ThemeItemView
import unnamed.WallPaperListCallback
import unnamed.WidgetPresenter2

/** The home list, avatar and theme jobs get their data from the backend stand-in, page by page. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun homeCategoriesAndTheirWallpapersComePageByPage() {
        var categories: List<CategoryBean>? = null
        HomePresenter(object : CategoryListView {
            override fun showCategories(list: ArrayList<CategoryBean>) { categories = list }
        }).loadCategories(0)
        waitFor { categories != null }
        assertEquals(listOf("Scenery", "Animals"), categories!!.map { it.name })

        val pages = mutableListOf<List<String>>()
        val presenter = HomePresenter(object : WallPaperListCallback {
            override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) { pages += wallPapers.map { it.wallpaperName } }
        })
        // Page 1 of size 3 from the second category: its four wallpapers split 3 + 1, so page 2
        // holds only Whale.
        presenter.requestWallPaper(categories!![1].id, 1, 3, 0, null)
        waitFor { pages.size == 1 }
        // The second page is asked for only after the first has arrived, so pages stays in request
        // order.
        presenter.requestWallPaper(categories!![1].id, 2, 3, 0, null)
        waitFor { pages.size == 2 }
        assertEquals(listOf(listOf("Cat", "Fox", "Owl"), listOf("Whale")), pages)
    }

    @Test
    fun avatarsOfTheirCategoryAndThemesOfATabArrive() {
        var themes: List<ThemeBean>? = null
        WidgetPresenter2().attachView(object : ThemeItemView {
            override fun onDataLoaded(data: ArrayList<ThemeBean>) { themes = data }
            override fun onLoadStateChanged(state: Int) {}
        }).loadList(1, 10, "new")
        var avatars: List<String>? = null
        // Empty keyword and type "avatar". Each result is cast to AvatarBean, so a different bean
        // type would throw inside the callback.
        HomePresenter().loadSearchPage(1, 10, "", "avatar", { }) { list -> avatars = list.map { (it as AvatarBean).id } }
        // Both jobs are in flight together, so one wait covers both answers.
        waitFor { themes != null && avatars != null }
        assertEquals(listOf("Theme 3", "Theme 4"), themes!!.map { it.themeTitle })
        assertEquals(listOf("a1", "a2", "a3", "a4"), avatars)
    }
}
