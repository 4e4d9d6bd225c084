/*
 * save downloads the image on a new thread with one lazily built OkHttpClient, then hands the
 * bytes to WallPaperSaver.saveImage. Every outcome, whether an HTTP failure, an empty body, a save
 * error or success, is posted to the main-thread Handler before it reaches the SaveCallback.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.net.Uri
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayInputStream

/** Told how saving an avatar to the gallery ended (on the main thread). */
interface SaveCallback {
    fun onError(error: MediaSaveError)
    fun onSuccess()
}

/** Fetches an avatar image and stores it in the gallery (WallPaperSaver.saveImage). */
object AvatarDownloader {
    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())

    fun save(context: Context, imageUrl: String, callback: SaveCallback) {
        // Each call starts its own thread, so the blocking execute never runs on the caller's
        // thread.
        Thread {
            try {
                // use closes the response even when the status check throws.
                val bytes = client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) throw MediaSaveError("HTTP " + response.code())
                    response.body()?.bytes() ?: throw MediaSaveError("empty answer")
                }
                // A URL ending in /img/cat.jpg gives cat.jpg; with no last segment, the name is
                // avatar_ followed by the URL's hash code.
                val name = Uri.parse(imageUrl).lastPathSegment?.takeIf { it.isNotEmpty() } ?: "avatar_${imageUrl.hashCode()}"
                WallPaperSaver.saveImage(context, ByteArrayInputStream(bytes), name, object : WallPaperSaver.SaveCallback {
                    override fun onComplete() { main.post { callback.onSuccess() } }
                    // WallPaperSaver's error carries no detail, so the file name becomes the
                    // error's message.
                    override fun onError() { main.post { callback.onError(MediaSaveError(name)) } }
                    override fun onProgress(current: Int, total: Int) {}
                })
            } catch (e: Exception) {
                // A MediaSaveError thrown above is passed through as it is; any other exception is
                // wrapped with its own message, which may be null.
                main.post { callback.onError(e as? MediaSaveError ?: MediaSaveError(e.message)) }
            }
        }.start()
    }
}
