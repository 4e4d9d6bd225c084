/*
 * Every builder funnels into event, which puts positional values first and then named values in
 * declaration order. Every sender funnels into send, which picks the id and the properties from
 * its arguments by type, not by slot. Because a ClickEvent is a LinkedHashMap, a named value whose
 * key matches a positional key replaces that value but keeps the earlier slot. Nothing is kept
 * between calls: each send logs through AppLogger and tracks at once. Builders return a
 * ClickEvent, while senders return nothing.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's event tracker. Call sites build an event with one of the builder names
 * (buildParams, buildEvent, createEvent, copy, ...): each collects the values it is given, in
 * order, into a [ClickEvent]. They hand it with an event id to one of the sender names (track,
 * trackEvent, report, ...), which passes it to the analytics SDK that [AnalyticsTracker] starts.
 * Values given by position are kept under [POSITIONAL_KEYS], named ones under their names.
 */
object EventTracker {
    /**
     * Positional keys for indexes 0 to 3; keyAt names later indexes value4, value5 and so on.
     */
    private val POSITIONAL_KEYS = listOf("page", "block", "position", "action")

    /** One event's properties, in the order they were given; null values are left out. */
    open class ClickEvent(vararg values: Any?) : LinkedHashMap<String, Any?>() {
        init {
            // A null at an index leaves that key out but still uses up the index, so values (null,
            // "x") give only block = "x".
            values.forEachIndexed { index, value -> if (value != null) put(keyAt(index), value) }
        }

        // Copies the entries, in map order, into a new JSONObject on every call, so later changes
        // to the event do not reach JSON already made.
        fun toJson(): JSONObject = JSONObject().also { json -> forEach { (key, value) -> json.put(key, value) } }
    }

    /**
     * getOrElse keeps the lookup in range for any index: index 2 gives "position" and index 6
     * gives "value6".
     */
    private fun keyAt(index: Int) = POSITIONAL_KEYS.getOrElse(index) { "value$index" }

    /** The tracker itself, for Java callers. */
    @JvmStatic
    fun getTracker(): EventTracker = this

    /**
     * Shared by every builder. For example, createEvent(arg2 = 1, position = 5) first puts
     * position = 1 through the constructor; the named put then replaces it with 5 in the same
     * slot.
     */
    internal fun event(positional: List<Any?>, named: Map<String, Any?>): ClickEvent {
        // The spread operator passes each element as its own vararg value rather than the whole
        // array as one value.
        val event = ClickEvent(*positional.toTypedArray())
        // Null named values are skipped, so an omitted argument never wipes out a positional
        // value.
        named.forEach { (key, value) -> if (value != null) event[key] = value }
        return event
    }

    /** Sends the first text among [values] as the event id, with the first event, map or JSON as its properties. */
    internal fun send(values: List<Any?>) {
        // The id comes from whichever slot first holds a String; with no String at all, the call
        // returns before logging or tracking.
        val eventId = values.firstOrNull { it is String } as String? ?: return
        // ClickEvent is tested before Map because every ClickEvent is a Map. Only the first map or
        // JSON counts, and a JSONObject is sent as that same object. Anything else yields empty
        // properties.
        val properties = when (val data = values.firstOrNull { it is Map<*, *> || it is JSONObject }) {
            is ClickEvent -> data.toJson()
            is Map<*, *> -> JSONObject(data.filterValues { it != null })
            is JSONObject -> data
            else -> JSONObject()
        }
        // Logs the id and the properties' JSON text before handing them to the SDK.
        AppLogger.log(eventId, properties.toString())
        // Tracks right away through the SDK's shared instance; nothing is batched or retried here.
        SensorsDataAPI.sharedInstance().track(eventId, properties)
    }

