/*
 * Sends the home pages' requests to api/home paths and routes each answer to whichever page is
 * attached when the answer arrives. The lambda form of post unwraps the answer's payload string
 * and treats a missing or empty payload as a failure. Success handlers parse the payload with Gson
 * and hand the result to the page only if it implements the matching interface. The page sits in
 * one replaceable slot, so every attach or set call swaps it. A page must therefore be attached
 * before its answers come back, and an answer of a type the page does not accept is dropped. A few
 * handlers move their work to the main thread through mainHandler.
 */
package com.dalritro.pipi.wallpaper.home

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseCallback
import unnamed.CategoryListView
import unnamed.Consumer2
import unnamed.DayRecommendView
import unnamed.FollowView
import unnamed.GravityListCallback
import unnamed.HomeHeaderView
import unnamed.HttpCallbacks
import unnamed.KeywordsView
import unnamed.LandingView
import unnamed.MiscListView
import unnamed.PopularRecommendCallback
import unnamed.ReportSender
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.TopicView
import unnamed.UserInfoListener
import unnamed.WallPaperListCallback
import unnamed.WallPaperListener

/**
 * The home screens' requests to the app's backend: categories, wallpaper lists, topics, subjects,
 * recommendations, landings and the user's info. Each answer goes to the page handed in (the
 * constructor's or an attach/set call's), through the callback that its type declares.
 */
class HomePresenter(baseView: Any? = null) {

    /**
     * Checked when each answer arrives, not when it was requested, so replacing the page in the
     * meantime sends the answer to the new page or drops it.
     */
    internal var view: Any? = baseView

    /**
     * Bound to the main looper, and used to run the feedback and day-recommend results on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getBaseView(): Any? = view

    // ---- attaching the page that gets the answers ----
    fun attachView(view: Any) { this.view = view }
    /**
     * Every alias here replaces the same single slot; none adds a second page.
     */
    fun setView(view: Any) = attachView(view)
    fun tagView(view: Any) = attachView(view)
    fun attachCategoryWallpaperView(view: Any) = attachView(view)
    fun attachMagicListView(view: Any) = attachView(view)
    fun attachMiscListView(view: Any) = attachView(view)
    fun attachWallpaperListView(view: Any) = attachView(view)
    fun attachHomeWallpaperView(view: Any) = attachView(view)
    fun attachRecommendView(view: Any) = attachView(view)
    fun attachTagGroupView(view: Any) = attachView(view)
    fun attachDayRecommendView(view: Any) = attachView(view)
    fun attachLandingView(view: Any) = attachView(view)
    fun setWallpaperListView(view: Any) = attachView(view)
    fun setMagicView(view: Any) = attachView(view)
    fun setLandingView(view: Any) = attachView(view)
    fun setUserInfoView(view: Any) = attachView(view)

    // ---- transport ----
    internal fun post(path: String, params: JSONObject, callback: HttpCallbacks.JsonCallback) {
        // Creates a new ReportSender for each request, and the callback receives the raw answer.
        ReportSender().post(path, params, callback)
    }

