/*
 * Bridges three sources for desktop widget features: the local AppWidgetDatabase config table,
 * remote list and detail requests sent through ReportSender, and a click gate. The gate chooses
 * between an immediate unlock, a permission dialog, a rewarded ad or routing elsewhere. Database
 * work runs as ThreadUtils IO tasks whose results come back through onSuccess, while network
 * results arrive through HttpCallbacks.JsonCallback. Every outcome is reported through one of six
 * nullable listener fields, which are read when a result arrives rather than when the call is
 * made. Callers therefore register the matching listener before starting a load, request or click;
 * with no listener set, the result is dropped silently.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

/**
 * Holds no data beyond its listener fields and a fixed request code, so results reach only
 * listeners set on the same instance.
 */
class WidgetRequestHelper {

    /**
     * Receives single-config results, the detail list, the status from any click whose type falls
     * into the default branch of dispatchCallback, and errors from loadWidgetById and
     * requestWidgetDetail.
     */
    private var widgetCallback: WidgetCallback? = null
    /**
     * Receives the results of the three DAO list queries, always as a new ArrayList.
     */
    private var listCallback: WidgetListCallback? = null
    private var wallpaperCallback: WallpaperCallback? = null
    private var airpodsCallback: AirpodsCallback? = null
    /**
     * Receives the parsed WidgetListDto from requestWidgetList.
     */
    private var widgetListCallback: WidgetListListener? = null
    /**
     * Receives the pet list, which starts with the empty placeholder even after an error.
     */
    private var petCallback: IslandPetCallback? = null

    /**
     * Sent as one field of every network request body built here.
     */
    private val mRequestCode = 109

    /**
     * This setter and setWallpaperListener write the same field, and the nullable form also lets a
     * caller clear it. The other listener kinds are paired the same way.
     */
    fun setWallpaperCallbackListener(callback: WallpaperCallback) {
        wallpaperCallback = callback
    }

    fun setWallpaperListener(callback: WallpaperCallback?) {
        wallpaperCallback = callback
    }

    fun getWallpaperCallbackValue(): WallpaperCallback? = wallpaperCallback

    fun setWidgetCallbackListener(callback: WidgetCallback) {
        widgetCallback = callback
    }

    fun getWidgetCallbackValue(): WidgetCallback? = widgetCallback

    fun setWidgetListListener(callback: WidgetListListener) {
        widgetListCallback = callback
    }

    fun getWidgetListCallbackValue(): WidgetListListener? = widgetListCallback

    fun setWidgetListener(callback: WidgetListListener?) {
        widgetListCallback = callback
    }

    fun setWidgetListenerCallback(callback: WidgetCallback?) {
        widgetCallback = callback
    }

    fun setListCallbackListener(callback: WidgetListCallback) {
        listCallback = callback
    }

    fun setListListener(callback: WidgetListCallback?) {
        listCallback = callback
    }

    fun getListCallbackValue(): WidgetListCallback? = listCallback

    fun setPetListener(callback: IslandPetCallback?) {
        petCallback = callback
    }

    fun setPetCallbackListener(callback: IslandPetCallback) {
        petCallback = callback
    }

    fun getPetCallbackValue(): IslandPetCallback? = petCallback

    fun setAirpodsCallback(callback: AirpodsCallback) {
        airpodsCallback = callback
    }

    fun setAirpodsListener(callback: AirpodsCallback?) {
        airpodsCallback = callback
    }

    fun getAirpodsCallbackValue(): AirpodsCallback? = airpodsCallback

