/*
 * Builds JSON request bodies, sends them through ReportSender, parses the answer with Gson and
 * reports to the view attached for that request. Each request has its own view field: attach sets
 * the detail screen's callback, attachView the list page's, and the safe calls skip a view that
 * was never attached. A view attached after the answer arrives hears nothing of it.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Server requests of the widget pages: one catalogue entry for the super-widget detail screen
 * ([loadWidget]) and the pages of the older widget list ([reportPageParams]).
 */
class WidgetPresenter {

    private var wallpaperView: WallpaperCallback? = null
    private var listView: WidgetListView? = null

    /**
     * Returns this so attaching can be chained straight into loadWidget.
     */
    fun attach(view: WallpaperCallback): WidgetPresenter {
        wallpaperView = view
        return this
    }

    fun attachView(view: WidgetListView) {
        listView = view
    }

    /** Asks for the catalogue entry [code]; its first style goes to [WallpaperCallback.onInfoLoaded]. */
    fun loadWidget(code: String) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), code)
        }
        ReportSender().postDetail(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val dto = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), WidgetDetailInfoDto::class.java)
                }
                // Only the entry's first style is used; a null body, a dto without styles or an
                // empty style list all give onLoadFailed(0).
                val widget = dto?.widgetInfoList?.firstOrNull()
                if (widget == null) wallpaperView?.onLoadFailed(0) else wallpaperView?.onInfoLoaded(widget)
            }

            override fun onError(json: JSONObject?) {
                // optInt yields 0 when the code is missing, and a null body also reports 0.
                wallpaperView?.onLoadFailed(json?.optInt(StringDecoder.decode("")) ?: 0)
            }
        })
    }

    /** Asks for one page of widgets of [widgetType] and [sizeType]. */
    fun reportPageParams(widgetType: String, sizeType: String, page: String, pageSize: String) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), widgetType)
            put(StringDecoder.decode(""), sizeType)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        ReportSender().getWidgetPage(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null answer body leaves list null, which becomes an empty list below.
                val list: ArrayList<WidgetBean>? = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        object : TypeToken<ArrayList<WidgetBean>>() {}.type
                    )
                }
                // The loaded state is sent before the data, even when the page turns out empty.
                listView?.onPageStateChanged(0)
                listView?.onDataLoaded(list ?: arrayListOf())
            }

            override fun onError(json: JSONObject?) {
                // A failure only changes the state; onDataLoaded is not called.
                listView?.onPageStateChanged(1)
            }
        })
    }
}
