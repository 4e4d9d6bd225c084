package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * The video-ringtone flow of the first launch: on when the ringtone config that the launch fetched
 * says so and names a page; its flow opens that page in the app.
 */
object VideoRingtoneFlow {
    interface FinishListener {
        fun onFinish()
    }

    /** Runs the flow's preparation (nothing to fetch beyond the launch's own config) and reports done. */
    fun start(listener: FinishListener) {
        // This calls back synchronously, before start returns.
        listener.onFinish()
    }

    fun isEnabled(): Boolean {
        val config = AppSettings.getRingtoneValue()
        // The flow needs both the enable flag set to exactly 1 and a non-empty URL.
        return config.natureEnable == 1 && !config.videoRingtoneUrl.isNullOrEmpty()
    }

    fun startFlow(activity: Activity) {
        // With no URL this opens "", so callers should check isEnabled first.
        WebViewActivity.start(activity, AppSettings.getRingtoneValue().videoRingtoneUrl ?: "")
    }
}