    /**
     * Looks the config up by its name only, so other fields of the argument play no part. A
     * missing row gives no callback at all.
     */
    fun loadWallpaperAsync(config: WidgetConfig2) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig2?>() {
            override fun doInBackground(): WidgetConfig2? {
                return AppWidgetDatabase.getInstance().getConfigDao().getByName(config.name)
            }

            override fun onSuccess(result: WidgetConfig2?) {
                result ?: return
                wallpaperCallback?.onWallpaperLoaded(result)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun loadWidgetAsync(config: WidgetConfig2, status: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig2?>() {
            override fun doInBackground(): WidgetConfig2? {
                // Insert returns the new row id as a Long. Re-reading by that id hands the
                // listener the stored row, including any values the database filled in, instead of
                // the caller's object. The status argument is passed through untouched.
                val id = AppWidgetDatabase.getInstance().getConfigDao().insert(config).toInt()
                return AppWidgetDatabase.getInstance().getConfigDao().getById(id)
            }

            override fun onSuccess(result: WidgetConfig2?) {
                result ?: return
                widgetCallback?.onWidgetLoaded(result, status)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun loadDefaultWidget(config: WidgetConfig2) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig2?>() {
            override fun doInBackground(): WidgetConfig2? {
                // Update and re-read run in order on the same IO task, so the listener sees the
                // row after the update. Status is always reported as 0 here.
                AppWidgetDatabase.getInstance().getConfigDao().updateMultiple(config)
                return AppWidgetDatabase.getInstance().getConfigDao().getById(config.id)
            }

            override fun onSuccess(result: WidgetConfig2?) {
                result ?: return
                widgetCallback?.onWidgetLoaded(result, 0)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun queryWidgetsByCode(code: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig2>>() {
            override fun doInBackground(): List<WidgetConfig2> {
                // The code argument is matched through findByName.
                return AppWidgetDatabase.getInstance().getConfigDao().findByName(code)
            }

            override fun onSuccess(result: List<WidgetConfig2>?) {
                result ?: return
                // Copies the elements into a new ArrayList, so the listener never holds the list
                // the DAO returned.
                val list = ArrayList<WidgetConfig2>().apply { addAll(result) }
                listCallback?.onWidgetsLoaded(list)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun loadWidgetByCode(param: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig2>>() {
            override fun doInBackground(): List<WidgetConfig2> {
                return AppWidgetDatabase.getInstance().getConfigDao().findByTag(param)
            }

            override fun onSuccess(result: List<WidgetConfig2>?) {
                result ?: return
                val list = ArrayList<WidgetConfig2>().apply { addAll(result) }
                listCallback?.onWidgetsLoaded(list)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun loadWidgetsByPackage(config: WidgetConfig2, param: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig2>>() {
            override fun doInBackground(): List<WidgetConfig2> {
                // Delete and query run in order within one task, so the returned list no longer
                // contains the deleted row, even if it carried the same tag.
                AppWidgetDatabase.getInstance().getConfigDao().deleteById(config.id)
                return AppWidgetDatabase.getInstance().getConfigDao().findByTag(param)
            }

            override fun onSuccess(result: List<WidgetConfig2>?) {
                result ?: return
                val list = ArrayList<WidgetConfig2>().apply { addAll(result) }
                listCallback?.onWidgetsLoaded(list)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig2?>() {
            override fun doInBackground(): WidgetConfig2 {
                // A missing row throws through error(), which makes ThreadUtils call onFail
                // instead of onSuccess. The listener then gets onError(0), so onSuccess only ever
                // sees a real row.
                return AppWidgetDatabase.getInstance().getConfigDao().loadById(id)
                    ?: error(StringDecoder.decode("") + id)
            }

            override fun onSuccess(result: WidgetConfig2?) {
                result ?: return
                widgetCallback?.onWidgetById(result)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /** 获取组件列表 */
    fun requestWidgetList(code: String = "") {
        // The body carries the code and mRequestCode under two keys.
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), code)
            put(StringDecoder.decode(""), mRequestCode)
        }
        ReportSender().postList(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // One string field of the response is parsed with Gson into WidgetListDto. A null
                // response leaves dto null and nothing is reported.
                val dto = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                dto?.let { widgetListCallback?.onWidgetListLoaded(it) }
            }
            // Failures are ignored, so widgetListCallback hears nothing.
            override fun onError(response: JSONObject?) {}
        })
    }

    /** 获取组件详情列表 */
    fun requestWidgetDetail(code: String) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), code)
            put(StringDecoder.decode(""), mRequestCode)
        }
        ReportSender().postDetail(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetDetailInfoDto::class.java
                    )
                }
                // Only the widgetInfoList of the detail is forwarded, and a missing list yields no
                // callback. A request error instead calls onError with no argument.
                dto?.widgetInfoList?.let { list ->
                    widgetCallback?.onWidgetList(list)
                }
            }
            override fun onError(response: JSONObject?) {
                widgetCallback?.onError()
            }
        })
    }

    /** 获取灵动岛宠物列表，首项固定为默认宠物 */
    fun requestIslandPet() {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), mRequestCode)
        }
        ReportSender().postList(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                // A missing dto or list becomes an empty list, so the pet list still goes out
                // holding just the placeholder.
                val widgetInfoList = dto?.widgetInfoList ?: emptyList()
                val petList = arrayListOf<IslandPetBean>()
                // The placeholder goes in at index 0 before any server data. Example: a first
                // group with three widgets, one of which maps to IslandPetEnum.Null, yields a list
                // of three: the placeholder plus two pets.
                petList.add(0, IslandPetBean.createEmpty())

                // Only the first group of widgetInfoList is read, and any later groups are
                // ignored.
                widgetInfoList.firstOrNull()?.widgetList?.forEach { widget ->
                    val code = widget.widgetCode ?: ""
                    val petEnum = IslandPetMapper.map(code)
                    val petBean = IslandPetBean().apply {
                        pet = petEnum
                        widgetInfoBean = widget
                    }
                    // Codes the mapper returns as IslandPetEnum.Null are left out of the list.
                    if (petEnum != IslandPetEnum.Null) {
                        petList.add(petBean)
                    }
                }
                (petCallback)?.onPetList(petList)
            }
            override fun onError(response: JSONObject?) {
                // On failure the listener first gets onError and then a list holding only the
                // placeholder, so a pet picker still has its default entry.
                petCallback?.onError()
                val errorList = arrayListOf<IslandPetBean>()
                errorList.add(0, IslandPetBean.createEmpty())
                petCallback?.onPetList(errorList)
            }
        })
    }

