/*
 * Gathers an event's fixed id, user analytics id and type, plus optional string fields set one at
 * a time, then writes them all into one JSON object.
 */
package unnamed

import org.json.JSONObject

/** 一条壁纸行为事件 (点赞、下载、设置、浏览) */
class EventBuilder(
    private val eventId: String,
    private val userAnalyticsId: String,
    private val eventType: String,
) {
    /**
     * Keeps insertion order, and setting a field again replaces its value in place.
     */
    private val params = LinkedHashMap<String, String>()

    fun setCategory(value: String) { params["category"] = value }
    fun setCategoryId(value: String) { params["categoryId"] = value }
    fun setCategoryCode(value: String) { params["categoryCode"] = value }
    fun setSourceId(value: String) { params["sourceId"] = value }
    fun setFirstDay(value: String) { params["firstDay"] = value }
    /**
     * Writes the same firstDay key as setFirstDay.
     */
    fun setFirstDayFlag(value: String) = setFirstDay(value)
    fun setSex(value: String) { params["sex"] = value }
    fun setUserGroup(value: String) { params["userGroup"] = value }
    fun setUserType(value: String) { params["userType"] = value }

    fun toJson(): JSONObject {
        val json = JSONObject()
            .put("eventId", eventId)
            .put("userId", userAnalyticsId)
            .put("eventType", eventType)
        // Only fields whose setter ran appear, and they follow the three fixed ones.
        params.forEach { (key, value) -> json.put(key, value) }
        return json
    }
}
