/*
 * Restarts the launcher activity and drives one lazily created wallpaper notification controller.
 * The controller stays null until show or showWithContent sets it, and while it is null the other
 * methods only log.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object LauncherRestarter {
    private var controller: WallpaperNotification? = null
    private var lastShowTime = 0L

    /**
     * Finishes every activity in the tracked list, then starts the launcher in a new task through
     * a one-shot PendingIntent with request code 999.
     */
    fun restartApp() {
        ActivityUtils.getActivityList().forEach { it.finish() }
        val context = AppContextHolder.get().applicationContext

        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(context, MyLauncherActivity::class.java)
            addCategory(StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""), true)
        }.let { intent ->
            PendingIntent.getActivity(
                context, 999, intent, PendingIntent.FLAG_ONE_SHOT
            ).send()
        }
    }

    fun setShowing(visible: Boolean) {
        if (null == controller) Tag.printDefault(StringDecoder.decode(""))
        controller?.updateSoundState(visible, true)
    }

    fun hide() {
        if (null == controller) Tag.printDefault(StringDecoder.decode(""))
        controller?.scheduleAlarm()
        // The previews refresh only when a controller exists and its queue is not empty. A null
        // controller also makes the comparison true, but the safe call then does nothing.
        if (true != controller?.isQueueEmpty()) controller?.updatePreviews(true)
    }

    fun show() {
        if (null == controller) controller = WallpaperNotification(AppContextHolder.get().applicationContext)
        controller?.showNotification()
    }

    fun showWithContent(items: ArrayList<WallpaperItem>, newTitle: String, linkUrl: String) {
        controller = WallpaperNotification(AppContextHolder.get().applicationContext).apply {
            setData(items, newTitle, linkUrl)
        }
        controller?.updatePreviews(true)
    }

    fun showThrottled() {
        // Ignores calls made within 1500 ms of the last accepted one. For example, if a call is
        // accepted at t=1000, a call at 2000 returns early and one at 2600 goes through. The
        // timestamp is updated even when there is no controller.
        if (System.currentTimeMillis() - lastShowTime < 1500) return
        if (null == controller) Tag.printDefault(StringDecoder.decode(""))
        lastShowTime = System.currentTimeMillis()
        controller?.updatePreviews(true)
    }
}