    internal fun post(path: String, params: JSONObject, onFailure: () -> Unit, onSuccess: (String) -> Unit) {
        post(path, params, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A success without a usable payload goes to onFailure, so an answer of {} counts
                // as a failure.
                val body = payload(json)
                if (body == null) onFailure() else onSuccess(body)
            }

            override fun onFailure(json: JSONObject?) = onFailure()
        })
    }

    /**
     * optString returns an empty string for an absent key, and takeIf turns an empty string into
     * null. An absent key, an empty value and a null answer therefore all give null.
     */
    private fun payload(json: JSONObject?): String? =
        json?.optString(StringDecoder.decode(""))?.takeIf { it.isNotEmpty() }

    /**
     * A null parse result becomes an empty list, so handlers never receive null.
     */
    internal fun <T> parseList(body: String, cls: Class<T>): ArrayList<T> =
        GsonUtils.fromJson<ArrayList<T>>(body, GsonUtils.getListType(cls)) ?: ArrayList()

    /**
     * JSONObject.put with null would remove the key, so nulls are stored as JSONObject.NULL.
     * params("categoryName" to null) therefore still sends categoryName as JSON null.
     */
    internal fun params(vararg pairs: Pair<String, Any?>): JSONObject =
        JSONObject().apply { pairs.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) } }

    /** Hands a page's wallpapers to the attached page, whichever list callback it has. */
    internal fun deliverWallpapers(list: ArrayList<WallPaperBean>) {
        // Branches are tried in order and only the first match runs. A page that is both a
        // HomeHeaderView and a MiscListView gets only performHomeTabListData, and a page matching
        // none drops the list.
        when (val v = view) {
            is HomeHeaderView -> v.performHomeTabListData(list)
            is MiscListView -> v.onLoadSuccess(list)
            is KeywordsView -> v.showKeywords(list)
            is WallPaperListCallback -> v.onWallPapersLoaded(list)
            is WallPaperListener -> v.onWallPapersLoaded(list)
        }
    }

    /** Tells the attached page that the request for [code] (a page number or a type) failed. */
    internal fun deliverFailure(code: Int) {
        // Follows the same first-match rule. A page that is only a BaseCallback learns of the
        // failure through showEmpty, without the code.
        when (val v = view) {
            is CategoryListView -> v.onLoadError(code)
            is HomeHeaderView -> v.onLoadError(code)
            is MiscListView -> v.onLoadError(code)
            is TopicView -> v.onLoadFailed(code)
            is TagGroupView -> v.onLoadFailed(code)
            is DayRecommendView -> v.showEmptyView(code)
            is BaseCallback -> v.showEmpty()
        }
    }

    private fun wallpaperRequest(path: String, code: Int, params: JSONObject) {
        // The failure code is whatever the caller passes, a page number for paged lists, so a
        // failed page 2 reports deliverFailure(2).
        post("api/home/$path", params, { deliverFailure(code) }) { deliverWallpapers(parseList(it, WallPaperBean::class.java)) }
    }

    // ---- categories ----
    fun loadCategories(type: Int) {
        // The failure code is the category type, not a page.
        post("api/home/loadCategories", params("type" to type), { deliverFailure(type) }) {
            (view as? CategoryListView)?.onCategoriesLoaded(parseList(it, CategoryBean::class.java))
        }
    }

    // ---- wallpaper lists ----
    fun requestWallPaper(categoryId: Int, pageNum: Int, pageSize: Int, tabType: Int, categoryName: String?) {
        // A header page that asks for its first page also triggers the day-recommend request,
        // which runs alongside the list request.
        if (pageNum == 1 && view is HomeHeaderView) loadDayRecommendInfo()
        wallpaperRequest("requestWallPaper", pageNum, params("categoryId" to categoryId, "page" to pageNum,
            "pageSize" to pageSize, "tabType" to tabType, "categoryName" to categoryName))
    }

    /**
     * Sends the same request as requestWallPaper, with tabIndex sent as tabType.
     */
    fun loadSearchWallpapers(categoryId: Int, page: Int, pageSize: Int, tabIndex: Int, categoryName: String?) =
        requestWallPaper(categoryId, page, pageSize, tabIndex, categoryName)

    fun loadMiscList(categoryId: Int, page: Int, pageSize: Int, categoryFlag: Any?, categoryName: String?) =
        wallpaperRequest("loadMiscList", page, params("categoryId" to categoryId, "page" to page,
            "pageSize" to pageSize, "categoryFlag" to categoryFlag, "categoryName" to categoryName))

    /**
     * Failures report the type, not a page.
     */
    fun loadWallpaperListByType(type: Int) =
        wallpaperRequest("loadWallpaperListByType", type, params("type" to type))

    fun loadWallpaperListTyped(page: Int, pageSize: Int, type: Int) =
        wallpaperRequest("loadWallpaperListTyped", page, params("page" to page, "pageSize" to pageSize, "type" to type))

    fun loadRecommendPage(page: Int, pageSize: Int, type: Int) =
        wallpaperRequest("loadRecommendPage", page, params("page" to page, "pageSize" to pageSize, "type" to type))

    fun loadTopicWallpapers(page: Int) = wallpaperRequest("loadTopicWallpapers", page, params("page" to page))

    fun searchWallpapers(page: Int, word: String, type: Int) =
        wallpaperRequest("searchWallpapers", page, params("page" to page, "word" to word, "type" to type))

    // ---- gravity wallpapers ----
    fun loadGravityList(page: Int) {
        post("api/home/loadGravityList", params("page" to page), { deliverFailure(page) }) {
            (view as? GravityListCallback)?.onGravityListLoaded(parseList(it, GravityBean::class.java))
        }
    }

    fun getGravityList(page: Int) = loadGravityList(page)

    // ---- mixed lists: wallpapers, avatars, touch wallpapers ----
    fun loadSearchPage(
        page: Int, pageSize: Int, tagName: String, code: String,
        onError: () -> Unit, onSuccess: (ArrayList<BaseBean>) -> Unit,
    ) {
        // These mixed lists answer the caller's own lambdas, which are passed with this presenter
        // to HomePresenter29 instead of going through the page interfaces.
        post("api/home/loadSearchPage", params("page" to page, "pageSize" to pageSize, "tagName" to tagName, "code" to code),
            HomePresenter29(onSuccess, this, onError))
    }

    fun requestWallpaperList(
        page: Int, pageSize: Int, wallpaperTagName: String, wallpaperType: String,
        onError: () -> Unit, onSuccess: (ArrayList<BaseBean>) -> Unit,
    ) {
        // wallpaperTagName is sent as tagName and wallpaperType as type, both as strings.
        post("api/home/requestWallpaperList", params("page" to page, "pageSize" to pageSize,
            "tagName" to wallpaperTagName, "type" to wallpaperType), HomePresenter29(onSuccess, this, onError))
    }

    fun loadWallpaperList(
        page: Int, pageSize: Int, onError: () -> Unit, onSuccess: (ArrayList<BaseBean>) -> Unit,
        wallpaperTagName: String, wallpaperType: String,
    ) = requestWallpaperList(page, pageSize, wallpaperTagName, wallpaperType, onError, onSuccess)

    /**
     * Reads a mixed list. Each item becomes the bean whose own fields it carries: a wallpaper has
     * its wallpaper picture, a touch wallpaper a name and picture group but no wallpaper picture,
     * an avatar neither.
     */
    fun parseBaseBeans(json: JSONObject?): ArrayList<BaseBean> {
        val result = ArrayList<BaseBean>()
        // No payload gives an empty list. A payload that is not a JSON array makes the JSONArray
        // constructor throw.
        val items = JSONArray(payload(json) ?: return result)
        for (i in 0 until items.length()) {
            // Entries that are not JSON objects are skipped.
            val item = items.optJSONObject(i) ?: continue
            // Checks run in order. An item with both wallpaperImg and wallpaperName becomes a
            // WallPaperBean, an item with only wallpaperName becomes a TouchWallpaperBean, and
            // anything else becomes an AvatarBean.
            val cls = when {
                item.has("wallpaperImg") -> WallPaperBean::class.java
                item.has("wallpaperName") -> TouchWallpaperBean::class.java
                else -> AvatarBean::class.java
            }
            result.add(GsonUtils.fromJson(item.toString(), cls))
        }
        return result
    }

    // ---- topics, subjects, feedback ----
    fun requestWallpaperListByTag(tagId: Int, page: Int, pageSize: Int, type: Int) {
        // Failures report the page. The payload is parsed as one TopicWallPaperBean, not as a
        // list.
        post("api/home/requestWallpaperListByTag", params("tagId" to tagId, "page" to page, "pageSize" to pageSize,
            "type" to type), { deliverFailure(page) }) {
            (view as? TopicView)?.onTopicLoaded(GsonUtils.fromJson(it, TopicWallPaperBean::class.java))
        }
    }

    /** [followType] 1 follows the topic, 2 leaves it. */
    fun followTag(id: Int, followType: Int) {
        // Failures are ignored. On success, only a FollowView is told to refresh its button.
        post("api/home/followTag", params("tagId" to id, "followType" to followType), {}) {
            (view as? FollowView)?.updateFollowButton()
        }
    }

    fun submitFeedback(content: String) {
        // A failure reports 0 to a FollowView. On success, PostSuggestOnSuccess1 runs through
        // mainHandler, so it runs on the main thread whichever thread the answer came on.
        post("api/home/submitFeedback", params("content" to content), { (view as? FollowView)?.onLoadFailed(0) }) {
            mainHandler.post { PostSuggestOnSuccess1(this).invoke() }
        }
    }

    fun loadSubjectWallpapers(page: Int, pageSize: Int) {
        post("api/home/loadSubjectWallpapers", params("page" to page, "pageSize" to pageSize), { deliverFailure(page) }) {
            // The list is parsed before the page check. An empty list goes to onTagGroupsEmpty
            // rather than showTagGroups.
            val groups = parseList(it, TagGroupBean::class.java)
            val v = view as? TagGroupView ?: return@post
            if (groups.isEmpty()) v.onTagGroupsEmpty(groups) else v.showTagGroups(groups)
        }
    }

    // ---- recommendations ----
    private fun loadDayRecommendInfo() {
        // Uses the callback form of post with HomePresenter10, so no failure handling is added
        // here.
        post("api/home/loadDayRecommendInfo", params(), HomePresenter10(object : Consumer2<HomeDayRecommendBean> {
            override fun call(t: HomeDayRecommendBean) {
                val info = Ref.ObjectRef<HomeDayRecommendInfo>()
                // Stops when the answer has no recommendInfo, so nothing is posted in that case.
                info.element = t.recommendInfo ?: return
                // The info goes to PostRecommendInfo4HomeHeaderOnSuccess1 inside an ObjectRef and
                // runs on the main thread.
                mainHandler.post { PostRecommendInfo4HomeHeaderOnSuccess1(this@HomePresenter, info).invoke() }
            }
        }))
    }

    fun loadDayRecommendList(page: Int) {
        // The payload is parsed as one DayRecommendListBean, and failures report the page.
        post("api/home/loadDayRecommendList", params("page" to page), { deliverFailure(page) }) {
            (view as? DayRecommendView)?.showDayRecommend(GsonUtils.fromJson(it, DayRecommendListBean::class.java))
        }
    }

    fun loadPopularRecommend() {
        // A failure always reports 1, since this request has no page.
        post("api/home/loadPopularRecommend", params(), { deliverFailure(1) }) {
            (view as? PopularRecommendCallback)?.onRecommendLoaded(GsonUtils.fromJson(it, PopularRecommendBean::class.java))
        }
    }

    // ---- landings ----
    fun loadLandingSearch(code: String, page: Int) {
        post("api/home/loadLandingSearch", params("code" to code, "page" to page), { deliverFailure(page) }) {
            (view as? LandingView)?.onLandingLoaded(parseList(it, LandingBean::class.java))
        }
    }

    /**
     * Requests the first page with an empty code.
     */
    fun loadLandingDefault() = loadLandingSearch("", 1)

    // ---- the user ----
    fun loadUserInfo() {
        // A failure reports 1. On success, the payload becomes one UserInfoBean, which goes to a
        // UserInfoListener page.
        post("api/home/loadUserInfo", params(), { deliverFailure(1) }) {
            (view as? UserInfoListener)?.onUserInfoChanged(GsonUtils.fromJson(it, UserInfoBean::class.java))
        }
    }
}
