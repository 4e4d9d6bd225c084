/*
 * Requests video community lists and single-item details through ReportSender, then opens the
 * screen that fits a VideoConfigBean's source type. fetchVideos turns the response into a list of
 * VideoCommunityBean and passes null on failure or a null response. fetchDetail and
 * fetchDetailById each build a two-key request and send it through postJson, which runs
 * DownloadTracker around the call and calls back only for a non-null success. jump picks a branch
 * by sourceType. Most branches fetch detail JSON, take its first bean with parseFirst and open a
 * screen only when a bean comes back; the transparent and theme branches open their screens at
 * once, with no request.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.DetailArgs
import unnamed.DownloadTracker
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder
import unnamed.WidgetLauncher

object VideoCommunityPresenter {

    /**
     * Puts page and pageSize into the request object and sends it. The callback gets null both for
     * a failed request and for a null success response. Callers therefore see null as "no data",
     * which differs from an empty list.
     */
    fun fetchVideos(page: Int, pageSize: Int, callback: (ArrayList<VideoCommunityBean>?) -> Unit) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), pageSize)
        ReportSender().requestVideoList(param, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (response == null) {
                    callback(null)
                    return
                }
                // The list comes back as a string field, not a JSON array. So it is read with
                // optString and then given to Gson with a list type built from VideoCommunityBean.
                val json: String = response.optString(StringDecoder.decode(""))
                val list: ArrayList<VideoCommunityBean> = GsonUtils.fromJson(
                    json,
                    GsonUtils.getListType(VideoCommunityBean::class.java)
                )
                callback(list)
            }

            override fun onFailure(response: JSONObject?) {
                callback(null)
            }
        })
    }

    /**
     * Sends configId with sourceType. fetchDetailById differs only in sending the bean's id in
     * place of configId.
     */
    fun fetchDetail(configId: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), configId)
        param.put(StringDecoder.decode(""), sourceType)
        postJson(param, callback)
    }

    fun fetchDetailById(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), id)
        param.put(StringDecoder.decode(""), sourceType)
        postJson(param, callback)
    }

    /**
     * DownloadTracker.start runs before the request, and stop runs in both outcomes, so the
     * tracker does not stay started after a failure. The callback runs only for a non-null success
     * response. After a failure or a null body nothing is called back, so jump opens no screen in
     * that case.
     */
    private fun postJson(data: JSONObject, callback: (JSONObject) -> Unit) {
        DownloadTracker.start()
        ReportSender().requestDetail(data, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                DownloadTracker.stop()
                response?.let(callback)
            }

            override fun onFailure(response: JSONObject?) {
                DownloadTracker.stop()
            }
        })
    }

    /**
     * The function is inline with a reified T so that T::class.java exists at run time to build
     * Gson's list type. It returns element 0 of the parsed list. If that list is empty, list[0]
     * throws, and the catch turns this into null, as it does for any parse error. For example, a
     * three-item list gives its first bean and an empty list gives null.
     */
    inline fun <reified T> parseFirst(json: JSONObject): T? {
        return try {
            val raw = json.optString(StringDecoder.decode(""))
            val list = GsonUtils.fromJson<ArrayList<T>>(raw, GsonUtils.getListType(T::class.java))
            list[0]
        } catch (e: Exception) {
            null
        }
    }

    // Opens the detail page that matches the bean's source type.
    fun jump(context: Context, video: VideoConfigBean) {
        // There is no else branch, so a sourceType that matches no branch opens nothing and sends
        // no request.
        when (video.sourceType) {
            // This branch differs from the next one only in the type value passed to
            // DetailPresenter.launch, 0 here against 1 there. Each wraps the single bean in
            // DetailArgs at index 0.
            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    DetailPresenter.launch(
                        context = context,
                        detailArgs = DetailArgs(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 0
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    DetailPresenter.launch(
                        context = context,
                        detailArgs = DetailArgs(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 1
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val gravity = parseFirst<GravityBean>(json)
                gravity?.let {
                    // The single bean is wrapped in a GravityBeanList at position 0, so the
                    // preview starts on that bean as its only entry.
                    GravityPreviewActivity.launch(
                        context,
                        GravityBeanList().apply {
                            listData = arrayListOf(it)
                            position = 0
                        },
                        PageTag.VIDEO_COMMUNITY
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val packet = parseFirst<MagicBean>(json)
                packet?.let {
                    MagicPreviewActicity.launchWithDefaults(
                        context = context,
                        magicBean = it,
                        from = PageTag.VIDEO_COMMUNITY
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val landing = parseFirst<LandingBean>(json)
                landing?.let {
                    // Like the gravity branch, this one builds a one-item LandingBeanList at
                    // position 0.
                    LandingPreviewActivity.Companion.start(
                        context,
                        LandingBeanList().apply {
                            listData = arrayListOf(it)
                            position = 0
                        },
                        from = PageTag.VIDEO_COMMUNITY
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val pet = parseFirst<PetBean>(json)
                pet?.let {
                    PetDetailAct.startPetDetail(context, it, PageTag.VIDEO_COMMUNITY)
                }
            }

            // This branch needs no detail data, so the screen opens at once and no request is
            // sent.
            StringDecoder.decode("") -> TransparentActivity.start(context, PageTag.VIDEO_COMMUNITY)

            // The theme screen takes configId directly, so this branch sends no detail request.
            StringDecoder.decode("") -> ThemeDetailAct.launch(
                context,
                video.configId,
                pageTag = PageTag.VIDEO_COMMUNITY
            )

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val widget = parseFirst<WidgetInfoBean>(json)
                widget?.let {
                    val widgetCode = it.widgetCode
                    val widgetCategory = it.widgetCategory
                    // TextUtils.isEmpty is true for null as well as for an empty string. Passing
                    // both checks means the code and the category are non-null, which the !!
                    // assertions below depend on. If either value is missing, nothing opens.
                    if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                        WidgetLauncher.launch(context, widgetCode!!, widgetCategory!!)
                    }
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    // This branch is the same as the first wallpaper branch (type 0) but also
                    // passes targetScene SET_CHARGE_ANIM.
                    DetailPresenter.launch(
                        context = context,
                        detailArgs = DetailArgs(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 0,
                        targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                    )
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val decorate = parseFirst<WallPaperBean>(json)
                decorate?.let {
                    // The decorate payload is parsed as a WallPaperBean and passed straight to
                    // DecorateDetailActivity.
                    DecorateDetailActivity.launch(context, it, tag = PageTag.VIDEO_COMMUNITY)
                }
            }

            StringDecoder.decode("") -> fetchDetail(video.configId, video.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    // This branch passes the tag after setting its ext to 1, together with
                    // targetScene SET_TEXT_LOCK.
                    DetailPresenter.launch(
                        context = context,
                        detailArgs = DetailArgs(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                        type = 0,
                        targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                    )
                }
            }

            // This is the only branch that sends video.id through fetchDetailById. It parses the
            // whole list directly, without parseFirst's try/catch. MulticlassWallpaperAct then
            // gets every parsed bean, not just the first.
            StringDecoder.decode("") -> fetchDetailById(video.id, video.sourceType) { json ->
                val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                MulticlassWallpaperAct.launch(
                    context,
                    list,
                    PageTag.VIDEO_COMMUNITY
                )
            }
        }
    }
}
