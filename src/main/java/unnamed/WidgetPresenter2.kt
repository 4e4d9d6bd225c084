/*
 * Fetches theme tabs, pages of themes and single themes through ReportSender and delivers them to
 * one attached view. All three attach methods write the same view field, so attaching another page
 * replaces the earlier one. Each result is cast to the view type it needs and dropped when the
 * attached view is of another type, while every failure path calls showEmpty on whatever view is
 * attached.
 */
package unnamed

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.json.JSONObject

/**
 * 主题数据：分类 Tab（[loadData]）、分类下的分页列表（[loadList]）、单个主题（[requestTheme]），
 * 经 [ReportSender] 请求，结果交给所接的页面。
 */
class WidgetPresenter2 {

    companion object {
        const val THEME_TABS_PATH = "api/theme/tabs"
        const val THEME_LIST_PATH = "api/theme/list"
        const val THEME_DETAIL_PATH = "api/theme/detail"

        const val STATE_LOADING = 0
        const val STATE_DONE = 1
        const val STATE_FAILED = 2
    }

    private var view: BaseCallback? = null

    fun setView(view: ThemeView) = apply { this.view = view }

    fun attachView(view: ThemeItemView) = apply { this.view = view }

    fun attach(view: ThemeDetailView) = apply { this.view = view }

    fun loadData() {
        request(THEME_TABS_PATH, JSONObject(), ThemeTabBean::class.java) { tabs ->
            (view as? ThemeView)?.showTabs(tabs)
        }
    }

    fun loadList(page: Int, pageSize: Int, code: String) {
        val itemView = view as? ThemeItemView
        // LOADING is sent before the request; the answer later sends DONE after the data, or
        // FAILED before showEmpty.
        itemView?.onLoadStateChanged(STATE_LOADING)
        val body = JSONObject().put("page", page).put("pageSize", pageSize).put("code", code)
        request(THEME_LIST_PATH, body, ThemeBean::class.java, { itemView?.onLoadStateChanged(STATE_FAILED) }) { themes ->
            itemView?.onDataLoaded(themes)
            itemView?.onLoadStateChanged(STATE_DONE)
        }
    }

    fun requestTheme(id: String) {
        ReportSender().post(THEME_DETAIL_PATH, JSONObject().put("id", id), object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val theme = try {
                    GsonUtils.fromJson(json?.optString(StringDecoder.decode("")), ThemeBean::class.java)
                } catch (e: Exception) {
                    null
                }
                // A null or unreadable theme is routed into onFailure, so it shows the empty state
                // exactly like a failed request.
                if (theme == null) onFailure(json) else (view as? ThemeDetailView)?.showTheme(theme)
            }

            override fun onFailure(json: JSONObject?) {
                view?.showEmpty()
            }
        })
    }

    /**
     * onFailed defaults to nothing, so loadData needs no failure hook; every failure calls it
     * first and then showEmpty.
     */
    private fun <T> request(
        path: String, body: JSONObject, type: Class<T>, onFailed: () -> Unit = {}, onLoaded: (ArrayList<T>) -> Unit
    ) {
        ReportSender().post(path, body, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = try {
                    // A parse exception or a null result is treated as a failed request and goes
                    // to onFailure.
                    GsonUtils.fromJson<ArrayList<T>>(json?.optString(StringDecoder.decode("")), GsonUtils.getListType(type))
                } catch (e: Exception) {
                    Log.w("WidgetPresenter2", "unreadable answer of $path", e)
                    null
                }
                if (list == null) onFailure(json) else onLoaded(list)
            }

            override fun onFailure(json: JSONObject?) {
                onFailed()
                view?.showEmpty()
            }
        })
    }
}
