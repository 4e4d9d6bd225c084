/*
 * Stores the quick-entry wallpaper URLs as one newline-joined preference string, and with each
 * update counts how many URLs were absent from the list saved before.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Keeps the wallpapers the quick-entry widget shows (from the timed operations) and how many of them are new
 * since the list before.
 */
object WallpaperListStore {
    private const val KEY_URLS = "quick_entry_wallpapers"
    private const val KEY_UNREAD = "quick_entry_unread"
    private const val SEPARATOR = "\n"

    /**
     * Rebuilt from the stored URLs alone; no other field of the original items is kept.
     */
    private class StoredWallpaper(override var imgUrl: String) : WallpaperItem

    fun update(list: ArrayList<out WallpaperItem>) {
        val before = urls().toSet()
        // Example: with a and b stored, a new list of b, c and an empty URL saves b and c and sets
        // the unread count to 1.
        val urls = list.map { it.imgUrl }.filter { it.isNotEmpty() }
        SPUtils.getInstance().put(KEY_URLS, urls.joinToString(SEPARATOR))
        SPUtils.getInstance().put(KEY_UNREAD, urls.count { it !in before })
    }

    fun getWallpapers(): ArrayList<WallpaperItem> = ArrayList(urls().map { StoredWallpaper(it) })

    fun getUnreadCount(): Int = SPUtils.getInstance().getInt(KEY_UNREAD, 0)

    private fun urls(): List<String> =
        SPUtils.getInstance().getString(KEY_URLS).orEmpty().split(SEPARATOR).filter { it.isNotEmpty() }
}