    /** 获取耳机弹窗样式列表 */
    fun requestAirpods() {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), mRequestCode)
        }
        ReportSender().postList(json, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                val airpodsList = arrayListOf<AirpodsWidget>()
                val widgetInfoList = dto?.widgetInfoList ?: emptyList()
                // A widget from the first group is kept only if some AirpodsStyleEnum entry has
                // the same widgetCode. The first matching entry wins, and unmatched widgets are
                // dropped.
                widgetInfoList.firstOrNull()?.widgetList?.forEach { widget ->
                    val style = AirpodsStyleEnum.entries.firstOrNull {
                        widget.widgetCode == it.widgetCode
                    }
                    if (style != null) {
                        airpodsList.add(AirpodsWidget(widget, style))
                    }
                }
                // An empty list is still delivered when nothing matched.
                airpodsCallback?.onAirpodsList(airpodsList)
            }
            override fun onError(response: JSONObject?) {
                // Unlike requestIslandPet, no list follows the error.
                airpodsCallback?.onError()
            }
        })
    }

    fun onWidgetClicked(
        activity: Activity,
        config: WidgetConfig2? = null,
        bean: WidgetInfoBean? = null,
        processType: Int
    ) {
        // The config's vipStatus wins over the bean's. With neither present the value is 2, which
        // the when below unlocks at once.
        var vipStatus = config?.vipStatus ?: bean?.vipStatus ?: 2
        val eventHelper = EventHelper()
        // For processType 3 the event describes the bean only; for other types the config is
        // preferred, with the bean as fallback.
        if (processType == 3) {
            eventHelper.bean = bean
            eventHelper.actionType = 12
            eventHelper.fromPage = StringDecoder.decode("")
        } else {
            eventHelper.bean = config ?: bean
            eventHelper.actionType = 13
            eventHelper.fromPage = StringDecoder.decode("")
        }

        val hasType1Vip = AppSettings.hasType1Vip()
        // Branches are tried in order, so hasType1Vip overrides any vipStatus. Example: config
        // null, bean.vipStatus 0, no type-1 VIP and NewAppWidgetManager enabled leads to
        // showRewardAd. A vipStatus outside 0 to 2 matches no branch, and the click does nothing.
        when {
            hasType1Vip || vipStatus == 2 -> {
                dispatchCallback(processType)
            }
            vipStatus == 0 -> {
                if (!NewAppWidgetManager.isEnabled()) {
                    requestWidgetPermission(activity, config, bean, eventHelper, processType)
                } else {
                    showRewardAd(activity, config, bean, processType)
                }
            }
            vipStatus == 1 -> {
                if (AppSettings.isVip()) {
                    dispatchCallback(processType)
                } else {
                    // Users who are not VIP are sent on through ActionRouter with the prepared
                    // event and get no status callback here.
                    ActionRouter.route(activity, eventHelper)
                }
            }
        }
    }

    // 按类型通知对应的回调
    private fun dispatchCallback(processType: Int) {
        // Each listener receives the processType itself. Every value other than 2, 3 and 4 goes to
        // widgetCallback.
        when (processType) {
            3 -> petCallback?.onStatus(processType)
            4 -> airpodsCallback?.onStatus(processType)
            2 -> wallpaperCallback?.onStatus(processType)
            else -> widgetCallback?.onStatus(processType)
        }
    }

    private fun requestWidgetPermission(
        activity: Activity,
        config: WidgetConfig2?,
        bean: WidgetInfoBean?,
        eventHelper: EventHelper,
        processType: Int
    ) {
        // The ad is shown only when the dialog calls onAction; if it never does, no status is
        // dispatched.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onAction() {
                showRewardAd(activity, config, bean, processType)
            }
        })
    }

    private fun showRewardAd(
        activity: Activity,
        config: WidgetConfig2?,
        bean: WidgetInfoBean?,
        processType: Int
    ) {
        // A progress bar is shown while the ad loads and is removed when the ad loads or is
        // closed.
        AppSettings.showProgressBar(StringDecoder.decode(""), 1, activity)

        // Type 3, which dispatchCallback sends to the pet listener, uses one ad tag, and every
        // other type uses the other.
        val adTag = if (processType == 3) AdTag.AD_44025 else AdTag.AD_44029
        AdShowController.Builder(adTag)
            .setBypassLimit()
            .withAdContainer(AdContainer())
            .withListener(object : AdListener6() {
                // Failed, skipped and closed all dispatch the status, so the feature is granted
                // whether or not the ad plays through. onAdLoaded only hides the progress bar.
                override fun onAdFailed(controller: AdShowController) {
                    dispatchCallback(processType)
                }
                override fun onAdSkipped(controller: AdShowController) {
                    dispatchCallback(processType)
                }
                override fun onAdClosed(controller: AdShowController) {
                    AppSettings.removeProgressBar(activity)
                    dispatchCallback(processType)
                }
                override fun onAdLoaded(controller: AdShowController) {
                    AppSettings.removeProgressBar(activity)
                }
            })
            .build()
            .loadAd(activity)
    }
}