    @JvmStatic @JvmOverloads
    fun adEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, element: Any? = null, status: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>("element" to element, "status" to status))

    /**
     * No positional slots: keys come only from the five named values, in this order, and a call
     * with no arguments yields an empty event.
     */
    @JvmStatic @JvmOverloads
    fun bean(itemParams: Any? = null, page_id: Any? = null, action_type: Any? = null, object_id: Any? = null, button_name_clicked: Any? = null): ClickEvent = event(listOf(), linkedMapOf<String, Any?>("itemParams" to itemParams, "page_id" to page_id, "action_type" to action_type, "object_id" to object_id, "button_name_clicked" to button_name_clicked))

    /**
     * Five positional slots, then fifteen named keys. None of the named keys matches a positional
     * key, so named values always add entries after the positional ones. For example,
     * build("home", pageName = "feed") gives page = home, then pageName = feed.
     */
    @JvmStatic @JvmOverloads
    fun build(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, pageName: Any? = null, moduleName: Any? = null, elementName: Any? = null, categoryName: Any? = null, source: Any? = null, wallpaperKind: Any? = null, actionName: Any? = null, wallpaperId: Any? = null, contentId: Any? = null, state: Any? = null, extra: Any? = null, hashCode: Any? = null, subPage: Any? = null, bodydata: Any? = null, type: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>("pageName" to pageName, "moduleName" to moduleName, "elementName" to elementName, "categoryName" to categoryName, "source" to source, "wallpaperKind" to wallpaperKind, "actionName" to actionName, "wallpaperId" to wallpaperId, "contentId" to contentId, "state" to state, "extra" to extra, "hashCode" to hashCode, "subPage" to subPage, "bodydata" to bodydata, "type" to type))

    /**
     * Nine positional slots, so arg4 to arg8 land under value4 to value8. The named keys page,
     * block, position and action repeat positional keys, so a non-null one replaces arg0, arg1,
     * arg2 or arg3 respectively, in that slot. Keys that differ only in case, such as actionId and
     * actionID, stay separate entries.
     */
    @JvmStatic @JvmOverloads
    fun buildEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, arg6: Any? = null, arg7: Any? = null, arg8: Any? = null, execId: Any? = null, execType: Any? = null, contentId: Any? = null, postType: Any? = null, status: Any? = null, pageId: Any? = null, modelId: Any? = null, elementId: Any? = null, adViewType: Any? = null, resourceType: Any? = null, resourceId: Any? = null, duration: Any? = null, activity: Any? = null, eType: Any? = null, action: Any? = null, zoneKey: Any? = null, indexZone: Any? = null, isVip: Any? = null, desktopNamey: Any? = null, packageName: Any? = null, moduleTag: Any? = null, pageTag: Any? = null, actionTag: Any? = null, sourceRaw: Any? = null, subjectRaw: Any? = null, objectState: Any? = null, activityEnter: Any? = null, orderId: Any? = null, themeId: Any? = null, compName: Any? = null, wallpaperResolution: Any? = null, wallpaperSource: Any? = null, wallpaperId: Any? = null, actionType: Any? = null, moduleId: Any? = null, actionId: Any? = null, goodsName: Any? = null, fromPage: Any? = null, payType: Any? = null, isAdsVip: Any? = null, entry: Any? = null, page: Any? = null, objectId: Any? = null, popState: Any? = null, maxPercent: Any? = null, libPercent: Any? = null, beanType: Any? = null, clickFunc: Any? = null, clickType: Any? = null, clickPlace: Any? = null, typeNum: Any? = null, subType: Any? = null, actionID: Any? = null, payment: Any? = null, eventId: Any? = null, eventName: Any? = null, sourceContent: Any? = null, sourceName: Any? = null, statInfo: Any? = null, content: Any? = null, powerStatus: Any? = null, wallpaperName: Any? = null, block: Any? = null, position: Any? = null, source: Any? = null, widgetCode: Any? = null, title: Any? = null, pageType2: Any? = null, message: Any? = null, item位置1: Any? = null, act入口: Any? = null, 小部件类型: Any? = null, iconCornerRadius: Any? = null, iconColumnNum: Any? = null, 小组件样式code: Any? = null, categoryName: Any? = null, extra: Any? = null, category: Any? = null, type: Any? = null, refer: Any? = null, detailId: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8), linkedMapOf<String, Any?>("execId" to execId, "execType" to execType, "contentId" to contentId, "postType" to postType, "status" to status, "pageId" to pageId, "modelId" to modelId, "elementId" to elementId, "adViewType" to adViewType, "resourceType" to resourceType, "resourceId" to resourceId, "duration" to duration, "activity" to activity, "eType" to eType, "action" to action, "zoneKey" to zoneKey, "indexZone" to indexZone, "isVip" to isVip, "desktopNamey" to desktopNamey, "packageName" to packageName, "moduleTag" to moduleTag, "pageTag" to pageTag, "actionTag" to actionTag, "sourceRaw" to sourceRaw, "subjectRaw" to subjectRaw, "objectState" to objectState, "activityEnter" to activityEnter, "orderId" to orderId, "themeId" to themeId, "compName" to compName, "wallpaperResolution" to wallpaperResolution, "wallpaperSource" to wallpaperSource, "wallpaperId" to wallpaperId, "actionType" to actionType, "moduleId" to moduleId, "actionId" to actionId, "goodsName" to goodsName, "fromPage" to fromPage, "payType" to payType, "isAdsVip" to isAdsVip, "entry" to entry, "page" to page, "objectId" to objectId, "popState" to popState, "maxPercent" to maxPercent, "libPercent" to libPercent, "beanType" to beanType, "clickFunc" to clickFunc, "clickType" to clickType, "clickPlace" to clickPlace, "typeNum" to typeNum, "subType" to subType, "actionID" to actionID, "payment" to payment, "eventId" to eventId, "eventName" to eventName, "sourceContent" to sourceContent, "sourceName" to sourceName, "statInfo" to statInfo, "content" to content, "powerStatus" to powerStatus, "wallpaperName" to wallpaperName, "block" to block, "position" to position, "source" to source, "widgetCode" to widgetCode, "title" to title, "pageType2" to pageType2, "message" to message, "item位置1" to item位置1, "act入口" to act入口, "小部件类型" to 小部件类型, "iconCornerRadius" to iconCornerRadius, "iconColumnNum" to iconColumnNum, "小组件样式code" to 小组件样式code, "categoryName" to categoryName, "extra" to extra, "category" to category, "type" to type, "refer" to refer, "detailId" to detailId))

    /**
     * Four positional slots cover exactly page, block, position and action, so no value4 key
     * appears; the ten named keys never clash with them.
     */
    @JvmStatic @JvmOverloads
    fun buildEventData(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, businessType: Any? = null, schoolSession: Any? = null, userID: Any? = null, eventCode: Any? = null, orderExecStr: Any? = null, payType: Any? = null, fromPage: Any? = null, goodsName: Any? = null, clickContent: Any? = null, sourceId: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3), linkedMapOf<String, Any?>("businessType" to businessType, "schoolSession" to schoolSession, "userID" to userID, "eventCode" to eventCode, "orderExecStr" to orderExecStr, "payType" to payType, "fromPage" to fromPage, "goodsName" to goodsName, "clickContent" to clickContent, "sourceId" to sourceId))

    /**
     * Six positional slots add value4 and value5; the named key value is separate from both.
     */
    @JvmStatic @JvmOverloads
    fun buildEventParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, eventTag: Any? = null, eventName: Any? = null, typeName: Any? = null, platformName: Any? = null, wallpaperId: Any? = null, source: Any? = null, value: Any? = null, widgetName: Any? = null, widgetCode: Any? = null, domain: Any? = null, eventGroup: Any? = null, eventAction: Any? = null, planSign: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("eventTag" to eventTag, "eventName" to eventName, "typeName" to typeName, "platformName" to platformName, "wallpaperId" to wallpaperId, "source" to source, "value" to value, "widgetName" to widgetName, "widgetCode" to widgetCode, "domain" to domain, "eventGroup" to eventGroup, "eventAction" to eventAction, "planSign" to planSign))

    /**
     * Eight positional slots run up to value7. The named keys action and position repeat
     * positional keys and, when set, replace arg3 and arg2. Names such as pageTag or currPage are
     * separate keys.
     */
    @JvmStatic @JvmOverloads
    fun buildParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, arg6: Any? = null, arg7: Any? = null, trackPage: Any? = null, eventType: Any? = null, customType: Any? = null, adId: Any? = null, sceneId: Any? = null, objectState: Any? = null, categoryName: Any? = null, pageInfo: Any? = null, orderId: Any? = null, action: Any? = null, content: Any? = null, actionName: Any? = null, area: Any? = null, module: Any? = null, loc: Any? = null, element: Any? = null, state: Any? = null, code: Any? = null, gender: Any? = null, configId: Any? = null, videoId: Any? = null, sourceTypes: Any? = null, configIds: Any? = null, userStatusStr: Any? = null, showPageStr: Any? = null, showZoneInstStr: Any? = null, showContentInstStr: Any? = null, configMatch: Any? = null, showPageInstStr: Any? = null, stayTimeStr: Any? = null, contentId: Any? = null, pageTag: Any? = null, fromPage: Any? = null, execId: Any? = null, id: Any? = null, actionType: Any? = null, currPage: Any? = null, activityState: Any? = null, stepFlag: Any? = null, info: Any? = null, isVip: Any? = null, type: Any? = null, pageTitle: Any? = null, adState: Any? = null, vipState: Any? = null, status: Any? = null, 来源页面ID: Any? = null, tabSource: Any? = null, wallpaperId: Any? = null, oldPageId: Any? = null, elementId: Any? = null, activityName: Any? = null, eventId: Any? = null, mediumType: Any? = null, sourcePage: Any? = null, eventPageNameOpen: Any? = null, superWidget: Any? = null, unlockWay: Any? = null, openSource: Any? = null, widgetCode: Any? = null, wc_mode: Any? = null, wc_class: Any? = null, wc_name: Any? = null, wc_page: Any? = null, wc_project_name: Any? = null, wc_company: Any? = null, bg_type: Any? = null, app_name: Any? = null, widget_from_code: Any? = null, widget_style_code: Any? = null, pageId: Any? = null, moduleId: Any? = null, positionId: Any? = null, innerPositionId: Any? = null, newWidgetId: Any? = null, position: Any? = null, itemNameFirst: Any? = null, itemNameSecond: Any? = null, itemNameThird: Any? = null, itemNameForth: Any? = null, city: Any? = null, referWidget: Any? = null, location: Any? = null, subCategory: Any? = null, path: Any? = null, source: Any? = null, dot_title: Any? = null, sub_event_id: Any? = null, event_name: Any? = null, eventLabel: Any? = null, materialId: Any? = null, extra: Any? = null, size: Any? = null, theme: Any? = null, wallpaperName: Any? = null, rid: Any? = null, keyword: Any? = null, ext1: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7), linkedMapOf<String, Any?>("trackPage" to trackPage, "eventType" to eventType, "customType" to customType, "adId" to adId, "sceneId" to sceneId, "objectState" to objectState, "categoryName" to categoryName, "pageInfo" to pageInfo, "orderId" to orderId, "action" to action, "content" to content, "actionName" to actionName, "area" to area, "module" to module, "loc" to loc, "element" to element, "state" to state, "code" to code, "gender" to gender, "configId" to configId, "videoId" to videoId, "sourceTypes" to sourceTypes, "configIds" to configIds, "userStatusStr" to userStatusStr, "showPageStr" to showPageStr, "showZoneInstStr" to showZoneInstStr, "showContentInstStr" to showContentInstStr, "configMatch" to configMatch, "showPageInstStr" to showPageInstStr, "stayTimeStr" to stayTimeStr, "contentId" to contentId, "pageTag" to pageTag, "fromPage" to fromPage, "execId" to execId, "id" to id, "actionType" to actionType, "currPage" to currPage, "activityState" to activityState, "stepFlag" to stepFlag, "info" to info, "isVip" to isVip, "type" to type, "pageTitle" to pageTitle, "adState" to adState, "vipState" to vipState, "status" to status, "来源页面ID" to 来源页面ID, "tabSource" to tabSource, "wallpaperId" to wallpaperId, "oldPageId" to oldPageId, "elementId" to elementId, "activityName" to activityName, "eventId" to eventId, "mediumType" to mediumType, "sourcePage" to sourcePage, "eventPageNameOpen" to eventPageNameOpen, "superWidget" to superWidget, "unlockWay" to unlockWay, "openSource" to openSource, "widgetCode" to widgetCode, "wc_mode" to wc_mode, "wc_class" to wc_class, "wc_name" to wc_name, "wc_page" to wc_page, "wc_project_name" to wc_project_name, "wc_company" to wc_company, "bg_type" to bg_type, "app_name" to app_name, "widget_from_code" to widget_from_code, "widget_style_code" to widget_style_code, "pageId" to pageId, "moduleId" to moduleId, "positionId" to positionId, "innerPositionId" to innerPositionId, "newWidgetId" to newWidgetId, "position" to position, "itemNameFirst" to itemNameFirst, "itemNameSecond" to itemNameSecond, "itemNameThird" to itemNameThird, "itemNameForth" to itemNameForth, "city" to city, "referWidget" to referWidget, "location" to location, "subCategory" to subCategory, "path" to path, "source" to source, "dot_title" to dot_title, "sub_event_id" to sub_event_id, "event_name" to event_name, "eventLabel" to eventLabel, "materialId" to materialId, "extra" to extra, "size" to size, "theme" to theme, "wallpaperName" to wallpaperName, "rid" to rid, "keyword" to keyword, "ext1" to ext1))

    /**
     * Six positional slots, up to value5. When set, the named page, position and action repeat
     * positional keys and replace arg0, arg2 and arg3. event, eventName and objId remain keys
     * distinct from objectId and the rest.
     */
    @JvmStatic @JvmOverloads
    fun copy(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, event: Any? = null, position: Any? = null, eventName: Any? = null, triggerSource: Any? = null, dialogState: Any? = null, objId: Any? = null, objectId: Any? = null, executor: Any? = null, execType: Any? = null, photoId: Any? = null, editSource: Any? = null, subType: Any? = null, editPageEnterWay: Any? = null, page: Any? = null, action: Any? = null, photoMaxNum: Any? = null, photoSize: Any? = null, name: Any? = null, widgetCode: Any? = null, configCode: Any? = null, interval: Any? = null, sourceId: Any? = null, actionId: Any? = null, type: Any? = null, pageType: Any? = null, label: Any? = null, extra: Any? = null, vipTag: Any? = null, actionType: Any? = null, goodsName: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("event" to event, "position" to position, "eventName" to eventName, "triggerSource" to triggerSource, "dialogState" to dialogState, "objId" to objId, "objectId" to objectId, "executor" to executor, "execType" to execType, "photoId" to photoId, "editSource" to editSource, "subType" to subType, "editPageEnterWay" to editPageEnterWay, "page" to page, "action" to action, "photoMaxNum" to photoMaxNum, "photoSize" to photoSize, "name" to name, "widgetCode" to widgetCode, "configCode" to configCode, "interval" to interval, "sourceId" to sourceId, "actionId" to actionId, "type" to type, "pageType" to pageType, "label" to label, "extra" to extra, "vipTag" to vipTag, "actionType" to actionType, "goodsName" to goodsName))

    /**
     * Six positional slots, up to value5; when set, the named action and position replace arg3 and
     * arg2. For example, createEvent("home", null, 2, position = 5) gives page = home and position
     * = 5, replacing the 2.
     */
    @JvmStatic @JvmOverloads
    fun createEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, eventId: Any? = null, action: Any? = null, value: Any? = null, type: Any? = null, tab: Any? = null, index: Any? = null, state: Any? = null, classify: Any? = null, execId: Any? = null, scene: Any? = null, pageTag: Any? = null, categoryName: Any? = null, sex: Any? = null, position: Any? = null, spec: Any? = null, adId: Any? = null, text: Any? = null, page_tag: Any? = null, source: Any? = null, id: Any? = null, pageName: Any? = null, module: Any? = null, 页面标识符: Any? = null, 事件标识符: Any? = null, 模块名称: Any? = null, 分类名称: Any? = null, 来源渠道码: Any? = null, 元素标识符: Any? = null, category: Any? = null, content: Any? = null, label: Any? = null, sorceCategoryType: Any? = null, eventType: Any? = null, cate_title_Name: Any? = null, widgetCode: Any? = null, widgetType: Any? = null, maxSelect: Any? = null, selectCount: Any? = null, borderName: Any? = null, pollingInterval: Any? = null, activityName: Any? = null, widgetId: Any? = null, subType: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("eventId" to eventId, "action" to action, "value" to value, "type" to type, "tab" to tab, "index" to index, "state" to state, "classify" to classify, "execId" to execId, "scene" to scene, "pageTag" to pageTag, "categoryName" to categoryName, "sex" to sex, "position" to position, "spec" to spec, "adId" to adId, "text" to text, "page_tag" to page_tag, "source" to source, "id" to id, "pageName" to pageName, "module" to module, "页面标识符" to 页面标识符, "事件标识符" to 事件标识符, "模块名称" to 模块名称, "分类名称" to 分类名称, "来源渠道码" to 来源渠道码, "元素标识符" to 元素标识符, "category" to category, "content" to content, "label" to label, "sorceCategoryType" to sorceCategoryType, "eventType" to eventType, "cate_title_Name" to cate_title_Name, "widgetCode" to widgetCode, "widgetType" to widgetType, "maxSelect" to maxSelect, "selectCount" to selectCount, "borderName" to borderName, "pollingInterval" to pollingInterval, "activityName" to activityName, "widgetId" to widgetId, "subType" to subType))

    /**
     * No positional slots; only the four named values, each left out when null.
     */
    @JvmStatic @JvmOverloads
    fun createEventData(pageName: Any? = null, actionName: Any? = null, eventType: Any? = null, clickButton: Any? = null): ClickEvent = event(listOf(), linkedMapOf<String, Any?>("pageName" to pageName, "actionName" to actionName, "eventType" to eventType, "clickButton" to clickButton))

    /**
     * No positional slots; the eight named values, getUid included, become keys under exactly
     * these names.
     */
    @JvmStatic @JvmOverloads
    fun createEventEntity(getUid: Any? = null, userId: Any? = null, eventCode: Any? = null, activityId: Any? = null, activityExtend: Any? = null, activityEnter: Any? = null, orderId: Any? = null, objectState: Any? = null): ClickEvent = event(listOf(), linkedMapOf<String, Any?>("getUid" to getUid, "userId" to userId, "eventCode" to eventCode, "activityId" to activityId, "activityExtend" to activityExtend, "activityEnter" to activityEnter, "orderId" to orderId, "objectState" to objectState))

    /**
     * Two positional slots fill only page and block, and the six named keys never clash with them.
     */
    @JvmStatic @JvmOverloads
    fun createEventParams(arg0: Any? = null, arg1: Any? = null, ckItem: Any? = null, goodsName: Any? = null, execId: Any? = null, payMode: Any? = null, payScene: Any? = null, fromPage: Any? = null): ClickEvent = event(listOf(arg0, arg1), linkedMapOf<String, Any?>("ckItem" to ckItem, "goodsName" to goodsName, "execId" to execId, "payMode" to payMode, "payScene" to payScene, "fromPage" to fromPage))

    /**
     * Four positional slots. When set, the named page and block repeat positional keys and replace
     * arg0 and arg1, while keys such as pageTagId or pageType stay separate.
     */
    @JvmStatic @JvmOverloads
    fun createParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, contentId: Any? = null, actionType: Any? = null, page: Any? = null, module: Any? = null, entry: Any? = null, block: Any? = null, area: Any? = null, unlockWay: Any? = null, widgetCode: Any? = null, lockWallpaperCode: Any? = null, status: Any? = null, pageTagId: Any? = null, pageTagName: Any? = null, pageType: Any? = null, eventName: Any? = null, url: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3), linkedMapOf<String, Any?>("contentId" to contentId, "actionType" to actionType, "page" to page, "module" to module, "entry" to entry, "block" to block, "area" to area, "unlockWay" to unlockWay, "widgetCode" to widgetCode, "lockWallpaperCode" to lockWallpaperCode, "status" to status, "pageTagId" to pageTagId, "pageTagName" to pageTagName, "pageType" to pageType, "eventName" to eventName, "url" to url))

    /**
     * Sends only if one of the two slots holds a String, and their order does not matter:
     * logClick(props, "tap") still sends tap with props. The appended empty list adds no slots.
     */
    @JvmStatic @JvmOverloads
    fun logClick(arg0: Any? = null, arg1: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>())

    /**
     * Four positional slots, then oper and extend1, which never clash with positional keys.
     */
    @JvmStatic @JvmOverloads
    fun newEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, oper: Any? = null, extend1: Any? = null): ClickEvent = event(listOf(arg0, arg1, arg2, arg3), linkedMapOf<String, Any?>("oper" to oper, "extend1" to extend1))

    /**
     * No positional slots; where, about, act, selec and code, in this order, are the only possible
     * keys.
     */
    @JvmStatic @JvmOverloads
    fun params(where: Any? = null, about: Any? = null, act: Any? = null, selec: Any? = null, code: Any? = null): ClickEvent = event(listOf(), linkedMapOf<String, Any?>("where" to where, "about" to about, "act" to act, "selec" to selec, "code" to code))

    /**
     * eventType is just a third slot, and it becomes the id only when neither earlier argument is
     * a String. For example, report("open", props, "x") sends open, while report(null, props, "x")
     * sends x.
     */
    @JvmStatic @JvmOverloads
    fun report(arg0: Any? = null, arg1: Any? = null, eventType: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>(eventType))

    /**
     * Follows the same two-slot route as logClick: a String in either slot becomes the id, and a
     * map or JSON becomes the properties.
     */
    @JvmStatic @JvmOverloads
    fun reportEvent(arg0: Any? = null, arg1: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>())

    /**
     * Follows the same two-slot route. With two Strings, the first becomes the id and the second
     * is dropped, since only maps or JSON can serve as properties.
     */
    @JvmStatic @JvmOverloads
    fun sendEvent(arg0: Any? = null, arg1: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>())

    /**
     * Ten slots are scanned in order, and their names play no part: the first String is the id,
     * and the first map, ClickEvent or JSON holds the properties. For example, track(null, null,
     * transEventId = "a", eventBean = props) sends a with props, but a String in arg0 would win
     * over transEventId.
     */
    @JvmStatic @JvmOverloads
    fun track(arg0: Any? = null, arg1: Any? = null, transEventId: Any? = null, event: Any? = null, tagId: Any? = null, eventBean: Any? = null, oldPageId: Any? = null, 提交数据: Any? = null, parameter: Any? = null, fid: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>(transEventId, event, tagId, eventBean, oldPageId, 提交数据, parameter, fid))

    /**
     * Six slots, with eventId coming after arg0 to arg2. So trackEvent("click", eventId = "other")
     * sends click, and eventSubId or eventContent are ignored as Strings once an id is found.
     */
    @JvmStatic @JvmOverloads
    fun trackEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, eventId: Any? = null, eventSubId: Any? = null, eventContent: Any? = null) = send(listOf(arg0, arg1, arg2) + listOf<Any?>(eventId, eventSubId, eventContent))

    /**
     * Follows the same two-slot route as logClick; called with no arguments, it sends nothing.
     */
    @JvmStatic @JvmOverloads
    fun trackScreenReach(arg0: Any? = null, arg1: Any? = null) = send(listOf(arg0, arg1) + listOf<Any?>())

    /**
     * Two positional slots, page and block, followed by themeName and appName.
     */
    @JvmStatic @JvmOverloads
    fun transformEvents(arg0: Any? = null, arg1: Any? = null, themeName: Any? = null, appName: Any? = null): ClickEvent = event(listOf(arg0, arg1), linkedMapOf<String, Any?>("themeName" to themeName, "appName" to appName))

    /**
     * arg0 and events are scanned alike, so events becomes the id when it is a String and arg0 is
     * not.
     */
    @JvmStatic @JvmOverloads
    fun transformParamTo(arg0: Any? = null, events: Any? = null) = send(listOf(arg0) + listOf<Any?>(events))
}
