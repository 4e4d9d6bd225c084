/*
 * Every public method leads into post, which builds an OkHttp request against
 * ApiEndpoints.getBaseUrl and queues it on one client shared by all instances. Results come back
 * through a shared Handler on the main looper. Instances hold no state, so making one per call, as
 * callers do, costs only the object. The Boolean report helpers adapt a lambda into a
 * JsonCallback, and launch has nothing to do with HTTP and only opens a web page.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The app API's transport. Each request posts the JSON its caller built (an empty object when it
 * builds none) to [ApiEndpoints.getBaseUrl] plus the request's path, and always answers on the main
 * thread: [HttpCallbacks.JsonCallback.onSuccess] with the response's JSON when the server answers
 * 2xx with JSON, else [HttpCallbacks.JsonCallback.onFailure] with whatever JSON came back (or null).
 */
class ReportSender {

    /**
     * Requests without a body pass null, which post replaces with an empty JSON object.
     */
    fun requestMainTab(callback: HttpCallbacks.JsonCallback) = post("api/app/mainTab", null, callback)
    fun requestAdConfig(callback: HttpCallbacks.JsonCallback) = post("api/ad/config", null, callback)
    fun requestAdPlatform(callback: HttpCallbacks.JsonCallback) = post("api/ad/platform", null, callback)
    /**
     * Posts to api/ad/channel with no body.
     */
    fun by(callback: HttpCallbacks.JsonCallback) = post("api/ad/channel", null, callback)
    fun requestRingtone(callback: HttpCallbacks.JsonCallback) = post("api/app/ringtone", null, callback)
    fun requestConfig(callback: HttpCallbacks.JsonCallback) = post("api/app/config", null, callback)
    fun requestUserInfo(callback: HttpCallbacks.JsonCallback) = post("api/user/info", null, callback)
    fun reportGender(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/user/gender", body, callback)
    fun reportAge(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/user/age", body, callback)

    fun getWallPapers(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/wallpaper/list", body, callback)
    /**
     * The caller supplies the whole path; post strips any leading slashes.
     */
    fun getWallPapersByType(body: JSONObject, path: String, callback: HttpCallbacks.JsonCallback) = post(path, body, callback)
    fun getTagGroups(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/wallpaper/tagGroups", body, callback)
    fun getGravities(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/gravity/list", body, callback)
    fun getSearchGuess(callback: HttpCallbacks.JsonCallback) = post("api/search/guess", null, callback)
    fun requestGuestList(callback: HttpCallbacks.JsonCallback) = post("api/guest/list", null, callback)

    fun postList(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/widget/list", body, callback)
    fun postDetail(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/widget/detail", body, callback)
    fun getWidgetPage(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/widget/page", body, callback)
    fun requestWallpapers(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/timing/wallpapers", body, callback)
    fun requestTimeWidgets(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/timing/widgets", body, callback)
    fun requestDailyRecommendation(callback: HttpCallbacks.JsonCallback) = post("api/timing/daily", null, callback)
    fun requestVideoList(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/video/list", body, callback)
    fun requestDetail(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/video/detail", body, callback)

    /**
     * Posts body to the api/ab/config path.
     */
    fun send(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/ab/config", body, callback)
    fun request(callback: HttpCallbacks.JsonCallback) = post("api/vip/banner", null, callback)
    fun queryKyOrder(callback: HttpCallbacks.JsonCallback) = post("api/ky/order", null, callback)
    fun queryKyVip(callback: HttpCallbacks.JsonCallback) = post("api/ky/vip", null, callback)
    /**
     * This two-argument post always targets api/gift/task, and Kotlin tells it apart from
     * post(path, body, callback) by the argument count.
     */
    fun post(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/gift/task", body, callback)
    /**
     * Posts to api/gift/users with no body.
     */
    fun fetch(callback: HttpCallbacks.JsonCallback) = post("api/gift/users", null, callback)
    fun requestRedPackage(callback: HttpCallbacks.JsonCallback) = post("api/author/redPackage", null, callback)
    fun requestAuthorStats(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/author/stats", body, callback)
    fun requestTags(callback: HttpCallbacks.JsonCallback) = post("api/push/tags", null, callback)
    fun uploadPushInfo(body: JSONObject, callback: HttpCallbacks.JsonCallback) = post("api/push/info", body, callback)

    /** Set-wallpaper statistics: [done] gets whether the server took the report. */
    fun reportSetCount(body: JSONObject, done: (Boolean) -> Unit) = post("api/wallpaper/setCount", body, done.asCallback())
    /**
     * As with reportSetCount, done hears true only when the server answered 2xx with a JSON
     * object.
     */
    fun reportEvent(body: JSONObject, done: (Boolean) -> Unit) = post("api/wallpaper/event", body, done.asCallback())
    fun reportAction(body: JSONObject, done: (Boolean) -> Unit) = post("api/wallpaper/action", body, done.asCallback())

    /**
     * Both branches call the lambda on the main thread, because post delivers through mainHandler.
     */
    private fun ((Boolean) -> Unit).asCallback() = object : HttpCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) = this@asCallback(true)
        override fun onFailure(json: JSONObject?) = this@asCallback(false)
    }

    /** Posts [body] to the app API's [path]. */
    fun post(path: String, body: JSONObject?, callback: HttpCallbacks.JsonCallback) {
        // Leading slashes are removed from the path before it is appended, so '/api/x' and 'api/x'
        // give the same URL. If OkHttp cannot parse the result, it throws
        // IllegalArgumentException, which becomes onFailure(null) instead of escaping.
        val request = try {
            Request.Builder()
                .url(ApiEndpoints.getBaseUrl() + path.trimStart('/'))
                .post(RequestBody.create(JSON, (body ?: JSONObject()).toString()))
                .build()
        } catch (e: IllegalArgumentException) {
            // deliver posts to the main thread even here, so the callback never runs synchronously
            // inside post.
            deliver { callback.onFailure(null) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Only the path and message are logged; the IOException is not passed to the
                // callback.
                AppLogger.log(TAG, "$path failed: ${e.message}")
                deliver { callback.onFailure(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even if reading fails; an empty, missing or non-JSON
                // body parses to null.
                val json = response.use { parse(it.body()?.string()) }
                deliver {
                    // Success needs both a 2xx code and a JSON object: a 2xx with an empty body
                    // goes to onFailure(null), and an error code with a JSON body goes to
                    // onFailure with that JSON.
                    if (response.isSuccessful && json != null) callback.onSuccess(json) else callback.onFailure(json)
                }
            }
        })
    }

    private fun parse(text: String?): JSONObject? = try {
        // A JSON array or any other text that is not an object raises JSONException and also
        // becomes null.
        if (text.isNullOrEmpty()) null else JSONObject(text)
    } catch (e: JSONException) {
        null
    }

    private fun deliver(block: () -> Unit) {
        // Handler.post queues the block, so a callback runs after the current main-thread message
        // even when post was called on the main thread.
        mainHandler.post(block)
    }

    companion object {
        private const val TAG = "ReportSender"
        private val JSON = MediaType.parse("application/json; charset=utf-8")
        /**
         * One client serves every instance, so all calls share its connection pool and dispatcher;
         * connecting and reading each give up after 15 seconds.
         */
        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        /**
         * Created on the first delivery and bound to the main looper, so it can be created from
         * any thread.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Opens [url] in the app's web page. */
        @JvmStatic
        fun launch(context: Context, url: String) = WebViewActivity.start(context, url)
    }
}
