/*
 * Turns many caller-facing builder and sender names into calls on EventTracker, keeping no state
 * of its own, so calls may come in any order. Builders put their leading positional arguments, in
 * order, into a list. They put their named arguments into an insertion-ordered map keyed by each
 * parameter's own spelling, and return what EventTracker.event makes of the pair. Senders join
 * their arguments into one list for EventTracker.send. @JvmStatic with @JvmOverloads lets Java
 * call each name statically with any leading run of its arguments.
 */
package unnamed

/**
 * The second name the code calls the event tracker by: the same builders and senders, handed on
 * to [EventTracker].
 */
object EventTracker2 {
    /**
     * Returns the object itself, so Java's getInstance().build(...) and the static
     * EventTracker2.build(...) reach the same code.
     */
    @JvmStatic
    val instance: EventTracker2
        get() = this

    /**
     * The list always has five slots, null or not, and both keys are always present. For example,
     * build("a", "b") sends [a, b, null, null, null] with {contentId=null, contentName=null}.
     */
    @JvmStatic @JvmOverloads
    fun build(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, contentId: Any? = null, contentName: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>("contentId" to contentId, "contentName" to contentName))

    /**
     * No positional slots: the list is empty and all five values travel only in the map, under
     * keys spelled in lower case exactly as the parameters are.
     */
    @JvmStatic @JvmOverloads
    fun buildContent(topicname: Any? = null, itemname: Any? = null, contentname: Any? = null, setid: Any? = null, button: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(), linkedMapOf<String, Any?>("topicname" to topicname, "itemname" to itemname, "contentname" to contentname, "setid" to setid, "button" to button))

    /**
     * Six positional slots plus sixteen keys in the listed order. The keys status and extra also
     * occur in buildParams, but each call builds its own map.
     */
    @JvmStatic @JvmOverloads
    fun buildEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, actionValue: Any? = null, primaryId: Any? = null, actionType: Any? = null, sourceId: Any? = null, appName: Any? = null, code: Any? = null, name: Any? = null, eventType: Any? = null, targetPageId: Any? = null, widgetCodeOrThemeCode: Any? = null, status: Any? = null, extra: Any? = null, widgetCode: Any? = null, goodsName: Any? = null, actionName: Any? = null, actionResult: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("actionValue" to actionValue, "primaryId" to primaryId, "actionType" to actionType, "sourceId" to sourceId, "appName" to appName, "code" to code, "name" to name, "eventType" to eventType, "targetPageId" to targetPageId, "widgetCodeOrThemeCode" to widgetCodeOrThemeCode, "status" to status, "extra" to extra, "widgetCode" to widgetCode, "goodsName" to goodsName, "actionName" to actionName, "actionResult" to actionResult))

    /**
     * Five positional slots and a map with the single key action.
     */
    @JvmStatic @JvmOverloads
    fun buildEventParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, action: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>("action" to action))

    /**
     * Five positional slots and eleven keys. Keys left at their default still go in with a null
     * value rather than being dropped.
     */
    @JvmStatic @JvmOverloads
    fun buildParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, materialId: Any? = null, action: Any? = null, status: Any? = null, location: Any? = null, extra: Any? = null, event: Any? = null, actionType: Any? = null, contentId: Any? = null, content: Any? = null, state: Any? = null, position: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>("materialId" to materialId, "action" to action, "status" to status, "location" to location, "extra" to extra, "event" to event, "actionType" to actionType, "contentId" to contentId, "content" to content, "state" to state, "position" to position))

    /**
     * Copies nothing: it sends the five slots with an empty map.
     */
    @JvmStatic @JvmOverloads
    fun copy(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4), linkedMapOf<String, Any?>())

    /**
     * Six positional slots and six keys, ext1 last.
     */
    @JvmStatic @JvmOverloads
    fun createEvent(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, action: Any? = null, type: Any? = null, detail: Any? = null, pageName: Any? = null, sourceName: Any? = null, ext1: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("action" to action, "type" to type, "detail" to detail, "pageName" to pageName, "sourceName" to sourceName, "ext1" to ext1))

    /**
     * LinkedHashMap keeps the keys in the listed order, so data3 comes before data5, which comes
     * before data4.
     */
    @JvmStatic @JvmOverloads
    fun createEventParams(arg0: Any? = null, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, beanType: Any? = null, actionName: Any? = null, execId: Any? = null, pageType: Any? = null, pageName: Any? = null, eventSource: Any? = null, buttonName: Any? = null, data3: Any? = null, data5: Any? = null, data4: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1, arg2, arg3, arg4, arg5), linkedMapOf<String, Any?>("beanType" to beanType, "actionName" to actionName, "execId" to execId, "pageType" to pageType, "pageName" to pageName, "eventSource" to eventSource, "buttonName" to buttonName, "data3" to data3, "data5" to data5, "data4" to data4))

    /**
     * Appending an empty list leaves just [arg0, arg1]. onEventReport, report and reportEvent
     * below send exactly the same two-element list.
     */
    @JvmStatic @JvmOverloads
    fun initWidget(arg0: Any? = null, arg1: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>())

    @JvmStatic @JvmOverloads
    fun onEventReport(arg0: Any? = null, arg1: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>())

    @JvmStatic @JvmOverloads
    fun report(arg0: Any? = null, arg1: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>())

    @JvmStatic @JvmOverloads
    fun reportEvent(arg0: Any? = null, arg1: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>())

    /**
     * event and data are appended as plain list items, not keyed, so send gets [arg0, arg1, event,
     * data].
     */
    @JvmStatic @JvmOverloads
    fun track(arg0: Any? = null, arg1: Any? = null, event: Any? = null, data: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>(event, data))

    /**
     * Sends three items: [arg0, arg1, event].
     */
    @JvmStatic @JvmOverloads
    fun trackEvent(arg0: Any? = null, arg1: Any? = null, event: Any? = null) = EventTracker.send(listOf(arg0, arg1) + listOf<Any?>(event))

    /**
     * 刷新主页 sends two positional slots and five keys, from contentId through widgetFrom.
     */
    @JvmStatic @JvmOverloads
    fun 刷新主页(arg0: Any? = null, arg1: Any? = null, contentId: Any? = null, contentName: Any? = null, contentStyle: Any? = null, fromPage: Any? = null, widgetFrom: Any? = null): EventTracker.ClickEvent = EventTracker.event(listOf(arg0, arg1), linkedMapOf<String, Any?>("contentId" to contentId, "contentName" to contentName, "contentStyle" to contentStyle, "fromPage" to fromPage, "widgetFrom" to widgetFrom))
}
