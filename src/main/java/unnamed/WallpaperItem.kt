/*
 * Minimal picture-URL contract that WallpaperListStore saves and rebuilds its items from.
 */
package unnamed

/** One wallpaper of the scheduled notifications and quick-entry views: its picture. */
interface WallpaperItem {
    var imgUrl: String
}
