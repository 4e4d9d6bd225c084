/*
 * Sends three kinds of requests (wallpaper lists, tag groups and search suggestions), each through
 * a new ReportSender, and parses a field of each JSON response with GsonUtils. Wallpaper results
 * go to the SearchView set by setWallPaperListener, and suggestion results go to the
 * SearchGuessCallback set by setSearchListener. Both listener fields are read when the response
 * arrives, not when the request is made. If a listener is still null at that moment, the result is
 * dropped without error. Request keys and response field names all come from StringDecoder.decode.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class HomeDataLoader {
    /**
     * Null until setWallPaperListener is called. Replacing it also redirects responses still in
     * flight, because the callbacks read this field only when they fire.
     */
    private var wallPaperListener : SearchView? = null
    private var searchListener : SearchGuessCallback? = null

    fun setSearchListener(listener : SearchGuessCallback) {
        searchListener = listener
    }

    fun setWallPaperListener(listener : SearchView) {
        wallPaperListener = listener
    }

    /**
     * 请求壁纸列表，结果回调给 wallPaperListener
     */
    fun loadWallPapers(word : String, type : Int, num : Int = 10, boot : Int = 0) {
        // The body carries word, type, num and boot. For example, loadWallPapers("x", 2) sends num
        // 10 and boot 0 from the defaults.
        val requestBean = JSONObject()
        requestBean.put(StringDecoder.decode(""), word)
        requestBean.put(StringDecoder.decode(""), type)
        requestBean.put(StringDecoder.decode(""), num)
        requestBean.put(StringDecoder.decode(""), boot)
        ReportSender().getWallPapers(requestBean, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // data is null only when json itself is null. In that case neither showWallPapers
                // nor defaults is called, so the listener hears nothing.
                val data = json?.let {
                    val temp = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    // A null result from Gson becomes an empty list, so a present but empty or
                    // missing field still reaches showWallPapers as an empty list.
                    temp as java.util.ArrayList<WallPaperBean>? ?: java.util.ArrayList()
                }

                data?.let {
                    wallPaperListener?.showWallPapers(it, word)
                }

            }

            // Any failure triggers defaults(), whatever the failure payload holds.
            override fun onFailure(json: JSONObject?) {
                wallPaperListener?.defaults()
            }
        })

    }

    /**
     * 请求标签分组列表，解析结果不回调
     */
    fun loadTagGroups(type : Int, num : Int = 4, boot : Int = 0) {

        // Uses the same kind of body as loadWallPapers but without a word, and num defaults to 4
        // instead of 10.
        val requestBean = JSONObject()
        requestBean.put(StringDecoder.decode(""), boot)
        requestBean.put(StringDecoder.decode(""), type)
        requestBean.put(StringDecoder.decode(""), num)


        ReportSender().getTagGroups(requestBean, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                json?.let {
                    val temp = GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                    temp as java.util.ArrayList<TagGroupBean>?

                }

            }

            // Failures are ignored, and no listener is told about them.
            override fun onFailure(json: JSONObject?) {

            }
        })
    }

    //搜索猜你喜欢
    fun loadSearchGuess() {
        // This request sends no body.
        ReportSender().getSearchGuess(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val hotDataBean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        SearchGuessParentBean::class.java
                    )
                }
                // Receives null both for a null success payload and, through onFailure, for any
                // failure, so the callback must treat null as "no suggestions".
                searchListener?.onGuessLoaded(hotDataBean)

            }

            override fun onFailure(json: JSONObject?) {
                searchListener?.onGuessLoaded(null)
            }
        })
    }
}
