/*
 * Posts through ReportSender, which answers on the main thread, and turns each JSON answer into a
 * typed list with Gson. Both requests share listCallback, so every failure or parse error reaches
 * onResult as null.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * 设置成功推荐弹窗的数据: 按设置场景取子 tab, 再按 tab 取推荐内容.
 */
class RecommendTabRepository {

    fun requestTabs(optionType: String, onResult: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        ReportSender().post(TABS_PATH, JSONObject().put("optionType", optionType), listCallback(SetSuccessRecommendTabBean::class.java, onResult))
    }

    fun loadRecommend(execId: String, pageSource: String, scene: String, onResult: (List<BaseBean>?) -> Unit) {
        // pageSource is sent under the tabCode key.
        val body = JSONObject().put("execId", execId).put("tabCode", pageSource).put("scene", scene)
        ReportSender().post(LIST_PATH, body, listCallback(WallPaperBean::class.java, onResult))
    }

    private fun <T> listCallback(type: Class<T>, onResult: (List<T>?) -> Unit) = object : HttpCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) {
            // Reads a decoded field of the answer as a List of type; any exception while reading
            // it is caught and passed on as null.
            onResult(try {
                GsonUtils.fromJson<List<T>>(json?.optString(StringDecoder.decode("")), GsonUtils.getListType(type))
            } catch (e: Exception) {
                null
            })
        }

        // Transport failures and non-2xx answers both arrive as null, which callers cannot tell
        // apart from a parse failure.
        override fun onFailure(json: JSONObject?) = onResult(null)
    }

    companion object {
        const val TABS_PATH = "api/recommend/tabs"
        const val LIST_PATH = "api/recommend/list"
    }
}
