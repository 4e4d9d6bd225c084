package unnamed

import android.app.Activity

/** The loading overlay around a download or an ad load: AppSettings' progress bar under the names its callers use. */
object DownloadTracker {

    @JvmStatic
    @JvmOverloads
    fun show(text: String = StringDecoder.decode(""), activity: Activity? = null) =
        AppSettings.showLoading(text, activity = activity)

    @JvmStatic
    fun start() = show()

    @JvmStatic
    fun track() = show()

    @JvmStatic
    fun dismiss() = AppSettings.hideLoading()

    @JvmStatic
    fun stop() = dismiss()

    @JvmStatic
    fun finish() = dismiss()
}
