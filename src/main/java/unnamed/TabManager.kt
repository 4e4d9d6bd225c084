/*
 * Copies the tab list out of MainActivity and forwards each ViewPager2 page selection back to the
 * activity by its index.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity

/** Holds the main page's tab list and tells the page which tab shows. */
class TabManager {
    var tabs: List<TabItem> = emptyList()
        private set

    /**
     * Each call registers one more page callback. If the layout has no viewPager, the tabs are
     * still taken but no page changes are reported.
     */
    fun setup(activity: MainActivity) {
        tabs = activity.getTabBeans()
        activity.findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) = activity.onPageChangedIndex(position)
            })
    }
}
