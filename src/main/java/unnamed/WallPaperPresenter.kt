/*
 * Four methods request wallpaper, gravity-wallpaper or tag-group data from the server and deliver
 * the result to the held view. Each one builds a JSON body from classId, a second integer and
 * page, and sends it through a new ReportSender. On success it parses one string field of the
 * response with GsonUtils into a bean list and passes that list to the view. On error each method
 * calls view.showEmpty(). The view is a mutable field that every callback reads when it runs, so
 * replacing it redirects any later responses.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * 壁纸数据加载
 */
class WallPaperPresenter(var view: BaseCallback) {
    // 壁纸请求操作
    fun loadWallPapers(classId: Int, type: Int, page: Int = 0) {
        // The body keys come from StringDecoder.decode at call time, and classId, type and page
        // are stored under them in this order.
        val jsonBd = JSONObject()
        jsonBd.put(StringDecoder.decode(""), classId)
        jsonBd.put(StringDecoder.decode(""), type)
        jsonBd.put(StringDecoder.decode(""), page)
        // A fresh ReportSender is created for each request, so no connection or state is carried
        // between calls.
        ReportSender().getWallPapers(jsonBd, object : RequestClient.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.showEmpty()
            }

            override fun onSuccess(json: JSONObject?) {
                // A null json yields a null list, and the !! below then throws
                // NullPointerException. The view is cast without a check, so a view that is not a
                // WallPaperListView2 throws ClassCastException.
                val wallPaper: ArrayList<WallPaperBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (view as WallPaperListView2).setWallPapers(wallPaper!!)
            }
        })
    }

    // 重力感应壁纸请求操作
    fun loadGravities(classId: Int, type: Int, page: Int = 0) {
        val jsonBd = JSONObject()
        jsonBd.put(StringDecoder.decode(""), classId)
        jsonBd.put(StringDecoder.decode(""), type)
        jsonBd.put(StringDecoder.decode(""), page)
        // This builds the same body shape as loadWallPapers but sends it through getGravities.
        ReportSender().getGravities(jsonBd, object : RequestClient.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.showEmpty()
            }

            override fun onSuccess(json: JSONObject?) {
                // The list is parsed as GravityBean, and the view must be a GravityView for the
                // unchecked cast below to succeed.
                val wallPaper: ArrayList<GravityBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                (view as GravityView).setGravities(
                    wallPaper!!
                )
            }
        })
    }

    /**
     * 根据类型获取壁纸
     *
     * @param type     类型
     * @param pageSize 页面尺寸（默认 10）
     */
    //根据类型获取壁纸
    fun loadWallPapersByType(
        classId: Int,
        type: String,
        pageSize: Int = 10,
        page: Int = 0,
    ) {
        // The path is chosen by comparing type against decoded strings from top to bottom, so the
        // first match wins. A type that matches none of them takes the else path.
        val path = when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Unlike the other methods, the second field here is pageSize, which defaults to 10.
        val jsonBd = JSONObject()
        jsonBd.put(StringDecoder.decode(""), classId)
        jsonBd.put(StringDecoder.decode(""), pageSize)
        jsonBd.put(StringDecoder.decode(""), page)
        ReportSender().getWallPapersByType(jsonBd, path, object : RequestClient.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.showEmpty()
            }

            override fun onSuccess(json: JSONObject?) {
                val wallPaper: ArrayList<WallPaperBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                // The is check means a non-matching view silently receives nothing on success,
                // although errors still reach showEmpty.
                if (view is WallPaperListView) {
                    (view as WallPaperListView).showWallPapers(wallPaper!!)
                }
            }
        })
    }

    /**
     * 获取主题分类
     */
    // 获取主题分类
    fun loadTagGroups(classId: Int, type: Int, page: Int = 0) {
        val jsonBd = JSONObject()
        jsonBd.put(StringDecoder.decode(""), classId)
        jsonBd.put(StringDecoder.decode(""), type)
        jsonBd.put(StringDecoder.decode(""), page)
        ReportSender().getTagGroups(jsonBd, object : RequestClient.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.showEmpty()
            }

            override fun onSuccess(json: JSONObject?) {
                val wallPaper: ArrayList<TagGroupBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                // setTagGroups receives the list without !!, so a null response reaches a
                // SubjectView as null rather than throwing.
                if (view is SubjectView) {
                    (view as SubjectView).setTagGroups(wallPaper)
                }
            }
        })
    }
}
