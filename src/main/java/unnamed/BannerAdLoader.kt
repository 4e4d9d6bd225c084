/*
 * All three functions do one thing: they ask ForegroundAdTracker to skip the next foreground ad.
 * The activity argument is not read.
 */
package unnamed

import android.app.Activity

/**
 * Called just before the app sends the user to the system's wallpaper picker: the ad that the app
 * shows on coming back to the foreground is skipped for that return.
 */
object BannerAdLoader {
    fun beforeStartActivity(activity: Activity) = ForegroundAdTracker.requestSkip()

    fun loadBanner(activity: Activity) = beforeStartActivity(activity)

    fun preload(activity: Activity) = beforeStartActivity(activity)
}
