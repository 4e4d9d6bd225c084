package android.app.wallpaper;

/**
 * Stands in for the Android 16 framework class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in its fields and methods; android-all 35 lacks it, so without it WallpaperManager can't
 * be shadowed on SDK 35. Nothing here uses it.
 */
public final class WallpaperDescription {
}
